/*
 * Handles messages on the conversation screen's behalf without keeping the fragment reachable.
 */
package lorvilix.usion.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class VersionHandler extends Handler
{
  private final WeakReference<ConversationFragment> fragmentRef;

  VersionHandler(ConversationFragment fragment)
  {
    // Only a weak reference is kept, so a pending message does not stop the fragment from being
    // garbage collected.
    this.fragmentRef = new WeakReference<ConversationFragment>(fragment);
  }

  @Override
  public final void handleMessage(Message message)
  {
    ConversationFragment fragment = this.fragmentRef.get();
    // Once the fragment has been collected, incoming messages are dropped.
    if (fragment != null)
    {
      switch (message.what)
      {
      // Case 1 carries the "versionInfo" string that VersionCheckThread puts in the message.
      case 1:
        fragment.handleVersionResult(message.getData().getString("versionInfo"));
        break;
      default:
        break;
      }
    }
  }
}
