/*
 * Click handler bound to a ConversationFragment; it keeps no state and only delegates to the
 * fragment's closeRecordView.
 */
package lorvilix.usion.activity;

import android.view.View;

/**
 * A click closes the fragment's record view.
 */
final class ConversationClickListener implements View.OnClickListener {
    final ConversationFragment fragment;

    ConversationClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.closeRecordView();
    }
}
