/*
 * Click handler that hides panelLayout if it is visible; clicks while it is hidden change nothing.
 */
package lorvilix.usion.activity;

import android.view.View;

final class HideOverlayClickListener implements View.OnClickListener
{
    final ChatActivity activity;

    HideOverlayClickListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.activity.panelLayout.getVisibility() == View.VISIBLE)
            this.activity.panelLayout.setVisibility(View.GONE);
    }
}
