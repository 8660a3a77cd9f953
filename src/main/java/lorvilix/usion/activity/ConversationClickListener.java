package lorvilix.usion.activity;

import android.view.View;

/**
 * Passes a click to ConversationFragment.handleAction for this fragment.
 */
final class ConversationClickListener implements View.OnClickListener {
    final ConversationFragment fragment;

    ConversationClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ConversationFragment.handleAction(fragment);
    }
}
