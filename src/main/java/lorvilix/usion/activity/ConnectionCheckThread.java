/*
 * Runs the blocking re-login of the saved account on its own thread, then reports through
 * uiRefreshHandler with what 0 on success or 2 on failure. An IllegalStateException is only
 * printed, and then no message is sent.
 */
package lorvilix.usion.activity;

/**
 * 后台线程：重新登陆并按结果发送消息。
 */
final class ConnectionCheckThread extends Thread {

    final MainHandler handler;

    ConnectionCheckThread(final MainHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            if (this.handler.activity.contextHelper.loginSavedAccount()) {
                this.handler.activity.uiRefreshHandler.sendEmptyMessage(0);
            } else {
                this.handler.activity.uiRefreshHandler.sendEmptyMessage(2);
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }
}
