package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's title and icon views for reuse.
 */
final class TextImageHolder {

	final ChatMessageAdapter owner;
	
	TextImageHolder(ChatMessageAdapter owner) {
		this.owner = owner;
	}
	
	TextView title;
	ImageView icon;
}
