/*
 * Positive-button callback of the unsatisfied dialog; it submits the unsatisfied action.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import lorvilix.usion.component.DialogCallback;

final class UnsatisfiedCallback implements DialogCallback {
    final RatingSpan owner;

    UnsatisfiedCallback(RatingSpan ratingSpan) {
        this.owner = ratingSpan;
    }

    public final void onAction() {
        // Uses the same arguments as SatisfiedCallback except for the action string, so a failure
        // toast reads as an answer-adoption failure.
        this.owner.screen.submitTask(this.owner.screen.actionCallback.getTechId(), "不满意", this.owner.screen.actionCallback.getUserName(), this.owner.question, this.owner.answer, this.owner.fromUser, this.owner.toUser, this.owner.fileId, null, null, this.owner.screen.actionCallback.getSource(), "");
    }
}
