/*
 * Repost entry of the long-press menu: it closes the menu and starts RepostActivity with the
 * chosen message.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.entity.Msg;

final class RepostClickListener implements View.OnClickListener
{
    final MessageLongClickListener owner;
    final Msg msg;

    RepostClickListener(MessageLongClickListener owner, Msg msg)
    {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.dialog.dismiss();
        Intent intent = new Intent(this.owner.activity.context, RepostActivity.class);
        // The Msg travels in the "msg" extra, so putExtra needs Msg to be Parcelable or
        // Serializable.
        intent.putExtra("msg", this.msg);
        this.owner.activity.startActivity(intent);
    }
}
