/*
 * Jumps NewGroupActivity's list to the entry picked on the index bar and shows that entry in
 * activity.overlayLetter.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.activity.muc.view.RoomUserListener;

final class NewGroupLetterSelectListener implements RoomUserListener {

    final NewGroupActivity activity;

    NewGroupLetterSelectListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserSelected(String s) {
        activity.overlayLetter.setText(s);
        activity.overlayLetter.setVisibility(View.VISIBLE);
        // Removing the pending activity.searchWatcher first leaves only one queued, run 1500 ms
        // after the latest pick.
        activity.handler.removeCallbacks(activity.searchWatcher);
        activity.handler.postDelayed(activity.searchWatcher, 1500);
        // "↑" scrolls to the top; a letter stored at index 2 selects row 3, and a letter with no
        // entry leaves the list where it is.
        if (s.equals("↑")) {
            activity.listView.setSelection(0);
        } else {
            if (activity.letterPositions.get(s) != null) {
                int pos = activity.letterPositions.get(s);
                activity.listView.setSelection(pos + 1);
            }
        }
    }
}
