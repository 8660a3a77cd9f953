/*
 * Reacts to a letter picked on the contact index bar by flashing that letter in the fragment's
 * hiddenView overlay and moving the list to it. The overlay is added to the window manager while
 * it is GONE, then made visible. The fragment's letterListener is rescheduled 1500 ms ahead, so
 * each new pick restarts the delay.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.view.RoomUserListener;

final class GroupTipListener implements RoomUserListener {
	final ContactFragment fragment;

	private GroupTipListener(ContactFragment contactFragment) {
		this.fragment = contactFragment;
	}

	GroupTipListener(ContactFragment contactFragment, byte b) {
		this(contactFragment);
	}

	@Override
	public final void onUserSelected(String userId) {
	    this.fragment.hiddenView.setText(userId);
	    if (this.fragment.hiddenView.getVisibility() == View.GONE) {
	        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(this.fragment.getResources().getDimensionPixelSize(R.dimen.userselection_hidden_size),
	        		this.fragment.getResources().getDimensionPixelSize(R.dimen.userselection_hidden_size), WindowManager.LayoutParams.TYPE_APPLICATION, 24, -3);
	        layoutParams.gravity = Gravity.CENTER_VERTICAL;
	        ((WindowManager) this.fragment.hostActivity.getSystemService(Context.WINDOW_SERVICE)).addView(this.fragment.hiddenView, layoutParams);
	    }
	    this.fragment.hiddenView.setVisibility(View.VISIBLE);
	    this.fragment.handler.removeCallbacks(this.fragment.letterListener);
	    this.fragment.handler.postDelayed(this.fragment.letterListener, 1500);
	    // The "↑" entry jumps to the top. Any other letter maps through letterIndex to a letter
	    // group offset by headerGroupCount, so 2 header groups and an index of 1 select group 3.
	    if (userId.equals("↑")) {
	        this.fragment.contactList.setSelection(0);
	        return;
	    }
	    if (this.fragment.letterIndex != null) {
		    Integer num = this.fragment.letterIndex.get(userId);
		    // A letter missing from the map leaves the list where it is.
		    if (num != null) {
		        this.fragment.contactList.setSelectedGroup(this.fragment.headerGroupCount + num);
		    }
	    }
	}
}
