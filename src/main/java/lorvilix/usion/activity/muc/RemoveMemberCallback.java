/*
 * Dialog action that drops one name from MucMainActivity's selection; ArrayList.remove deletes
 * only the first match and changes nothing when the name is absent.
 */
package lorvilix.usion.activity.muc;

import lorvilix.usion.component.DialogCallback;

final class RemoveMemberCallback implements DialogCallback {
	
	final MucMainActivity activity;
	
	final String memberName;
	
	RemoveMemberCallback(final MucMainActivity activity, final String memberName) {
		this.activity = activity;
		this.memberName = memberName;
	}
	
	@Override
	public final void onAction() {
		activity.selectedIds.indexOf(memberName);
		activity.selectedIds.remove(memberName);
	}
}
