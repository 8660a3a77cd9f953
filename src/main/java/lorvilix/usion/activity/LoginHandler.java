/*
 * Reacts to message codes sent to LoginActivity's handler. Code 0 starts a new login worker, 1
 * shows the error message, 5 shows a dialog that can end the process and 7 toasts lastUser. Other
 * codes are ignored, and every message is also passed to the base handler.
 */
package lorvilix.usion.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import lorvilix.usion.component.DialogBuilder;

final class LoginHandler extends Handler {
    
    final LoginActivity activity;
    
    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                // 重新启动登录线程
                if (this.activity.loginThread != null) {
                    this.activity.loginThread.interrupt();
                }
                this.activity.loginThread = new LoginWorkerThread(this);
                this.activity.loginThread.start();
                break;
            case 1:
                // Shows activity.errorMessage with an empty title.
                LoginActivity.showMessage(this.activity, "", this.activity.errorMessage);
                break;
            case 5:
                // 密码错误超过三次，则关闭进程
                DialogBuilder builder = new DialogBuilder(this.activity);
                // Confirming the dialog runs ExitCallback, which kills the process.
                builder.setTitle("提示").setMessage("您连续输入错误超过三次!").setPositiveButton(new ExitCallback(this)).show();
                break;
            case 7:
                Toast toast = Toast.makeText(this.activity, this.activity.lastUser, Toast.LENGTH_LONG);
                toast.show();
                break;
            default:break;
        }
        
        super.handleMessage(msg);
    }
}
