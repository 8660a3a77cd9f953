package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;

/**
 * Confirm action of the dialog LoginHandler shows. It kills the app's own process at once, without
 * normal activity shutdown.
 */
final class ExitCallback implements DialogCallback {
    
    final LoginHandler handler;
    
    ExitCallback(LoginHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void onAction() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
