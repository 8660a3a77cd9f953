/*
 * Runs login2 off the main thread and reports the outcome through ApiClient once it is back on the
 * main thread. A result of "successed" starts a DataRefreshTask on the thread pool and marks the
 * user as logged in. Any other non-null string opens ProcessLoginActivity with that string as the
 * "result" extra, and a null result does nothing.
 */
package lorvilix.usion.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.activity.ProcessLoginActivity;
import lorvilix.usion.core.ApiClient;

public final class LoginTask extends AsyncTask
{
    Context context;
    LoginUtil helper;

    public LoginTask(Context context)
    {
        this.context = context;
        helper = LoginUtil.getInstance(this.context);
    }

    protected final Object doInBackground(Object params[])
    {
        ChatUtils.getPassword(context);
        return LoginUtil.login2();
    }

    protected final void onPostExecute(Object output)
    {
        // The cast expects doInBackground to have returned a String or null.
        String result = (String)output;
        if(result != null)
        {
            if(result.equals("successed"))
            {
                ApiClient.getInstance();
                ApiClient.sendCrashReport(ChatUtils.getUsername(context), "usion-android:登录成功");
                
                (new DataRefreshTask(context)).executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
                ChatUtils.setLoggedIn(context, true);
            } else
            {
                ApiClient.getInstance();
                ApiClient.sendCrashReport(ChatUtils.getUsername(context), (new StringBuilder("usion-android:登录失败 ")).append(result).toString());
                
                Intent intent = new Intent(context, ProcessLoginActivity.class);
                intent.putExtra("result", result);
                context.startActivity(intent);
            }
        }
        super.onPostExecute(result);
    }
}
