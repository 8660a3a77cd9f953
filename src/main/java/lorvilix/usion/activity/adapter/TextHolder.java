/*
 * Caches the single title text view of a simple text row.
 */
package lorvilix.usion.activity.adapter;

import android.widget.TextView;

final class TextHolder {

	final SingleChatMessageAdapter owner;
	
	TextHolder(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}
	
	TextView titleText;
}
