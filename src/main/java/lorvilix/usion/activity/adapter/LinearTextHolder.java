package lorvilix.usion.activity.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a row's text view and its enclosing linear layout.
 */
final class LinearTextHolder {

	final ChatMessageAdapter owner;
	
	LinearTextHolder(ChatMessageAdapter owner) {
		this.owner = owner;
	}
	
	TextView text;
	LinearLayout layout;
}
