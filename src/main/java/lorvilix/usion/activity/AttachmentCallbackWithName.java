/*
 * Sends named-attachment page events back to HomeActivity: dismiss and cancel hide the attachment
 * container, and a message goes to callJsCallback with the title and hint held by the named setup
 * runnable.
 */
package lorvilix.usion.activity;

import android.view.View;

final class AttachmentCallbackWithName implements PageListener {
    private final AttachmentSetupWithNameRunnable AttachSetWithName;

    AttachmentCallbackWithName(final AttachmentSetupWithNameRunnable AttachSetWithName1) {
        AttachSetWithName = AttachSetWithName1;
    }

    public final void onDismiss() {
        AttachSetWithName.owner.activity.attachmentContainer.setVisibility(View.GONE);
    }

    public final void onMessage(String s) {
        AttachSetWithName.owner.activity.callJsCallback(AttachSetWithName.title, s, AttachSetWithName.hint);
    }

    public final void onCancel() {
        AttachSetWithName.owner.activity.attachmentContainer.setVisibility(View.GONE);
    }
}
