/*
 * Reacts to a letter picked on the index bar. It shows the letter in an overlay, reschedules the
 * activity's adapter Runnable for 1500 ms later, and scrolls the contact list to that letter's
 * section.
 */
package lorvilix.usion.activity;

import android.view.View;
import android.widget.ListView;

import lorvilix.usion.activity.muc.view.RoomUserListener;

final class SectionIndexListener implements RoomUserListener {
  final RepostActivity activity;

  private SectionIndexListener(RepostActivity activity) {
    this.activity = activity;
  }

  SectionIndexListener(RepostActivity activity, byte unused) {
    this(activity);
  }

  @Override
  public final void onUserSelected(String letter) {
    this.activity.letterOverlay.setText(letter);
    this.activity.letterOverlay.setVisibility(View.VISIBLE);
    // Removing pending callbacks first means rapid picks restart the delay instead of queuing one
    // run per pick.
    this.activity.handler.removeCallbacks(this.activity.adapter);
    this.activity.handler.postDelayed(this.activity.adapter, 1500L);
    if(letter.equals("↑")) {
      this.activity.contactListView.setSelection(0);
    } else if(this.activity.letterIndex.get(letter) != null) {
      int position = this.activity.letterIndex.get(letter).intValue();
      ListView listView = this.activity.contactListView;
      // The list moves one past the stored index, so section B at index 2 selects row 3; letters
      // without a section leave the list where it is.
      int selection = position + 1;
      listView.setSelection(selection);
    }
  }
}
