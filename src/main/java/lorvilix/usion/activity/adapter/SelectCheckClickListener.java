/*
 * Click handler that sets a row's checkbox from the selection map: the box is cleared when the
 * message's row id is already a key, and checked otherwise.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.entity.Msg;

final class SelectCheckClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final Msg msg;
	final CheckBox checkBox;

	SelectCheckClickListener(ChatMessageAdapter owner, Msg msg, CheckBox checkBox) {
		super();
		this.owner = owner;
		this.msg = msg;
		this.checkBox = checkBox;
	}

	public final void onClick(View view) {
		if (this.owner.selectedRowids.getMessageMap()
				.containsKey(String.valueOf(this.msg.getRowid()))) {
			this.checkBox.setChecked(false);
		} else {
			this.checkBox.setChecked(true);
		}

		this.owner.selectedRowids.getMessageMap().size();
	}
}
