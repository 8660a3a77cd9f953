/*
 * Passes the checkbox's new checked state to LoginUtil.switchEnvironment; the checked value itself
 * is not stored here.
 */
package lorvilix.usion.activity;

import android.widget.CompoundButton;

import lorvilix.usion.util.LoginUtil;

/**
 * 记住密码复选框监听器
 */
final class RememberPasswordListener implements CompoundButton.OnCheckedChangeListener {
    
    final LoginActivity activity;
    
    RememberPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LoginUtil.switchEnvironment(isChecked);
    }
}
