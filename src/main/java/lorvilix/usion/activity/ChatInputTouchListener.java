package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch event on the view it is attached to.
final class ChatInputTouchListener implements View.OnTouchListener
{
    final ChatActivity activity;

    ChatInputTouchListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returning true for every action means the view's own click handling never runs.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
