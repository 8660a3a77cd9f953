package lorvilix.usion.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener {
    final ReceiveFileCountDialogListener owner;
    final Dialog dialog;

    DialogDismissListener2(
            ReceiveFileCountDialogListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
