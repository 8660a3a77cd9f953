package lorvilix.usion.activity.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a row's text view and its enclosing linear layout.
 */
final class LinearTextHolder {

	final ChatMessageAdapter2 owner;
	
	LinearTextHolder(ChatMessageAdapter2 owner) {
		this.owner = owner;
	}
	
	TextView voiceText;
	LinearLayout contentLayout;
}
