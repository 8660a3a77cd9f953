/*
 * View holder for a chat row that shows a card made of an image and a line of text.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//图片和文本
final class CardHolder {
	final ChatMessageAdapter owner;
	TextView cardText;
	ImageView cardImage;

	CardHolder(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
