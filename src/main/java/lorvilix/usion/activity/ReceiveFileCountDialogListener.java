/*
 * Opens an edit dialog for the received-file count setting of TrafficControlActivity. A new dialog
 * is built on each click with title, unit, tip and hint texts, and the field is prefilled with the
 * value currently shown. The OK button goes to ReceiveFileCountConfirmListener, which checks and
 * saves the value. The cancel button goes to ReceiveFileDismissListener, which receives the
 * dialog.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import lorvilix.usion.R;

final class ReceiveFileCountDialogListener implements View.OnClickListener {
    final TrafficControlActivity activity;
    final TextView valueView;

    ReceiveFileCountDialogListener(TrafficControlActivity activity,
            TextView valueView) {
        this.activity = activity;
        this.valueView = valueView;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = new Dialog(activity, R.style.dialog);
        // Feature 1 is Window.FEATURE_NO_TITLE. requestFeature must come before setContentView, or
        // Android throws.
        dialog.getWindow().requestFeature(1);
        View dialogView = LayoutInflater.from(activity).inflate(
                R.layout.dialog_edit, null);
        ((TextView) dialogView.findViewById(R.id.tv_title))
                .setText(R.string.traffic_receive_file_title);
        ((TextView) dialogView.findViewById(R.id.tv_message))
                .setText(R.string.traffic_receive_file_unit);
        // This tip view is passed to the confirm listener as its countView, so invalid input turns
        // this text red.
        TextView tipView = (TextView) dialogView
                .findViewById(R.id.tv_message2);
        tipView.setText(R.string.traffic_receive_file_tip);
        EditText input = (EditText) dialogView
                .findViewById(R.id.et_message);
        input.setHint(R.string.traffic_receive_file_hint);
        // Prefills the field from the label and puts the cursor at the end, so the user edits the
        // current value rather than typing from scratch.
        input.setText(this.valueView.getText());
        input.setSelection(this.valueView.getText().length());
        ((Button) dialogView.findViewById(R.id.btn_ok))
                .setOnClickListener(new ReceiveFileCountConfirmListener(this,
                        input, tipView,
                        dialog));
        ((Button) dialogView.findViewById(R.id.btn_cancel))
                .setOnClickListener(new ReceiveFileDismissListener(this, dialog));
        dialog.setContentView(dialogView);
        // A touch outside the dialog closes it without saving, like cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
