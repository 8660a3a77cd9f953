/*
 * Each click starts a fresh SendRepostsTask for the fragment, since an AsyncTask instance can run
 * only once.
 */
package lorvilix.usion.activity;

import android.view.View;

final class StartHistoryTaskClickListener implements View.OnClickListener {
    final ConversationFragment fragment;

    StartHistoryTaskClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        new SendRepostsTask(fragment, (byte) 0).execute(new Void[0]);
    }
}
