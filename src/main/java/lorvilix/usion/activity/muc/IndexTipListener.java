/*
 * Reacts to a letter picked from an index bar by showing the letter in an overlay, restarting a
 * delayed hide callback, and scrolling the friend list to where that letter starts.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

import lorvilix.usion.activity.muc.view.RoomUserListener;

final class IndexTipListener implements RoomUserListener 
{
	private final MucMainActivity activity;

	IndexTipListener(MucMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onUserSelected(String letter)
	{
		this.activity.letterOverlay.setText(letter);
		this.activity.letterOverlay.setVisibility(View.VISIBLE);
		// Removing before posting restarts the timer, so quick successive picks keep the overlay
		// up until 1500 ms after the last one.
		this.activity.handler.removeCallbacks(this.activity.letterListener);
		this.activity.handler.postDelayed(this.activity.letterListener, 1500L);
		// The arrow entry jumps to the top row without consulting the letter index.
		if (letter.equals("↑"))
		{
			this.activity.friendList.setSelection(0);
		} 
		else if (this.activity.letterIndex.get(letter) != null)
		{
			int position = activity.letterIndex.get(letter).intValue();
			// The stored index is shifted by one row, so an index of 4 selects row 5.
			this.activity.friendList.setSelection(position + 1);
		}
	}
}
