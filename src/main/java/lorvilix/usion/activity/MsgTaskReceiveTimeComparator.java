/*
 * Orders raw Msg objects oldest first by the receive time of their parsed TaskEntity, matching
 * TaskEntityReceiveTimeComparator so that msgList lines up with taskList.
 */
package lorvilix.usion.activity;

import lorvilix.usion.activity.task.TaskEntity;
import lorvilix.usion.entity.Msg;

import java.util.Comparator;

final class MsgTaskReceiveTimeComparator implements Comparator {
    final LoadMailListTask task;

    MsgTaskReceiveTimeComparator(LoadMailListTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Msg msg1 = (Msg) lhs;
        Msg msg2 = (Msg) rhs;
        // Parsing needs the activity, reached through the task, and runs twice per comparison.
        TaskEntity entity1 = MailTaskListActivity.parseTaskEntity(this.task.activity, msg1);
        TaskEntity entity2 = MailTaskListActivity.parseTaskEntity(this.task.activity, msg2);
        return entity1.getReceivetime() > entity2.getReceivetime() ? 1
                : (entity1.getReceivetime() < entity2.getReceivetime() ? -1 : 0);
    }
}
