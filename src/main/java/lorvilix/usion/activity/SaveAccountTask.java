/*
 * Updates a saved account's password in the preferences from the login form, then rebuilds
 * LoginActivity.savedAccounts from them. A username that is not already saved leaves both
 * untouched.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvilix.view.ClearCallback;

import java.util.Map;
import java.util.Set;

final class SaveAccountTask extends ClearCallback {
    
    final LoginActivity activity;
    
    SaveAccountTask(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void execute() {
        SharedPreferences setting = this.activity.getSharedPreferences("Wesion_M", Context.MODE_APPEND);
        String userNameString = this.activity.usernameInput.getText().toString();
        String password = this.activity.passwordInput.getText().toString();
        
        if (setting.contains("USERNAME_" + userNameString)) {
            // 更新本地存储中的密码
            SharedPreferences.Editor edit = setting.edit();
            edit.putString("USERNAME_" + userNameString, password);
            edit.putString("PWD", password);
            edit.commit();
            
            // The list is cleared and refilled from all stored entries, so it reflects the updated
            // password.
            this.activity.savedAccounts.clear();
            Set<Map.Entry<String, String>> allKeys = (Set<Map.Entry<String, String>>) (Set<?>) setting.getAll().entrySet();
            
            for (Map.Entry<String, String> nowUser : allKeys) {
                // An indexOf of 0 means the key starts with "USERNAME_". With keys USERNAME_a, PWD
                // and USERNAME_b, two entries are kept, in getAll's iteration order.
                if (nowUser.getKey().indexOf("USERNAME_") == 0) {
                    this.activity.savedAccounts.add(nowUser);
                }
            }
        }
    }
}
