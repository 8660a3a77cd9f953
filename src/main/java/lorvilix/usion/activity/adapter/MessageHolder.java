/*
 * Caches the views of a notification-style message row so a recycled row can be refilled without
 * lookups.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MessageHolder {

	final SingleChatMessageAdapter owner;
	
	MessageHolder(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}

	View notifyLayout;
	RelativeLayout richLayout;
	TextView unreadText;
	TextView titleText;
	TextView dateText;
	TextView plainText;
	ImageView notifyIcon;
}
