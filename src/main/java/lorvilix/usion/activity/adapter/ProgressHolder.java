/*
 * Caches a file message row's icon, name, size, status and progress bar views so recycled rows
 * skip lookups.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ProgressHolder {
	final SingleChatMessageAdapter owner;
	
	ProgressHolder(SingleChatMessageAdapter owner) {
		this.owner = owner;
	}

	ImageView fileIcon;
    TextView fileNameText;
    TextView fileSizeText;
    TextView statusText;
    ProgressBar progressBar;

}
