/*
 * Main-thread handler that adds messages to ChatActivity's list. Codes 1 and 5 both add the Msg in
 * obj, save it to the database under the peer's username, store the returned row id on it, refresh
 * the list and scroll to the end. Code 3 only refreshes the list, and other codes are ignored.
 */
package lorvilix.usion.activity;

import android.os.Handler;
import android.os.Message;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class ChatMessageHandler extends Handler
{

    final ChatActivity activity;

    ChatMessageHandler(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 5:
            Msg msgobj = (Msg)msg.obj;
            activity.messages.add(msgobj);
            long rowId = activity.database.saveMessage(msgobj, ChatUtils.getUsernameFromJid(activity.userJid));
            // The object already in the list receives the row id, so the adapter's rows see it
            // without a second add.
            msgobj.setRowid(rowId);
            activity.messageAdapter.notifyDataSetChanged();
            activity.messageList.setSelection(activity.messages.size());
            break;

        case 1: // '\001'
            Msg newMsg = (Msg)msg.obj;
            activity.messages.add(newMsg);
            long rowid = activity.database.saveMessage(newMsg, ChatUtils.getUsernameFromJid(activity.userJid));
            newMsg.setRowid(rowid);
            activity.messageAdapter.notifyDataSetChanged();
            activity.messageList.setSelection(activity.messages.size());
            break;

        case 3: // '\003'
            activity.messageAdapter.notifyDataSetChanged();
            break;
        }
    }
}
