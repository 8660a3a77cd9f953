package lorvilix.usion.activity.adapter;

import android.widget.TextView;

final class TextHolder3 {
	/**
	 * Caches one row's text view to skip repeated lookups.
	 */
	final ChatMessageAdapter owner;
	TextView text;

	TextHolder3(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
