/*
 * Positive action of the failure dialog in VerifyCodeTask that reopens the verification-code input
 * for the owning login activity.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;

final class ReenterCodeCallback implements DialogCallback {
    final VerifyCodeTask task;

    ReenterCodeCallback(VerifyCodeTask task) {
        this.task = task;
    }

    @Override
    public final void onAction() {
        ProcessLoginActivity.showVerifyCodeInput(this.task.activity);
    }
}
