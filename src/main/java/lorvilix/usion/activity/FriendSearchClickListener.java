/*
 * Opens FriendSearchActivity from the contact fragment's host activity when its view is clicked,
 * passing no extras.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

final class FriendSearchClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    FriendSearchClickListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.hostActivity, FriendSearchActivity.class);
        this.fragment.startActivity(intent);
    }
}
