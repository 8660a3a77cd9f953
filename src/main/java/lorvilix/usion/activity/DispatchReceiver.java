/*
 * Listens for the file-dispatch broadcast and hands the actual sending to a worker thread.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DispatchReceiver extends BroadcastReceiver
{
  final ConversationFragment fragment;

  DispatchReceiver(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // The action is compared case-sensitively; onReceive runs on the main thread, so the
    // per-recipient sending is moved to a new thread.
    if ("lorvilix.wesion.chat.file.dispatch".equals(intent.getAction()))
      new Thread(new FileDispatchRunnable(this)).start();
  }
}
