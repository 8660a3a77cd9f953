/*
 * View holder for a location row, with one text view for the position.
 */
package lorvilix.usion.activity.adapter;

import android.widget.TextView;

final class PositionHolder {
	final ChatMessageAdapter owner;
	TextView positionText;

	PositionHolder(ChatMessageAdapter owner) {
		super();
		this.owner = owner;
	}
}
