package lorvilix.usion.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
        Dialog dialog = new Dialog(activity, 2131231092);
        dialog.getWindow().requestFeature(1);
        View dialogView = LayoutInflater.from(activity).inflate(
                2130903194, null);
        ((TextView) dialogView.findViewById(2131493013))
                .setText(2131100494);
        ((TextView) dialogView.findViewById(2131493334))
                .setText(2131100497);
        TextView tipView = (TextView) dialogView
                .findViewById(2131493587);
        tipView.setText(2131100495);
        EditText input = (EditText) dialogView
                .findViewById(2131493586);
        input.setHint(2131100000);
        input.setText(this.valueView.getText());
        input.setSelection(this.valueView.getText().length());
        ((Button) dialogView.findViewById(2131493014))
                .setOnClickListener(new ReceiveFileCountConfirmListener(this,
                        input, tipView,
                        dialog));
        ((Button) dialogView.findViewById(2131493100))
                .setOnClickListener(new DialogDismissListener2(this, dialog));
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
