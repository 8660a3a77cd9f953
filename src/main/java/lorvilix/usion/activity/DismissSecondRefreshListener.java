/*
 * Closes the optional-update dialog and then starts the update.
 */
package lorvilix.usion.activity;

import android.view.View;

final class DismissSecondRefreshListener
  implements View.OnClickListener
{
  final ConversationFragment fragment;

  DismissSecondRefreshListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    this.fragment.optionalUpdateDialog.dismiss();
    this.fragment.startUpdate();
  }
}
