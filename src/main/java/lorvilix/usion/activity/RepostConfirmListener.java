/*
 * Confirm button of the repost dialog: it closes the dialog, then forwards the activity's current
 * message to the chosen target.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.view.View;

final class RepostConfirmListener implements View.OnClickListener {
  final String name;
  final String[] tags;
  final Dialog dialog;
  final RepostActivity activity;

  RepostConfirmListener(RepostActivity activity, Dialog dialog, String[] tags, String name) {
    this.activity = activity;
    this.dialog = dialog;
    this.tags = tags;
    this.name = name;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
    // tags[0] is the target id and tags[2] its type, following the {id, display name, type} order
    // that RepostItemClickListener builds.
    RepostActivity.forwardMessage(this.activity, this.activity.msg, this.tags[0], this.tags[2], this.name);
  }
}
