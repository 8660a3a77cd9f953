/*
 * Reacts to a letter picked on the remind screen's index bar. It shows the letter in an overlay,
 * restarts a 1.5 s timer that runs the activity's letterHelper, and scrolls the user list to that
 * letter's first row.
 */
package lorvilix.usion.activity.muc;

import android.view.View;

import lorvilix.usion.activity.muc.view.RoomUserListener;

final class LetterSelectListener implements RoomUserListener {
  final MucSelectRemindActivity activity;

  private LetterSelectListener(MucSelectRemindActivity remindActivity) {
    activity = remindActivity;
  }

  LetterSelectListener(MucSelectRemindActivity remindActivity, byte ignored) {
    this(remindActivity);
  }

  @Override
  public final void onUserSelected(String s) {
    activity.letterOverlay.setText(s);
    activity.letterOverlay.setVisibility(View.VISIBLE);
    // Cancelling the pending callback first keeps the overlay up until 1500 ms after the last pick
    // when picks come quickly.
    activity.handler.removeCallbacks(activity.letterHelper);
    activity.handler.postDelayed(activity.letterHelper, 1500L);
    // "↑" jumps to the top. A letter with no entry in letterIndex leaves the list where it is.
    if (s.equals("↑")) {
      activity.userListView.setSelection(0);
    } else if (activity.letterIndex.containsKey(s)) {
      int i = activity.letterIndex.get(s).intValue();
      activity.userListView.setSelection(i);
    }
  }
}
