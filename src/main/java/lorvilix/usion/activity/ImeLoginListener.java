/*
 * Starts a login attempt when the keyboard's Go action is pressed in the field it is attached to.
 */
package lorvilix.usion.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ImeLoginListener implements TextView.OnEditorActionListener {
    
    final LoginActivity activity;
    
    ImeLoginListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 输入法回车提交
     */
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            this.activity.attemptLogin();
            
            // Returning true consumes the Go action; other actions return false and keep their
            // default handling.
            return true;
        }
        
        return false;
    }
}
