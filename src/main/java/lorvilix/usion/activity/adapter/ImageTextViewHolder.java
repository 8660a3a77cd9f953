/*
 * Caches an image message row's picture and progress text views so recycled rows skip lookups.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextViewHolder {

	final SingleChatMessageAdapter owner;
	
	ImageTextViewHolder(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}
	
    ImageView imageView;
	TextView progressText;
}
