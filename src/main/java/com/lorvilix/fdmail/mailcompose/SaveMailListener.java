/*
 * Dialog action that saves the draft only when the network is available. Compose types 3 and 5
 * read the content from the web view; other types use the stored HTML.
 */
package com.lorvilix.fdmail.mailcompose;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class SaveMailListener implements DialogClickListener {
    final MailComposeActivity activity;

    SaveMailListener(MailComposeActivity a) {
        activity = a;
    }

    @Override
    public final void onClick() {
        if (activity.networkAvailable()) {
            if (activity.composeType == 3 || activity.composeType == 5) {
                activity.contentWebView.loadUrl("javascript:HTMLOUT.saveMail(document.getElementById('fdmailContent').innerHTML)");
                return;
            }
            // Same save method, called directly with the HTML the activity already holds.
            new MailComposeActivity.JavaScriptInterface(activity).saveMail(activity.htmlContent);
        }
    }

}
