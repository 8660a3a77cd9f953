package lorvilix.usion.activity.adapter;

import android.widget.TextView;

final class TextHolder22 {
	/**
	 * Caches one row's text view to skip repeated lookups.
	 */
	final ChatAdapter owner;
	TextView textView;

	TextHolder22(ChatAdapter owner) {
		super();
		this.owner = owner;
	}
}
