/*
 * Positive-button action of CreateMucTask's member-limit prompt; onAction has no body, so the
 * button runs no further code.
 */
package lorvilix.usion.activity.muc;

import lorvilix.usion.component.DialogCallback;

final class MemberLimitCallback  implements DialogCallback {
	
	final CreateMucTask task;
	
	MemberLimitCallback(final CreateMucTask task) {
		this.task = task;
	}
	@Override
	public final void onAction() {
		
	}
	
}
