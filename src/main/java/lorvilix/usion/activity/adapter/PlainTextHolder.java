/*
 * View holder for a plain text row, holding a single text view.
 */
package lorvilix.usion.activity.adapter;

import android.widget.TextView;

final class PlainTextHolder {
	final ChatMessageAdapter owner;
	TextView text;

	PlainTextHolder(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
