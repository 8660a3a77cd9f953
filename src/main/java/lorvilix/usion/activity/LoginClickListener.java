/*
 * On each click, opens the saved-account popup and then hides the soft keyboard using the window's
 * token.
 */
package lorvilix.usion.activity;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    
    final LoginActivity activity;
    
    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        // 展示帐号列表
        this.activity.showAccountPopup();
        
        // 隐藏虚拟键盘
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
