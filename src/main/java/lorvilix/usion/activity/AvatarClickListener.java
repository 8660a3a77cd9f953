/*
 * Forwards an avatar click to the fragment's host only while the static
 * ShowAvatarsImageView.isClick flag is set; otherwise the click is dropped.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.selfview.ShowAvatarsImageView;

final class AvatarClickListener
    implements android.view.View.OnClickListener
{

    final AvatarsFragment fragment;

    AvatarClickListener(AvatarsFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        if (ShowAvatarsImageView.isClick)
        {
            fragment.host.onAvatarClick();
        }
    }
}
