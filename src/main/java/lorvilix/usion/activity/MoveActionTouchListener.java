package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

// Consumes move events only.
final class MoveActionTouchListener implements View.OnTouchListener
{
    final ChatActivity activity;

    MoveActionTouchListener(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // Action 2 is ACTION_MOVE; downs, ups and taps still reach the view.
        return paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }
}
