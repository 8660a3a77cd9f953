/*
 * Positive-button callback of the satisfied dialog; it submits the answered action.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import lorvilix.usion.component.DialogCallback;

final class SatisfiedCallback implements DialogCallback {
    final RatingSpan owner;

    SatisfiedCallback(RatingSpan ratingSpan) {
        this.owner = ratingSpan;
    }

    public final void onAction() {
        // Passes the file id right after toUser and null for the next two arguments, which is a
        // different layout from AcceptCallback.
        this.owner.screen.submitTask(this.owner.screen.actionCallback.getTechId(), "已解答", this.owner.screen.actionCallback.getUserName(), this.owner.question, this.owner.answer, this.owner.fromUser, this.owner.toUser, this.owner.fileId, null, null, this.owner.screen.actionCallback.getSource(), "");
    }
}
