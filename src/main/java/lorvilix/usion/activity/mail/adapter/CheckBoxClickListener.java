/*
 * Click handler for a row's selection area: it toggles the message in the callback's selection
 * map, keyed by its row id as a string, and sets the checkbox to match.
 */
package lorvilix.usion.activity.mail.adapter;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.entity.Msg;

final class CheckBoxClickListener implements android.view.View.OnClickListener
{
    final MailAdapter adapter;
    final CheckBox box;
    final Msg msg;
    
    CheckBoxClickListener( MailAdapter mailadapter, Msg msg1, CheckBox checkbox )
    {
        adapter = mailadapter;
        msg = msg1;
        box = checkbox;
    }

	@Override
	public final void onClick(View view) {
		if (adapter.selectionListener.getSelectedMsgs().containsKey(
				String.valueOf(msg.getRowid()))) {
			adapter.selectionListener.removeSelected(msg);
			box.setChecked(false);
		} else {
			adapter.selectionListener.addSelected(msg);
			box.setChecked(true);
		}
		// Once a toggle removes the last selected message, selection mode is switched off; any
		// non-empty selection switches it on.
		if (adapter.selectionListener.getSelectedMsgs().size() == 0) {
			adapter.selectionListener.setSelectionMode(false);
		} else {
			adapter.selectionListener.setSelectionMode(true);
		}
	}
}
