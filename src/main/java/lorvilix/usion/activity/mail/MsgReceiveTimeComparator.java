/*
 * Orders Msg objects by the receive time of the MailEntity each one parses to, earliest first, in
 * the same way ReceiveTimeComparator orders the mail history.
 */
package lorvilix.usion.activity.mail;

import lorvilix.usion.entity.Msg;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.Comparator;

final class MsgReceiveTimeComparator implements Comparator
{
    final MailListLoadTask owner;
    
    MsgReceiveTimeComparator(final MailListLoadTask owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        // Both messages are parsed again on every comparison, so sorting n messages parses on the
        // order of n log n times.
        final MailEntity mail = MailDetailActivity.parseMsg(this.owner.activity, (Msg)o);
        final MailEntity otherMail = MailDetailActivity.parseMsg(this.owner.activity, (Msg)o2);
        int result;
        if (mail.getReceivetime() > otherMail.getReceivetime()) {
            result = 1;
        }
        else if (mail.getReceivetime() < otherMail.getReceivetime()) {
            result = -1;
        }
        else {
            result = 0;
        }
        return result;
    }
}
