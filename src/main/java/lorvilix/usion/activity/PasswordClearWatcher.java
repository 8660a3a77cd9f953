/*
 * Watches a login text field and clears the password input whenever that field's text becomes
 * completely empty.
 */
package lorvilix.usion.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordClearWatcher implements TextWatcher {
    
    final LoginActivity activity;
    
    PasswordClearWatcher(LoginActivity activity) {
        this.activity = activity;
    }
    
    /** 输入框变化事件 */
    @Override
    public final void afterTextChanged(Editable s) {}
    
    /** 输入框变化事件 */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    /** 输入框清空时同时清空密码 */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a fully empty text triggers this; deleting part of the text keeps the password.
        if ("".equals(s.toString())) {
            this.activity.passwordInput.setText("");
        }
    }
}
