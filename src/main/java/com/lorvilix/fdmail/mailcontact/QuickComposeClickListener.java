/*
 * Confirm action of the quick-compose choice dialog. It saves QUICK_COMPOSE as the opposite of the
 * two-way option's check state, so the flag is true exactly when that option was left unchecked.
 */
package com.lorvilix.fdmail.mailcontact;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class QuickComposeClickListener implements DialogClickListener {
    final MailContactActivity activity;
    final RadioButton button;

    QuickComposeClickListener(MailContactActivity a, RadioButton radioButton) {
        activity = a;
        button = radioButton;
    }

    @Override
    public final void onClick() {
        SharedPreferences.Editor editor = activity.getSharedPreferences("FDMAIL", Context.MODE_APPEND).edit();
        editor.putBoolean("QUICK_COMPOSE", !button.isChecked());
        editor.commit();
    }

}
