/*
 * Background thread that runs LoginActivity.loginAndDismiss off the UI thread; LoginHandler starts
 * it on message code 0.
 */
package lorvilix.usion.activity;

final class LoginWorkerThread extends Thread {
    
    final LoginHandler handler;
    
    LoginWorkerThread(LoginHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        @SuppressWarnings("unused")
        String password = this.handler.activity.passwordInput.getText().toString();
    
        this.handler.activity.loginAndDismiss();
    }
}
