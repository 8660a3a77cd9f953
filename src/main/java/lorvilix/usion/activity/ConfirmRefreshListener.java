/*
 * Button handler on the forced-update dialog that re-arms version checking and starts the update.
 */
package lorvilix.usion.activity;

import android.view.View;

final class ConfirmRefreshListener
  implements View.OnClickListener
{
  final ConversationFragment fragment;

  ConfirmRefreshListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // This re-arms NetworkReceiver's one-shot version check, as ConfirmExecuteListener also does.
    ConversationFragment.enabled = true;
    this.fragment.forceUpdateDialog.dismiss();
    this.fragment.startUpdate();
  }
}
