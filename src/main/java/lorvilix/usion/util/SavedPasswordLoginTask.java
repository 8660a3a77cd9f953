/*
 * Logs in again on a background thread with the saved password, through the owning LoginUtil's
 * sendLoginIQ and handleLoginResult, and broadcasts the outcome in the "isLogin" extra of
 * "lorvilix.usion.eap.login.complete" through LoginUtil.context. An IllegalStateException or
 * XMPPException during the exchange counts as a failed login (false).
 */
package lorvilix.usion.util;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import lorvilix.usion.provider.LoginProvider;

import org.jivesoftware.smack.XMPPException;

final class SavedPasswordLoginTask extends AsyncTask {

    final LoginUtil owner;

    SavedPasswordLoginTask(LoginUtil loginUtil) {
        owner = loginUtil;
    }

    private Boolean doLogin() {
        Boolean isLogin;
        try {
            LoginProvider.LoginRevIQ reply_IQ = owner.sendLoginIQ(ChatUtils.getPassword(LoginUtil.context));
            isLogin = owner.handleLoginResult(reply_IQ);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            isLogin = false;
        } catch (XMPPException e) {
            e.printStackTrace();
            isLogin = false;
        }
        return isLogin;
    }

    @Override
	protected final Object doInBackground(Object[] params) {
        return doLogin();
    }

    @Override
	protected final void onPostExecute(Object objIsLogin) {
        // The cast holds because doInBackground returns the Boolean from doLogin.
        Boolean isLogin = (Boolean) objIsLogin;
        super.onPostExecute(isLogin);
        //发送登录的广播细微
        Intent intent = new Intent("lorvilix.usion.eap.login.complete");
        intent.putExtra("isLogin", isLogin);
        Log.e("LoginUtil", "isLogin  " + isLogin);
        LoginUtil.context.sendBroadcast(intent);
    }
}
