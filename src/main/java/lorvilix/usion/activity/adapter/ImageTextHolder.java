package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and text views of a recycled row.
 */
final class ImageTextHolder {

	final ChatMessageAdapter2 owner;
	
	ImageTextHolder(ChatMessageAdapter2 owner) {
		this.owner = owner;
	}

	ImageView locationImage;
	TextView locationText;
}
