/*
 * Touch handler for the input that closes the extra grid, unchecks the face toggle and focuses the
 * touched view.
 */
package lorvilix.usion.activity;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener implements View.OnTouchListener
{
    final ChatActivity activity;

    EditTouchListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        this.activity.extraGrid.setVisibility(View.GONE);
        this.activity.faceToggle.setChecked(false);
        view.requestFocus();
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
