/*
 * Deletes a saved account when the confirmation dialog's action runs. The "USERNAME_" entry is
 * removed from the preferences, and the username field is cleared if it shows that account.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.SharedPreferences;

import lorvilix.usion.component.DialogCallback;

final class RemoveAccountCallback implements DialogCallback {
    
    final LoginActivity activity;
    
    final String username;
    
    RemoveAccountCallback(LoginActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }
    
    @Override
    public final void onAction() {
        // 移除本地存储中的帐号信息
        SharedPreferences setting = this.activity.getSharedPreferences("Wesion_M", Context.MODE_APPEND);
        SharedPreferences.Editor edit = setting.edit();
        edit.remove("USERNAME_" + this.username);
        // commit writes synchronously, so the entry is already gone before the field is checked.
        edit.commit();
        String userNameString = this.activity.usernameInput.getText().toString();
        if (this.username.equals(userNameString)) {
            this.activity.usernameInput.setText("");
        }
    }
}
