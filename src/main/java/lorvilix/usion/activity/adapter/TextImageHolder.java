package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's title and icon views for reuse.
 */
final class TextImageHolder {

	final ChatMessageAdapter2 owner;
	
	TextImageHolder(ChatMessageAdapter2 owner) {
		this.owner = owner;
	}
	
	TextView nameText;
	ImageView avatar;
}
