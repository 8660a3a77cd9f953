/*
 * Dialog action that reopens the verification-code input through the static helper on
 * ProcessLoginActivity, for the activity this callback was built with.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;

final class RetryCallback implements DialogCallback {
    final ProcessLoginActivity activity;

    RetryCallback(ProcessLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        ProcessLoginActivity.showVerifyCodeInput(this.activity);
    }
}
