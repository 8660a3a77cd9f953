package lorvilix.usion.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

//邮件消息封装
final class MailViewHolder {
	/**
	 * Caches one mail row's sender, time, avatar, title, content and layout views.
	 */
	final ChatMessageAdapter owner;
	View root;
	TextView senderView;
	TextView timeView;
	ImageView avatarView;
	TextView titleView;
	TextView contentView;
	RelativeLayout layout;

	MailViewHolder(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
