/*
 * Button handler on the forced-update dialog that re-arms version checking and then runs ExitTask.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.util.ExitTask;

final class ConfirmExecuteListener
  implements View.OnClickListener
{
  final ConversationFragment fragment;

  ConfirmExecuteListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // Setting the shared static flag back to true lets NetworkReceiver start another version check
    // on the next connectivity broadcast.
    ConversationFragment.enabled = true;
    this.fragment.forceUpdateDialog.dismiss();
    new ExitTask(this.fragment.getActivity()).execute(new Void[0]);
  }
}
