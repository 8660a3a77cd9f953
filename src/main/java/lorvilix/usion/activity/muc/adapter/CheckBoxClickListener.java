/*
 * Toggles one message in the multi-select set when its check box is clicked and keeps the box's
 * checked state in line. Select mode is then on while anything is selected and off once the set is
 * empty.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.entity.Msg;

final class CheckBoxClickListener implements View.OnClickListener {

    final CheckBox cb;

    final Msg msg;

    final ChatMessageAdapter adapter;

    CheckBoxClickListener(ChatMessageAdapter chatMessageAdapter, Msg msg, CheckBox checkBox) {
        this.adapter = chatMessageAdapter;
        this.msg = msg;
        this.cb = checkBox;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Membership is looked up by String.valueOf(rowid), so rowid 42 looks for key "42", and
        // the selection map must use the same keys.
        if (this.adapter.selectionListener.getSelectedMessages().containsKey(String.valueOf(this.msg.getRowid()))) {
            this.adapter.selectionListener.removeSelection(this.msg);
            this.cb.setChecked(false);
        } else {
            this.adapter.selectionListener.addSelection(this.msg);
            this.cb.setChecked(true);
        }
        // For example, removing the only selected message leaves size 0, which switches select
        // mode off.
        if (this.adapter.selectionListener.getSelectedMessages().size() == 0) {
            this.adapter.selectionListener.setSelectMode(false);
        } else {
            this.adapter.selectionListener.setSelectMode(true);
        }
    }
}
