/*
 * Confirm callback that saves the mail detail screen as a draft, but only when the activity
 * reports unsaved changes; otherwise confirming does nothing.
 */
package lorvilix.usion.activity.mail;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class DraftCheckCallback implements DialogClickListener {
    DraftCheckCallback(MailDetailActivity detailActivity) {
        activity = detailActivity;

    }

    @Override
    public final void onClick() {
        if (activity.hasUnsavedChanges()) {
            MailDetailActivity.saveDraft(activity);
        }
    }

    final MailDetailActivity activity;
}
