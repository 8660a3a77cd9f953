package lorvilix.usion.activity.adapter;

import android.widget.TextView;

final class TextHolder22 {
	/**
	 * Caches one row's text view to skip repeated lookups.
	 */
	final ChatMessageAdapter owner;
	TextView taskText;

	TextHolder22(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
