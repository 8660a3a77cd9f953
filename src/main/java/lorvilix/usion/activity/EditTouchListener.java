package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener implements View.OnTouchListener
{
    final ChatActivity activity;

    EditTouchListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        this.activity.extraGrid.setVisibility(View.GONE);
        this.activity.faceToggle.setChecked(false);
        paramView.requestFocus();
        // Returning false lets the touched view still handle the touch after the grid is
        // collapsed.
        return false;
    }
}
