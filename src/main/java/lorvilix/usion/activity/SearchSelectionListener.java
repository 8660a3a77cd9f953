/*
 * Updates the friend search screen's two account sets when a contact is picked or unpicked, then
 * refreshes the OK button.
 */
package lorvilix.usion.activity;

import lorvilix.usion.activity.adapter.ContactSelectListener;

final class SearchSelectionListener extends ContactSelectListener {

	final FriendSearchActivity activity;

	SearchSelectionListener(FriendSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onContactSelected(String account) {
		// Picking an account already in selectedUsers takes it out; otherwise it goes into
		// lockedUsers.
		boolean contains = activity.selectedUsers.contains(account);
		if (contains) {
			activity.selectedUsers.remove(account);
		} else {
			activity.lockedUsers.add(account);
		}
		FriendSearchActivity.updateOkButton(activity);
	}

	@Override
	public final void onContactUnselected(String account) {
		// The mirror case: unpicking an account in lockedUsers takes it out; otherwise it goes
		// into selectedUsers.
		boolean contains = activity.lockedUsers.contains(account);
		if (contains) {
			activity.lockedUsers.remove(account);
		} else {
			activity.selectedUsers.add(account);
		}
		FriendSearchActivity.updateOkButton(activity);
	}

}
