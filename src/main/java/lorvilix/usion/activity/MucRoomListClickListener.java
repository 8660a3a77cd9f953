/*
 * Opens MucRoomListActivity when clicked, with a "type" extra set to "ContactFragment". The
 * activity is started from the fragment, with its host activity as the context.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.muc.MucRoomListActivity;

final class MucRoomListClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    MucRoomListClickListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.hostActivity, MucRoomListActivity.class);
        intent.putExtra("type", "ContactFragment");
        this.fragment.startActivity(intent);
    }
}
