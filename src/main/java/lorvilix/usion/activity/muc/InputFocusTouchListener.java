/*
 * On any touch of the input it hides the face grid, unchecks the key toggle box and gives the
 * touched view focus.
 */
package lorvilix.usion.activity.muc;

import android.view.MotionEvent;
import android.view.View;

final class InputFocusTouchListener implements View.OnTouchListener {
    private final MultiUserChatActivity activity;
    
    InputFocusTouchListener(MultiUserChatActivity multiuserchatactivity) {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.faceGrid.setVisibility(View.GONE);
        activity.keyToggleBox.setChecked(false);
        view.requestFocus();
        // Returning false lets the view handle the touch as usual as well.
        return false;
    }
}
