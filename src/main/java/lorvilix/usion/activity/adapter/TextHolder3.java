package lorvilix.usion.activity.adapter;

import android.widget.TextView;

final class TextHolder3 {
	/**
	 * Caches one row's text view to skip repeated lookups.
	 */
	final ChatAdapter owner;
	TextView textView;

	TextHolder3(ChatAdapter owner) {
		super();
		this.owner = owner;
	}
}
