/*
 * Filter over one conversation's saved messages, loaded once from the adapter's database when the
 * filter is built. performFiltering runs on Filter's worker thread and keeps the messages whose
 * lowercased text contains the lowercased query or has a word starting with it. publishResults
 * then runs on the UI thread, copies the result into the adapter's message list and sends that
 * list to the adapter's action listener.
 */
package lorvilix.usion.activity.adapter;

import android.widget.Filter;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class MessageFilter extends Filter {
	final ChatMessageAdapter owner;
	final List<Msg> messages;

	private MessageFilter(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
		ChatDatabase database = owner.dbHelper;
		String username = ChatUtils.getUsernameFromJid(owner.peerJid);
		// This snapshot is taken at construction, so messages saved later are not searched until a
		// new filter is built.
		this.messages = database.getMessagesByReceiver(username);
	}

	/**
	 * The byte argument is ignored; it only gives package code a way to reach the private
	 * constructor.
	 */
	MessageFilter(ChatMessageAdapter owner, byte unused) {
		this(owner);
	}

	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		ArrayList matches = new ArrayList();
		// A null or empty query returns the whole snapshot, unfiltered.
		if (constraint != null && constraint.length() != 0) {
			// Both sides are lowercased in the default locale, so a query "Hel" becomes "hel" and
			// matches "Say hello".
			String query = constraint.toString().toLowerCase(Locale.getDefault());
			Iterator iterator = this.messages.iterator();

			while (iterator.hasNext()) {
				Msg msg = (Msg) iterator.next();
				Locale locale = Locale.getDefault();
				// Every message must have non-null text, or this call throws NullPointerException.
				String text = msg.getMsg().toLowerCase(locale);
				if (text.contains(query)) {
					matches.add(msg);
				} else {
					// otherwise match the start of any word
					String[] words = text.split(" ");

					for (int i = 0; i < words.length; ++i) {
						String word = words[i];
						if (word.startsWith(query)) {
							matches.add(msg);
							break;
						}
					}
				}
			}

			results.values = matches;
			results.count = matches.size();
		} else {
			results.values = this.messages;
			results.count = this.messages.size();
		}

		return results;
	}

	protected final void publishResults(CharSequence constraint, FilterResults results) {
		// The list is cleared and refilled in place, so the adapter keeps the same list object
		// rather than getting a new one.
		this.owner.messages.clear();
		List filtered = (List) results.values;
		this.owner.messages.addAll(filtered);
		if (results.count > 0) {
			this.owner.actionListener.onMessagesChanged(this.owner.messages);
		} else {
			this.owner.messages.clear();
			this.owner.actionListener.onMessagesChanged(this.owner.messages);
		}
	}
}
