package com.lorvilix.fdmail;

import android.view.View;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;

final class PopupItemClickListener implements View.OnClickListener {
    final BaseActivity activity;

    PopupItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new AlertDialogBuilder(activity.activityContext)
                .setTitle(2131100296)
                .setMessage(2131100037)
                .withCancelButton()
                .setOnConfirmListener(new AlertOkCallback(this))
                .show();
        BaseActivity.menuPopup.dismiss();
    }
}
