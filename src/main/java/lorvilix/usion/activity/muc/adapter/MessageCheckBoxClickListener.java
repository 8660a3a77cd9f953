/*
 * On click, sets a message's checkbox from the selection map of the adapter's selector. The map is
 * keyed by the message row id as a string; the box is unchecked when the id is present and checked
 * when it is absent.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;
import android.widget.CheckBox;

import lorvilix.usion.entity.Msg;

final class MessageCheckBoxClickListener implements View.OnClickListener {
    final CheckBox checkBox;
    final MessageAdapter owner;
    final Msg msg;

    MessageCheckBoxClickListener(MessageAdapter owner, Msg msg, CheckBox checkBox) {
        this.owner = owner;
        this.msg = msg;
        this.checkBox = checkBox;
    }

    public final void onClick(View view) {
        // The row id is turned into a string key, so rowid 42 is looked up as "42".
        if (owner.selector.getSelectedMessages().containsKey(String.valueOf(msg.getRowid()))) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        owner.selector.getSelectedMessages().size();
    }
}
