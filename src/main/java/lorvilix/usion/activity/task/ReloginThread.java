/*
 * Logs in the saved account off the UI thread and reports to the detail's uiHandler: 0 on success
 * so the page reloads, and 2 on failure or IllegalStateException so the screen shows a toast and
 * closes.
 */
package lorvilix.usion.activity.task;

final class ReloginThread extends Thread {

    final DetailHandler handler;

    ReloginThread(final DetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {

            boolean isSucc = handler.detail.helper.loginSavedAccount();
            if (isSucc) {
                handler.detail.uiHandler.sendEmptyMessage(0);
            } else {
                handler.detail.uiHandler.sendEmptyMessage(2);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            handler.detail.uiHandler.sendEmptyMessage(2);
        }

    }

}
