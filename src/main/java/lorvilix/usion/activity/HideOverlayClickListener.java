package lorvilix.usion.activity;

import android.view.View;

final class HideOverlayClickListener implements View.OnClickListener
{
    final ChatActivity activity;

    HideOverlayClickListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Only a VISIBLE (0) panelLayout is set GONE; an INVISIBLE one stays as it is.
        if (this.activity.panelLayout.getVisibility() == View.VISIBLE)
            this.activity.panelLayout.setVisibility(View.GONE);
    }
}
