/*
 * Confirm-button callback for deleting one message. It deletes the row at the owner's stored
 * position from the chat database. Only when the database reports a deleted row does it remove the
 * entry from the in-memory list and refresh the adapter; otherwise it shows a failure toast. It
 * reaches the activity through owner.owner, which goes from DeleteMessageClickListener to
 * MessageLongClickListener.
 */
package lorvilix.usion.activity;

import android.widget.Toast;

import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class DeleteMessageAction
        implements DialogCallback
{
    final DeleteMessageClickListener owner;

    DeleteMessageAction(DeleteMessageClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAction()
    {
        // The JID is reduced to a username, and that username is passed to whichever delete call
        // runs.
        String username = ChatUtils.getUsernameFromJid(this.owner.owner.activity.userJid);
        String messageId = this.owner.owner.activity.messages.get(this.owner.position).getMessageID();
        // Playback stops before the list changes. The position was captured at long-press time, so
        // it only matches the right message if messages has not shifted since then.
        this.owner.owner.activity.messageAdapter.stopPlayback();
        // Messages without a server id are deleted by their local row id
        if (messageId == null)
        {
            long rowId = this.owner.owner.activity.messages.get(this.owner.position).getRowid();
            // A count above zero counts as success; zero leaves the list and adapter untouched.
            if (this.owner.owner.activity.database.deleteMessageById(username, rowId) > 0)
            {
                this.owner.owner.activity.messages.remove(this.owner.position);
                this.owner.owner.activity.messageAdapter.notifyDataSetChanged();
            }
            else
            {
                Toast.makeText(this.owner.owner.activity.context, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
        else if (this.owner.owner.activity.database.deleteMessageByMessageId(username, messageId) > 0)
        {
            this.owner.owner.activity.messages.remove(this.owner.position);
            this.owner.owner.activity.messageAdapter.notifyDataSetChanged();
        }
        else
        {
            Toast.makeText(this.owner.owner.activity.context, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }
}
