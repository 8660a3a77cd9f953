/*
 * Handles the logout choice on MainActivity's conflict dialog. It closes the dialog and clears the
 * logged-in state in ChatUtils, the AUTOLOGIN preference and the static UsionApplication flag. It
 * then runs LogoutTask on the thread pool.
 */
package lorvilix.usion.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.LogoutTask;

final class LogoutClickListener implements View.OnClickListener {
    final MainActivity activity;

    LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.conflictDialog.dismiss();
        ChatUtils.setLoggedIn(this.activity.context, false);
        // apply() writes asynchronously, so the preference may not yet be on disk when LogoutTask
        // starts.
        SharedPreferences.Editor spe = this.activity.getSharedPreferences("Wesion_M", 32768).edit();
        spe.putBoolean("AUTOLOGIN", false);
        spe.apply();
        UsionApplication.isLoggedIn = false;
        new LogoutTask(this.activity.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
