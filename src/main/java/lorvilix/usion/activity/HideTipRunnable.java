/*
 * Hides the chat screen's status tip; MessageReceiver posts it 3.5 seconds after showing a notice
 * from another conversation.
 */
package lorvilix.usion.activity;

import android.view.View;

final class HideTipRunnable
    implements Runnable
{
    final MessageReceiver receiver;

    HideTipRunnable(MessageReceiver messagereceiver)
    {
        super();
        receiver = messagereceiver;
    }

    public final void run()
    {
        receiver.chatActivity.statusView.setVisibility(View.GONE);
    }
}
