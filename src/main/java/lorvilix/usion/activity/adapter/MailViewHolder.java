/*
 * View holder for a mail message row: the contact name, timestamp, icon, title and subject, the
 * clickable mail layout, and an alert view.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

//邮件消息封装
final class MailViewHolder {
	final ChatMessageAdapter owner;
	View alertView;
	TextView contactName;
	TextView timestamp;
	ImageView icon;
	TextView title;
	TextView subject;
	RelativeLayout mailLayout;

	MailViewHolder(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
