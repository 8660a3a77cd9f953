/*
 * Handles a tap on a saved-account row: it closes the account popup, fills the username and
 * decrypted password into the login form, and loads the matching avatar.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;

import java.util.Map;

final class AccountSelectClickListener implements View.OnClickListener {
    
    final AccountListAdapter adapter;
    
    final Map.Entry<String, String> entry;
    
    AccountSelectClickListener(AccountListAdapter adapter, Map.Entry<String, String> entry) {
        this.adapter = adapter;
        this.entry = entry;
    }
    
    @Override
    public final void onClick(View view) {
        // 隐藏弹出框
        this.adapter.activity.accountPopup.dismiss();
        
        // 获取用户名和登录密码
        String username = entry.getKey().replace("USERNAME_", "");
        // The stored value is DES hex text, decrypted with the device id as key and then trimmed;
        // a null value becomes the text "null" before decryption.
        String password = CryptoUtils.decryptDesHex(String.valueOf(entry.getValue()), UsionApplication.deviceId).trim();
        this.adapter.activity.usernameInput.setText(username);
        this.adapter.activity.passwordInput.setText(password);
        this.adapter.activity.loadAvatar(username, this.adapter.activity.avatarView);
    }
}
