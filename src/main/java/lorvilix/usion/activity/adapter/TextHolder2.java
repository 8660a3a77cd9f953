package lorvilix.usion.activity.adapter;

import android.widget.TextView;

final class TextHolder2 {
	/**
	 * Caches one row's text view to skip repeated lookups.
	 */
	final ChatMessageAdapter owner;
	TextView positionText;

	TextHolder2(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
