/*
 * Closes the optional-update dialog without starting the update.
 */
package lorvilix.usion.activity;

import android.view.View;

final class DismissSecondDialogListener
  implements View.OnClickListener
{
  final ConversationFragment fragment;

  DismissSecondDialogListener(ConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // The shared enabled flag is not touched here, unlike the forced-dialog handlers.
    this.fragment.optionalUpdateDialog.dismiss();
  }
}
