/*
 * Orders Msg objects by ascending getDate; MessageReceiver uses it to re-sort msgList after
 * inserting a history message.
 */
package lorvilix.usion.activity.muc;

import lorvilix.usion.entity.Msg;

import java.util.Comparator;

final class MessageDateComparator implements Comparator 
{

    final MessageReceiver receiver;

    /**
     * Explicit comparisons avoid turning a date difference into an int, which could overflow.
     */
    public final int compare(Object lhs, Object rhs)
    {
        Msg mucmsg = (Msg)lhs;
        Msg mucmsg1 = (Msg)rhs;
        // Ascending by date; equal dates return 0.
        return mucmsg.getDate() < mucmsg1.getDate() ? -1 : (mucmsg.getDate() > mucmsg1.getDate() ? 1 : 0);
    }

    MessageDateComparator(MessageReceiver messagereceiver)
    {
        receiver = messagereceiver;
    }
}
