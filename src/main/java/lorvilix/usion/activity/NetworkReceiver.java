/*
 * Reacts to connectivity broadcasts by showing or hiding the offline header, and while online
 * starts a version check.
 */
package lorvilix.usion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.view.View;
import lorvilix.usion.util.NetworkUtil;

final class NetworkReceiver extends BroadcastReceiver
{
  final ConversationFragment fragment;

  private NetworkReceiver(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The byte argument is ignored; it only selects this overload, which delegates to the private
   * constructor.
   */
  NetworkReceiver(ConversationFragment fragment, byte unused)
  {
    this(fragment);
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (NetworkUtil.isNetworkAvailable(this.fragment.getActivity()))
    {
      // The static flag acts as a one-shot gate: it is cleared before the thread starts, so
      // further broadcasts start no more checks until an update dialog button sets it back to
      // true.
      if (ConversationFragment.enabled)
      {
        ConversationFragment.enabled = false;
        new VersionCheckThread(this).start();
      }
      this.fragment.headerText.setVisibility(View.GONE);
    }
    else
    {
      this.fragment.headerText.setVisibility(View.VISIBLE);
    }
  }
}
