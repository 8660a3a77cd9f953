/*
 * Runs when the delete dialog is confirmed. It clears the stored conversation for the chat's jid,
 * shows a toast, and sets result code 1 for the screen's caller.
 */
package lorvilix.usion.activity;

import android.widget.Toast;

import lorvilix.usion.component.DialogCallback;

final class DeleteConfirmListener
    implements DialogCallback
{
    final DeleteHistoryClickListener listener;

    DeleteConfirmListener(DeleteHistoryClickListener deletehistoryclicklistener)
    {
        super();
        listener = deletehistoryclicklistener;
    }

    public final void onAction()
    {
        listener.chatActivity.database.clearConversation(listener.chatActivity.jid);
        Toast.makeText(listener.chatActivity, "删除完成", Toast.LENGTH_LONG).show();
        listener.chatActivity.setResult(1);
    }
}
