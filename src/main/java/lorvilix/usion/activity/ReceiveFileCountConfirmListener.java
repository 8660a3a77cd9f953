/*
 * Handles the OK button of the received-file count dialog, accepting only whole numbers from 1 to
 * 100. A valid value is committed to the user's preferences under SETRECEIVEFILE, shown in the
 * owner's value view, and the dialog is closed. An invalid value turns the tip text red and leaves
 * the dialog open.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import lorvilix.usion.util.ChatUtils;

final class ReceiveFileCountConfirmListener implements View.OnClickListener {
    final ReceiveFileCountDialogListener owner;
    final EditText input;
    final TextView countView;
    final Dialog dialog;

    ReceiveFileCountConfirmListener(
            ReceiveFileCountDialogListener owner, EditText input,
            TextView countView, Dialog dialog) {
        this.owner = owner;
        this.input = input;
        this.countView = countView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int value;
        try {
            // Integer.valueOf rejects empty text, spaces and letters with NumberFormatException,
            // so "", " 5" and "abc" all fall through to 0.
            value = Integer.valueOf(this.input.getText()
                    .toString());
        } catch (NumberFormatException e) {
            // Non-numeric input is treated as out of range
            value = 0;
        }
        // Examples: 0 or 101 turn the tip red, while 1 and 100 are saved.
        if ((value <= 0) || (value > 100)) {
            this.countView.setTextColor(0xffff0000);
        } else {
            // commit writes synchronously, so the value is stored before the label is updated and
            // the dialog closes.
            this.owner.activity
                    .getSharedPreferences(
                            ChatUtils.getUserJid(this.owner.activity.context),
                            32768)
                    .edit()
                    .putInt("SETRECEIVEFILE", value)
                    .commit();
            this.owner.valueView.setText(String.valueOf(value));
            this.dialog.dismiss();
        }
    }
}
