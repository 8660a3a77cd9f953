/*
 * Dialog button action that fills the compose screen's subject from the stored sender name and the
 * account, then calls the activity's send handler with a null view.
 */
package com.lorvilix.fdmail.mailcompose;

import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.image.AccountPreferences;

final class ComposeSubjectListener implements DialogClickListener {
    final MailComposeActivity activity;

    ComposeSubjectListener(MailComposeActivity a) {
        activity = a;
    }

    @Override
    public final void onClick() {
        // The account stands in as the name when no name is stored.
        String senderName = activity.account;
        if (AccountPreferences.getName(activity.context) != null) {
            senderName = AccountPreferences.getName(activity.context);
        }
        String subjectStr = "来自" + senderName + "/" + activity.account + "的邮件";
        activity.subjectEdit.setText(subjectStr);
        activity.onClickSend(null);
    }

}
