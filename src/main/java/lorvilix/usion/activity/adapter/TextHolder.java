package lorvilix.usion.activity.adapter;

import android.widget.TextView;

/**
 * Holds a row's single text view for reuse.
 */
final class TextHolder {

	final ChatMessageAdapter owner;
	
	TextHolder(ChatMessageAdapter owner) {
		this.owner = owner;
	}
	
	TextView text;
}
