/*
 * Shows or hides LoginActivity's forgotText and agreementText when the keyboard scroll view
 * reports a state change.
 */
package lorvilix.usion.activity;

import lorvilix.usion.selfview.KeyboardScrollView;

final class KeyboardStateListener implements KeyboardScrollView.onKybdsChangeListener {
    
    final LoginActivity activity;
    
    KeyboardStateListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onKeyBoardStateChange(int event) {
        // Event -3 posts HideViewsTask and -2 posts ShowViewsTask; any other value is ignored.
        // Posting queues the change on the UI thread.
        switch (event) {
            case -3:
                this.activity.forgotText.post(new HideViewsTask(this));
                break;
            case -2:
                this.activity.forgotText.post(new ShowViewsTask(this));
                break;
            default:break;
        }
    }
}
