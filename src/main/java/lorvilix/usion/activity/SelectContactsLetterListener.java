/*
 * Handles a letter picked from the side index. It shows the letter in the overlay, restarts the
 * 1.5 second delayed post and scrolls the contact list to that letter's first friend through
 * letterIndex.
 */
package lorvilix.usion.activity;

import android.view.View;
import lorvilix.usion.activity.muc.view.RoomUserListener;

final class SelectContactsLetterListener implements RoomUserListener
{
    final SelectContactsActivity activity;

    private SelectContactsLetterListener(SelectContactsActivity activity)
    {
        this.activity = activity;
    }

    SelectContactsLetterListener(SelectContactsActivity selectContactsActivity, byte b)
    {
        this(selectContactsActivity);
    }

    @Override
    public final void onUserSelected(String letter)
    {
        activity.letterOverlay.setText(letter);
        activity.letterOverlay.setVisibility(View.VISIBLE);
        // Removing the pending post first makes repeated picks restart the delay instead of
        // stacking posts.
        activity.handler.removeCallbacks(activity.adapter);
        activity.handler.postDelayed(activity.adapter, 1500L);
        // The arrow entry scrolls to the top of the list.
        if (letter.equals("↑"))
        {
            activity.contactListView.setSelection(0);
            return;
        }
        // Letters with no friends are absent from letterIndex, so the list stays where it is.
        if (activity.letterIndex.get(letter) != null)
        {
            int i = activity.letterIndex.get(letter).intValue();
            activity.contactListView.setSelection(i);
        }
    }
}
