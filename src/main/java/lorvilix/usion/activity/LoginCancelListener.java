/*
 * Runs when the login dialog is cancelled: it clears the logging-in flag, closes the XMPP
 * connection and interrupts any login thread still referenced.
 */
package lorvilix.usion.activity;

import android.content.DialogInterface;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.xmppmanager.XmppConnection;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    
    final LoginActivity activity;
    
    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 登录框取消事件
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // 重置连接状态
        UsionApplication.isLoggingIn = false;
        XmppConnection.closeConnection();
        if (this.activity.loginThread != null) {
            try {
                // Interrupt only signals the thread; its work stops early only if it reacts to the
                // interrupt.
                this.activity.loginThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
