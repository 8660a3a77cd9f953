/*
 * View holder for a task row, holding a single text view.
 */
package lorvilix.usion.activity.adapter;

import android.widget.TextView;

final class TaskHolder {
	final ChatMessageAdapter owner;
	TextView taskText;

	TaskHolder(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
