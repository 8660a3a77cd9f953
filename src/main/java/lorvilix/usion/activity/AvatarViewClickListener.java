/*
 * Click handler for the profile avatar: with no stored avatar hash for the viewed JID it shows a
 * toast, otherwise it adds the activity's avatar fragment to the dropdown container.
 */
package lorvilix.usion.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.R;

final class AvatarViewClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    AvatarViewClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A null hash is taken to mean the user set no avatar, so the fragment is not opened.
        if (this.activity.database.getAvatarHash(this.activity.jid) == null)
            Toast.makeText(this.activity.context, "该用户未设置头像，暂时无法查看", Toast.LENGTH_SHORT).show();
        else {
            FragmentTransaction transaction = this.activity
                    .getSupportFragmentManager().beginTransaction();
            transaction.add(
                    R.id.dropdown_extra_frag_container,
                    this.activity.avatarsFragment);
            transaction.commit();
        }
    }
}
