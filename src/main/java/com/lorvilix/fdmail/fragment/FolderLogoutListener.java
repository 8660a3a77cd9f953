/*
 * On confirming logout, cancels the activity's notification through BaseActivity, so the
 * fragment's context must be a BaseActivity or the cast throws.
 */
package com.lorvilix.fdmail.fragment;

import android.view.View;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.dialog.DialogClickListener;

final class FolderLogoutListener implements DialogClickListener {
    final MailFolderFragment fragment;
    final View clickedView;


    FolderLogoutListener(MailFolderFragment fragment, View clickedView)
    {
        this.fragment = fragment;
        this.clickedView = clickedView;
    }

    @Override
    public final void onConfirm() {
        ((BaseActivity) fragment.context).cancelNotification();
        String logoutUrl = MyApplication.logoutUrl;
    }
}
