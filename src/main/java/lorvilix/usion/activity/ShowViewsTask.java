/*
 * Makes LoginActivity's forgotText and agreementText visible again; KeyboardStateListener posts it
 * so the change runs on the UI thread.
 */
package lorvilix.usion.activity;

import android.view.View;

final class ShowViewsTask implements Runnable {
    
    final KeyboardStateListener listener;
    
    ShowViewsTask(KeyboardStateListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        this.listener.activity.forgotText.setVisibility(View.VISIBLE);
        this.listener.activity.agreementText.setVisibility(View.VISIBLE);
    }
}
