/*
 * View holder for a file message row: file name, size, icon, status text, and a progress bar for
 * the transfer.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class MessageViewHolder {
	final ChatMessageAdapter owner;
	TextView fileName;
	TextView fileSize;
	ImageView fileIcon;
	TextView fileStatus;
	ProgressBar progressBar;

	MessageViewHolder(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
