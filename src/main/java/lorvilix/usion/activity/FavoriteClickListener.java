/*
 * Menu action that enters multi-select mode with the long-pressed message already selected. If the
 * adapter is already in selection mode, it only closes the menu.
 */
package lorvilix.usion.activity;

import android.view.View;

import lorvilix.usion.entity.Msg;

final class FavoriteClickListener implements View.OnClickListener
{
    final MessageLongClickListener owner;
    final Msg msg;

    FavoriteClickListener(MessageLongClickListener owner, Msg msg)
    {
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.dialog.dismiss();
        if (!this.owner.activity.messageAdapter.isSelectionMode())
        {
            this.owner.activity.enterMultiSelect();
            // The key is the row id as a string, the same form DeleteMessagesTask parses back with
            // Long.valueOf.
            this.owner.activity.selectedMessages.put(String.valueOf(this.msg.getRowid()), this.msg);
            // The ticked row turns 删除 on, which an unticked, cancelled 多选 may have left off.
            this.owner.activity.setSelectionMode(true);
        }
    }
}
