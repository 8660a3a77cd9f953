/*
 * Turns the what codes that LoginUtil posts during login checks into screens. Codes 0 and 1 open
 * ProcessLoginActivity in a new task with the same what extra. Code 2 goes through
 * LoginUtil.showLoginMessage. Any other code does nothing.
 */
package lorvilix.usion.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import lorvilix.usion.activity.ProcessLoginActivity;

final class LoginHandler extends Handler {

	final LoginUtil owner;
	LoginHandler(LoginUtil loginUtil) {
		owner = loginUtil;
	}

    @Override
	public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
				// Error text appears only from the second failure on: failedAttempts of 1 gives
				// false, and 2 gives true.
				boolean showError = false;
				if(LoginUtil.failedAttempts > 1) showError = true;
				
				Intent mIntent = new Intent(LoginUtil.context, ProcessLoginActivity.class);
				mIntent.putExtra("bolDisError", showError);
				mIntent.putExtra("what", 0);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LoginUtil.context.startActivity(mIntent);
                break;
            }
            case 1: {
                Intent mIntent = new Intent(LoginUtil.context, ProcessLoginActivity.class);
                // handleLoginResult sets serverMessage before it posts code 1 or 2, so the text
                // shown is the server's latest message.
                mIntent.putExtra("message", owner.serverMessage);
                mIntent.putExtra("what", 1);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LoginUtil.context.startActivity(mIntent);
                break;
            }
            case 2: {
                LoginUtil.showLoginMessage(owner.serverMessage);
                break;
            }
        }
    }
}
