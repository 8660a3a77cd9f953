/*
 * Dialog action that sends the mail. Compose types 3 and 5 hand the web view's fdmailContent HTML
 * to the page's HTMLOUT.sendMail bridge; all other types call sendMailRequest directly.
 */
package com.lorvilix.fdmail.mailcompose;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class SendMailListener implements DialogClickListener {
    final MailComposeActivity activity;

    SendMailListener(MailComposeActivity a) {
        activity = a;
    }

    @Override
    public final void onClick() {
        if (activity.composeType == 3 || activity.composeType == 5) {
            activity.contentWebView.loadUrl("javascript:HTMLOUT.sendMail(document.getElementById('fdmailContent').innerHTML)");
            return;
        }
        activity.sendMailRequest();
    }

}
