/*
 * Confirm action of the exit dialog: it cancels the attachment fragment's tasks and then finishes
 * the activity. It returns RESULT_OK with a "count" extra only when resultCount is positive; at
 * zero, no result is set at all.
 */
package com.lorvilix.fdmail.mailcompose;

import android.app.Activity;
import android.content.Intent;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class ExitListener implements DialogClickListener {

    ExitListener(MailComposeActivity mailcomposeactivity) {
        activity = mailcomposeactivity;
    }

    @Override
    public final void onConfirm() {
        activity.attachmentFragment.cancelTasks();
        if (activity.resultCount > 0) {
            Intent intent = new Intent();
            intent.putExtra("count", activity.resultCount);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    final MailComposeActivity activity;
}
