/*
 * Toggles a message in the adapter's shared selection and keeps selection mode on exactly while
 * anything is selected.
 */
package lorvilix.usion.activity.adapter;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.entity.Msg;

final class CheckBoxClickListener implements View.OnClickListener {

	final SingleChatMessageAdapter owner;
	final Msg message;
	final CheckBox checkBox;
	
	CheckBoxClickListener(SingleChatMessageAdapter owner, Msg message, CheckBox checkBox) {
		this.owner = owner;
		this.message = message;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View view) {
		// Selection is keyed by the row id as a string; a click on an already selected message
		// removes it and unchecks the box.
		if (owner.selectionState.getMessageMap().containsKey(
                String.valueOf(message.getRowid()))) {
            owner.selectionState.removeMessage(message);
            this.checkBox.setChecked(false);
        } else {
            owner.selectionState.addMessage(message);
            this.checkBox.setChecked(true);
        }
        // E.g. removing the last selected message leaves size 0, which turns selection mode off.
        if (owner.selectionState.getMessageMap().size() == 0)
            owner.selectionState.setSelectionMode(false);
        else
            owner.selectionState.setSelectionMode(true);
	}
	
}
