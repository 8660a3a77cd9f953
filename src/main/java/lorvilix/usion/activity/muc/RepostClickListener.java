/*
 * Closes the operation dialog and opens RepostActivity with the chosen message as the "msg" extra.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.RepostActivity;
import lorvilix.usion.entity.Msg;

final class RepostClickListener implements View.OnClickListener {
    private final Msg msg;
    private final MessageLongClickListener parent;

    RepostClickListener(MessageLongClickListener listener, Msg msg) {
        super();
        parent = listener;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view) {
        parent.dialog.dismiss();
        Intent intent = new Intent(parent.activity.context, RepostActivity.class);
        // Msg must be Serializable or Parcelable for this putExtra call to compile.
        intent.putExtra("msg", msg);
        parent.activity.startActivity(intent);
    }
}
