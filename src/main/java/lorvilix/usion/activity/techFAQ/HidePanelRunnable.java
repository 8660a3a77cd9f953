/*
 * Unchecks the attachment checkbox and hides the attachment container of the listener's activity.
 * It is posted to the container and runs later on the main thread.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

final class HidePanelRunnable implements Runnable {
    final KeyboardListener listener;

    HidePanelRunnable(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.attachmentCheckBox.setChecked(false);
        listener.activity.attachmentContainer.setVisibility(View.GONE);
    }
}
