/*
 * Orders MailEntity objects oldest first by receive time; LoadMailListTask uses it to sort
 * mailList.
 */
package lorvilix.usion.activity;

import lorvilix.usion.activity.mail.entity.MailEntity;

import java.util.Comparator;

final class MailEntityReceiveTimeComparator implements Comparator {
    final LoadMailListTask task;

    MailEntityReceiveTimeComparator(LoadMailListTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        MailEntity entity1 = (MailEntity) lhs;
        MailEntity entity2 = (MailEntity) rhs;
        // Comparing instead of subtracting avoids overflow; times 100 and 200 give -1, so 100
        // sorts first.
        return entity1.getReceivetime() > entity2.getReceivetime() ? 1 : (entity1.getReceivetime() < entity2.getReceivetime() ? -1 : 0);
    }
}
