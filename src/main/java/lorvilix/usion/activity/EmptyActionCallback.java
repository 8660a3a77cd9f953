/*
 * Dialog callback with no action, used for the positive button of CreateGroupTask's member-limit
 * warning.
 */
package lorvilix.usion.activity;

import lorvilix.usion.component.DialogCallback;

final class EmptyActionCallback
  implements DialogCallback
{
  final CreateGroupTask task;

  EmptyActionCallback(CreateGroupTask task)
  {
    this.task = task;
  }
  
  @Override
  public final void onAction()
  {
  }
}
