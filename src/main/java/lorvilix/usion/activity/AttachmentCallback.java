/*
 * Sends attachment page events back to HomeActivity: dismiss and cancel hide the attachment
 * container, and a message goes to callJsCallback with the title and hint held by the setup
 * runnable.
 */
package lorvilix.usion.activity;

import android.view.View;

final class AttachmentCallback implements PageListener {
    AttachmentCallback(final AttachmentSetupRunnable AttachSet1) {
        AttachSet = AttachSet1;
    }

    public final void onDismiss() {
        AttachSet.file.activity.attachmentContainer.setVisibility(View.GONE);
    }

    public final void onMessage(String s) {
        AttachSet.file.activity.callJsCallback(AttachSet.title, s, AttachSet.hint);
    }

    public final void onCancel() {
        AttachSet.file.activity.attachmentContainer.setVisibility(View.GONE);
    }


    private final AttachmentSetupRunnable AttachSet;
}
