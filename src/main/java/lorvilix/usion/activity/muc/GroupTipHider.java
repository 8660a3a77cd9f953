/*
 * Hides the activity's inviteView tip banner when run; MessageReceiver posts it 3500 ms after
 * showing a tip for a message from another room.
 */
package lorvilix.usion.activity.muc;
import android.view.View;

final class GroupTipHider  implements Runnable {

    final MessageReceiver receiver;

    public final void run()
    {
        receiver.activity.inviteView.setVisibility(View.GONE);
    }

    GroupTipHider(MessageReceiver messagereceiver)
    {
        receiver = messagereceiver;
    }
}
