/*
 * Caches a voice row's text view and content layout so recycled rows skip lookups.
 */
package lorvilix.usion.activity.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class LinearTextHolder {

	final SingleChatMessageAdapter owner;
	
	LinearTextHolder(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}
	
	TextView voiceText;
	LinearLayout contentLayout;
}
