package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and text views of a recycled row.
 */
final class ImageTextHolder {

	final ChatMessageAdapter owner;
	
	ImageTextHolder(ChatMessageAdapter owner) {
		this.owner = owner;
	}

	ImageView icon;
	TextView text;
}
