package lorvilix.usion.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the views of a generic message row, including status and detail.
 */
final class MessageHolder {

	final ChatMessageAdapter2 owner;
	
	MessageHolder(ChatMessageAdapter2 owner) {
		this.owner = owner;
	}

	View view;
	RelativeLayout bubble;
	TextView time;
	TextView name;
	TextView status;
	TextView detail;
	ImageView image;
}
