/*
 * Hides LoginActivity's forgotText and agreementText; KeyboardStateListener posts it so the change
 * runs on the UI thread.
 */
package lorvilix.usion.activity;

import android.view.View;

final class HideViewsTask implements Runnable {
    
    final KeyboardStateListener listener;
    
    HideViewsTask(KeyboardStateListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        this.listener.activity.forgotText.setVisibility(View.GONE);
        this.listener.activity.agreementText.setVisibility(View.GONE);
    }
}
