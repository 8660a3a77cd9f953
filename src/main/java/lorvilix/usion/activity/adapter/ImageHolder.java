/*
 * View holder for an image chat row: the picture and its progress text.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//图片
final class ImageHolder {
	final ChatMessageAdapter owner;
	ImageView imageView;
	TextView progressText;

	ImageHolder(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
