package lorvilix.usion.activity.adapter;

import android.widget.TextView;

/**
 * Holds a row's single text view for reuse.
 */
final class TextHolder {

	final ChatMessageAdapter2 owner;
	
	TextHolder(ChatMessageAdapter2 owner) {
		this.owner = owner;
	}
	
	TextView titleText;
}
