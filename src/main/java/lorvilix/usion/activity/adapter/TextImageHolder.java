/*
 * Caches a row's name text and avatar image so a recycled row skips lookups.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TextImageHolder {

	final SingleChatMessageAdapter owner;
	
	TextImageHolder(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}
	
	TextView nameText;
	ImageView avatar;
}
