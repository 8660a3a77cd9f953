package lorvilix.usion.activity;

import android.view.View;

/**
 * A click switches between the front and back camera.
 */
final class ToggleClickListener implements View.OnClickListener {
    final ConversationFragment fragment;

    ToggleClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.switchCamera();
    }
}
