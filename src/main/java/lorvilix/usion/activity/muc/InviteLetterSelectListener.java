/*
 * Reacts to a letter picked on the side index bar by showing it in an overlay, rescheduling the
 * overlay's hide, and scrolling friendList to where that letter's entries begin.
 */
package lorvilix.usion.activity.muc;

import android.view.View;
import lorvilix.usion.activity.muc.view.RoomUserListener;

final class InviteLetterSelectListener implements RoomUserListener {
	
	final MucInviteCreateRoomActivity activity;
	
	InviteLetterSelectListener(final MucInviteCreateRoomActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onUserSelected(final String string) {
		activity.letterOverlay.setText(string);
		activity.letterOverlay.setVisibility(View.VISIBLE);
		// Resetting the timer keeps the overlay up until 1.5 seconds after the last touched
		// letter.
		activity.handler.removeCallbacks(activity.sideLetterListener);
		activity.handler.postDelayed(activity.sideLetterListener, 1500L);
		// The up arrow jumps to row 0; any other letter scrolls only when letterIndex holds a row
		// for it, so a letter with no entries leaves the list where it is.
		if (string.equals("\u2191")) {
			activity.friendList.setSelection(0);
		} else if (activity.letterIndex.get(string) != null) {
			int i = activity.letterIndex.get(string).intValue();
			activity.friendList.setSelection(i);
		}
	}
}
