/*
 * Toggles a message in or out of the SelectionListener's selection when its row overlay is
 * clicked, keeps the row checkbox in step, then reports whether anything is still selected.
 */
package lorvilix.usion.activity.task.adapter;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.entity.Msg;

final class CheckBoxClickListener implements View.OnClickListener {

	final SelectableTaskAdapter adapter;

	final Msg msg;

	final CheckBox checkBox;

	CheckBoxClickListener(SelectableTaskAdapter adapter, Msg msg, CheckBox checkBox) {
		this.adapter = adapter;
		this.msg = msg;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view) {
		// Selection keys are the row id as text, so rowid 42 is looked up as "42".
		if (adapter.listener.getSelectedMap().containsKey(String.valueOf(msg.getRowid()))) {
			adapter.listener.unselect(msg);
			checkBox.setChecked(false);
		} else {
			adapter.listener.select(msg);
			checkBox.setChecked(true);
		}
		// The size is read after select or unselect has run, so removing the last entry reports
		// false.
		if (adapter.listener.getSelectedMap().size() == 0) {
			adapter.listener.updateSelectionState(false);
		} else {
			adapter.listener.updateSelectionState(true);
		}
	}

}
