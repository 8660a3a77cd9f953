/*
 * Orders Msg objects by getDate ascending. TechChatReceiver uses it to sort the list after
 * inserting a history message.
 */
package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.entity.Msg;

import java.util.Comparator;

final class MessageDateComparator implements Comparator {
    final TechChatReceiver owner;

    MessageDateComparator(TechChatReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public final int compare(Object first, Object second) {
        // This is a raw Comparator, so any element that is not a Msg throws ClassCastException.
        Msg firstMsg = (Msg)first;
        Msg secondMsg = (Msg)second;
        // Sorts by ascending date. Equal dates return 0.
        return firstMsg.getDate() > secondMsg.getDate() ? 1 : (firstMsg.getDate() < secondMsg.getDate() ? -1 : 0);
    }
}
