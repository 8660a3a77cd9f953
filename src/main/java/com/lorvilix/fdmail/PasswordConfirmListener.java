/*
 * Checks a password typed into a dialog against the one stored in the Wesion_M preferences. The
 * stored PWD value is DES-decrypted with the device id as key, then compared with the input after
 * both are trimmed. A match calls markDialogShown. An empty or wrong entry puts an error on the
 * field and calls markDialogHidden.
 */
package com.lorvilix.fdmail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.util.ChatUtils;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final EditText input;
    final BaseActivity activity;

    PasswordConfirmListener(BaseActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String value = input.getText().toString().trim();
        // Input made only of whitespace counts as empty because of the trim above.
        if (value.isEmpty()) {
            String errorMsg = activity.getResources().getString(R.string.mail_error_pwd_empty);
            // The error is set on the field and focus returns to it so the user can type again.
            input.setError(ChatUtils.highlightRed((CharSequence) errorMsg));
            input.requestFocus();
            BaseActivity.markDialogHidden(dialog);
            return;
        }

        SharedPreferences prefs = activity.activityContext.getSharedPreferences("Wesion_M", Context.MODE_APPEND);
        String encrypted = prefs.getString("PWD", "");
        String deviceId = UsionApplication.deviceId;
        String decrypted = CryptoUtils.decryptDesHex(encrypted, deviceId).trim();

        // The comparison is exact and case-sensitive.
        if (value.equals(decrypted)) {
            BaseActivity.markDialogShown(dialog);
        } else {
            String errorMsg = activity.getResources().getString(R.string.mail_error_pwd_wrong);
            input.setError(ChatUtils.highlightRed((CharSequence) errorMsg));
            input.requestFocus();
            BaseActivity.markDialogHidden(dialog);
        }
    }
}
