/*
 * Toggles a message's selection when its checkbox is clicked, then enables the confirm action only
 * while at least one message is selected.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.entity.Msg;

final class SelectCheckClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    final Msg message;
    final CheckBox selectBox;

    SelectCheckClickListener(MessageListAdapter adapter, Msg message, CheckBox checkBox) {
        this.adapter = adapter;
        this.message = message;
        this.selectBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // Membership is checked with String.valueOf(rowid), so the selection map must store its
        // keys in that form.
        if (this.adapter.selectionCallback.getMsgs().containsKey(String.valueOf(this.message.getRowid()))) {
            this.adapter.selectionCallback.removeMsg(this.message);
            this.selectBox.setChecked(false);
        } else {
            this.adapter.selectionCallback.addMsg(this.message);
            this.selectBox.setChecked(true);
        }
        // For example, deselecting the only selected message leaves the size at 0 and disables
        // confirm.
        if (this.adapter.selectionCallback.getMsgs().size() == 0) {
            this.adapter.selectionCallback.setConfirmEnabled(false);
        } else {
            this.adapter.selectionCallback.setConfirmEnabled(true);
        }
    }
}
