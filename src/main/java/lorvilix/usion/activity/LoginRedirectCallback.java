/*
 * Dialog action that turns off auto-login and sends the user back to LoginActivity.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.ActivityStack;

final class LoginRedirectCallback implements DialogCallback {
    final ProcessLoginActivity activity;

    LoginRedirectCallback(ProcessLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        // The flag is committed synchronously before any screen is closed or started.
        SharedPreferences.Editor editor = this.activity.context.getSharedPreferences("Wesion_M",
                32768).edit();
        editor.putBoolean("AUTOLOGIN", false);
        editor.commit();
        this.activity.finish();
        
        Intent intent = new Intent(this.activity.context, LoginActivity.class);
        ((Activity)this.activity.context).finish();
        this.activity.context.startActivity(intent);
        
        // Once LoginActivity has been started, the shared ActivityStack is told to finish
        // activities up to LoginActivity.
        ActivityStack.getInstance().finishActivitiesUntil(LoginActivity.class);
    }
}
