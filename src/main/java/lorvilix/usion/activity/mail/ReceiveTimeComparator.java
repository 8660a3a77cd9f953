/*
 * Orders MailEntity objects by ascending receive time, returning -1, 0 or 1, so the earliest mail
 * sorts first; MailListLoadTask uses it on the mail history.
 */
package lorvilix.usion.activity.mail;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.Comparator;

final class ReceiveTimeComparator implements Comparator
{
    final MailListLoadTask owner;
    
    ReceiveTimeComparator(final MailListLoadTask owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return ((MailEntity)o).getReceivetime() > ((MailEntity)o2).getReceivetime() ? 1 : (((MailEntity)o).getReceivetime() < ((MailEntity)o2).getReceivetime() ? -1 : 0);
    }
}
