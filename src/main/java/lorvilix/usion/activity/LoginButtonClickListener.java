/*
 * Starts a login attempt through LoginActivity.attemptLogin when the button it is attached to is
 * clicked.
 */
package lorvilix.usion.activity;

import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener {
    
    final LoginActivity activity;
    
    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        this.activity.attemptLogin();
    }
}
