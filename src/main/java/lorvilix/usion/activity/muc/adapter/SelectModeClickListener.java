/*
 * Switches the room member adapter into select mode and redraws it, which hides the trailing
 * cells' content and shows remove buttons on every member after the first.
 */
package lorvilix.usion.activity.muc.adapter;

import android.view.View;

final class SelectModeClickListener implements View.OnClickListener {
    final RoomUsersAdapter adapter;

    SelectModeClickListener(RoomUsersAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        adapter.selecting = true;
        adapter.notifyDataSetChanged();
    }
}
