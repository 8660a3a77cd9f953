/*
 * Opens MucRoomListActivity from the contact picker, passing ContactsActivity's simple class name
 * as the "type" extra.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.muc.MucRoomListActivity;

final class OpenMucRoomListener implements View.OnClickListener {
    final ContactsActivity activity;

    OpenMucRoomListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity.context, MucRoomListActivity.class);
        intent.putExtra("type", ContactsActivity.class.getSimpleName());
        this.activity.startActivity(intent);
    }
}
