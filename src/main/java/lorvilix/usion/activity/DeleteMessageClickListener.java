/*
 * Delete entry of the long-press menu: it closes the menu and opens a confirmation dialog. Only
 * that dialog's positive button runs DeleteMessageAction, using the position stored here.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class DeleteMessageClickListener implements View.OnClickListener
{
    final MessageLongClickListener owner;
    final int position;

    DeleteMessageClickListener(MessageLongClickListener owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.dialog.dismiss();
        // The delete happens only through the positive button; the negative button is given no
        // callback.
        new DialogBuilder(this.owner.activity.context).setTitle("删除").setMessage("是否删除该消息？").setPositiveButton(new DeleteMessageAction(this)).setNegativeButton((DialogCallback)null).show();
    }
}
