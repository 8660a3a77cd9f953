/*
 * Handles a letter picked from the contacts index bar: it shows the letter in an overlay, re-arms
 * the delayed hide and scrolls the list.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.activity.muc.view.RoomUserListener;

final class LetterSelectListener implements RoomUserListener {
    final ContactsActivity host;

    private LetterSelectListener(ContactsActivity activity) {
        host = activity;
    }

    LetterSelectListener(ContactsActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onUserSelected(String letter) {
        // The overlay is created on first use.
        if (host.letterOverlay == null) {
            ContactsActivity.initOverlay(host);
        }
        host.letterOverlay.setText(letter);
        host.letterOverlay.setVisibility(View.VISIBLE);
        // Removing the pending callback before posting leaves only one, so it runs 1.5 seconds
        // after the last selection.
        host.handler.removeCallbacks(host.listener);
        host.handler.postDelayed(host.listener, 1500L);

        Integer groupIndex;
        // The arrow entry scrolls to the top. Other letters are offset by headerGroupCount because
        // their indexes count from the first letter section. A letter missing from the map leaves
        // the list where it is.
        if (letter.equals("↑")) {
            host.listView.setSelection(0);
        } else if (host.letterIndexMap != null && host.letterIndexMap.get(letter) != null) {
            groupIndex = host.letterIndexMap.get(letter);
            host.listView.setSelectedGroup(groupIndex + host.headerGroupCount);
        }
    }
}
