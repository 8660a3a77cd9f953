/*
 * Orders raw Msg objects oldest first by the receive time of their parsed MailEntity, matching
 * MailEntityReceiveTimeComparator so that msgList lines up with mailList.
 */
package lorvilix.usion.activity;

import lorvilix.usion.activity.mail.entity.MailEntity;
import lorvilix.usion.entity.Msg;

import java.util.Comparator;

final class MsgReceiveTimeComparator implements Comparator {
    final LoadMailListTask task;

    MsgReceiveTimeComparator(LoadMailListTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Msg msg1 = (Msg) lhs;
        Msg msg2 = (Msg) rhs;
        // Both messages are parsed again on every comparison, so a sort costs two parses per
        // comparison.
        MailEntity entity1 = MailTaskListActivity.parseMailEntity(msg1);
        MailEntity entity2 = MailTaskListActivity.parseMailEntity(msg2);
        return entity1.getReceivetime() > entity2.getReceivetime() ? 1 : (entity1.getReceivetime() < entity2.getReceivetime() ? -1 : 0);
    }
}
