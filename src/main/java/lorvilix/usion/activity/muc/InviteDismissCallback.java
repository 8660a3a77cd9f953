/*
 * Positive-button action of InviteTask's member-limit dialog; onAction is empty, so the button
 * runs no extra code.
 */
package lorvilix.usion.activity.muc;

import lorvilix.usion.component.DialogCallback;

final class InviteDismissCallback implements DialogCallback {
	
	final InviteTask task;
	
	InviteDismissCallback(final InviteTask task) {
		this.task = task;
	}
	
	@Override
	public final void onAction() {
	}
}
