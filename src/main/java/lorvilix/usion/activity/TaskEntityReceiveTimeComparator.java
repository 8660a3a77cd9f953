/*
 * Orders TaskEntity objects oldest first by receive time for sorting taskList.
 */
package lorvilix.usion.activity;

import lorvilix.usion.activity.task.TaskEntity;

import java.util.Comparator;

final class TaskEntityReceiveTimeComparator implements Comparator {
    final LoadMailListTask task;

    TaskEntityReceiveTimeComparator(LoadMailListTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        TaskEntity entity1 = (TaskEntity) lhs;
        TaskEntity entity2 = (TaskEntity) rhs;
        // Comparing rather than subtracting avoids overflow; equal times return 0, so a stable
        // sort keeps their loaded order.
        return entity1.getReceivetime() > entity2.getReceivetime() ? 1
                : (entity1.getReceivetime() < entity2.getReceivetime() ? -1 : 0);
    }
}
