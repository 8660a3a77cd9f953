package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches one message row's content, name, avatar, time and progress views.
 */
final class MessageViewHolder {
	final ChatAdapter owner;
	TextView contentView;
	TextView nameView;
	ImageView avatarView;
	TextView timeView;
	ProgressBar progressBar;

	MessageViewHolder(ChatAdapter owner) {
		super();
		this.owner = owner;
	}
}
