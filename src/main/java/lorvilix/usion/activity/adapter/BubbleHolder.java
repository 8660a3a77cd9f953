/*
 * Caches a text bubble row's layout, message text and notice text so a recycled row skips view
 * lookups.
 */
package lorvilix.usion.activity.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class BubbleHolder {

	final SingleChatMessageAdapter owner;
	
	BubbleHolder(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}

	RelativeLayout bubbleLayout;
	TextView messageText;
	TextView noticeText;
}
