/*
 * Fetches version information on a worker thread and posts it to ConversationFragment's static
 * handler.
 */
package lorvilix.usion.activity;

import android.os.Bundle;
import android.os.Message;

import lorvilix.usion.core.ApiClient;

final class VersionCheckThread extends Thread
{
  final NetworkReceiver receiver;

  VersionCheckThread(NetworkReceiver receiver)
  {
    this.receiver = receiver;
  }

  @Override
  public final void run()
  {
    super.run();
    ApiClient.getInstance();
    String versionInfo = ApiClient.getDownloadPath(this.receiver.fragment.getActivity());
    // A null result sends no message, so no update dialog appears.
    if (versionInfo != null)
    {
      // The message has what 1 and a "versionInfo" string in its bundle, which is exactly what
      // VersionHandler expects in its case 1.
      Message message = ConversationFragment.handler.obtainMessage(1);
      Bundle bundle = new Bundle();
      bundle.putString("versionInfo", versionInfo);
      message.setData(bundle);
      ConversationFragment.handler.sendMessage(message);
    }
  }
}
