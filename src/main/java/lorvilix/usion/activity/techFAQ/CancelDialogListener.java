/*
 * Dialog action that closes the question activity by calling finish when the action fires.
 */
package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.component.DialogCallback;

final class CancelDialogListener implements DialogCallback {
    final OpenQuestionActivity activity;

    CancelDialogListener(OpenQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        this.activity.finish();
    }
}
