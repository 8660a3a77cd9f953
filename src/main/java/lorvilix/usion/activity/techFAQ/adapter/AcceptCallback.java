/*
 * Positive-button callback of the confirm dialog opened by ConfirmSpan; it turns the span's stored
 * fields into one decision request.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import lorvilix.usion.component.DialogCallback;

final class AcceptCallback implements DialogCallback {
    final ConfirmSpan span;

    AcceptCallback(ConfirmSpan confirmSpan) {
        this.span = confirmSpan;
    }

    /**
     * Sends the confirmed action, reading tech id, user name and source from the screen at click
     * time, not when the span was made.
     */
    public final void onAction() {
        this.span.screen.submitTask(this.span.screen.actionCallback.getTechId(), "已确认", this.span.screen.actionCallback.getUserName(), this.span.question, this.span.answer, this.span.fromUser, this.span.toUser, null, this.span.fileId, this.span.remark, this.span.screen.actionCallback.getSource(), "");
    }
}
