package lorvilix.usion.activity;

import android.view.View;

/**
 * Passes a click to ConversationFragment.toggleTools for this fragment.
 */
final class ToggleClickListener implements View.OnClickListener {
    final ConversationFragment fragment;

    ToggleClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ConversationFragment.toggleTools(fragment);
    }
}
