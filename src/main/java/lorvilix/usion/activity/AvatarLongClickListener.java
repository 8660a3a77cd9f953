/*
 * Forwards a long press to the fragment's host when ShowAvatarsImageView.isLongClick is set.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.selfview.ShowAvatarsImageView;

final class AvatarLongClickListener implements android.view.View.OnLongClickListener
{

    final AvatarsFragment fragment;

    AvatarLongClickListener(AvatarsFragment fragment1)
    {
        fragment = fragment1;
    }

    public final boolean onLongClick(View view)
    {
        if (ShowAvatarsImageView.isLongClick)
        {
            fragment.host.onAvatarLongClick();
        }
        // Returning false leaves the long press unconsumed, so the view may still perform a normal
        // click when the finger is released.
        return false;
    }
}
