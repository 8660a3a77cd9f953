/*
 * Posted 50 ms after the micro-video fragment is added, this makes its container visible, reaching
 * the activity through the owning ChatAttachmentItemListener.
 */
package lorvilix.usion.activity;
import android.view.View;

final class ShowMicroVideoRunnable
    implements Runnable
{

    final ChatAttachmentItemListener owner;

    ShowMicroVideoRunnable(ChatAttachmentItemListener chatattachmentitemlistener)
    {
        owner = chatattachmentitemlistener;
    }

    public final void run()
    {
        owner.activity.findViewById(0x7f0c027e).setVisibility(View.VISIBLE);
    }
}
