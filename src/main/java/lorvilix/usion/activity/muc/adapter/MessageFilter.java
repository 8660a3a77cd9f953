/*
 * Filters the chat's messages by search text for MessageAdapter. The full list is loaded once from
 * the adapter's database, by the account's username, when the filter is built. performFiltering,
 * which the Filter base class runs off the UI thread, matches against that snapshot.
 * publishResults, which runs on the UI thread, puts the result into the adapter's messages list
 * and reports it to the action listener.
 */
package lorvilix.usion.activity.muc.adapter;

import android.widget.Filter;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class MessageFilter extends Filter {
    final MessageAdapter owner;
    List<Msg> messages;

    private MessageFilter(MessageAdapter owner) {
        this.owner = owner;
        this.messages = owner.database.getMessagesByReceiverOrdered(ChatUtils
                .getUsernameFromJid(owner.accountJid));
    }

    MessageFilter(MessageAdapter owner, byte b) {
        this(owner);
    }

    protected final FilterResults performFiltering(CharSequence query) {
        FilterResults results = new FilterResults();
        List<Msg> filtered = new ArrayList();
        // A null or empty query returns the snapshot list itself with its full size, not a
        // filtered copy.
        if (query == null || query.length() == 0) {
            results.values = this.messages;
            results.count = this.messages.size();
        } else {
            // Both the query and each body are lowercased with the default locale, so "HeL" finds
            // "hello".
            String searchWord = query.toString().toLowerCase(Locale.getDefault());
            for (Msg msg : this.messages) {
                String msgBody = msg.getMsg().toLowerCase(Locale.getDefault());
                // A message is kept as soon as its lowercased body contains the query anywhere.
                // The word-by-word loop runs only when that test fails.
                if (msgBody.contains(searchWord)) {
                    filtered.add(msg);
                } else {
                    for (String word : msgBody.split(" ")) {
                        if (word.startsWith(searchWord)) {
                            filtered.add(msg);
                            break;
                        }
                    }
                }
            }
            results.values = filtered;
            results.count = filtered.size();
        }
        return results;
    }

    protected final void publishResults(CharSequence query, FilterResults results) {
        // The adapter's list is cleared and refilled from the results. With zero results it ends
        // up empty, and onMessagesLoaded is still called, so the listener is notified on every
        // publish.
        owner.messages.clear();
        owner.messages.addAll((List) results.values);
        if (results.count > 0) {
            owner.actionListener.onMessagesLoaded(owner.messages);
            return;
        }
        owner.messages.clear();
        owner.actionListener.onMessagesLoaded(owner.messages);
    }
}
