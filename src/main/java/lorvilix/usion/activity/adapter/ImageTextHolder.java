/*
 * Caches the location image and caption views of a location message row for reuse.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextHolder {

	final SingleChatMessageAdapter owner;
	
	ImageTextHolder(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}

	ImageView locationImage;
	TextView locationText;
}
