/*
 * Opens the conversation for the Msg stored as the tag of ChatActivity's statusView. A message
 * whose type matches Msg.TYPE[5] opens MultiUserChatActivity for the room and finishes this chat;
 * any other type opens a ChatActivity for the sender, with the sender's username and nickname.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.muc.MultiUserChatActivity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class OpenChatClickListener
    implements android.view.View.OnClickListener
{

    final ChatActivity activity;

    OpenChatClickListener(ChatActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // The tag must hold a Msg before a click arrives, because a null tag throws at getSender.
        Msg statusMessage = (Msg)activity.statusView.getTag();
        String senderJid = statusMessage.getSender();
        String senderName = ChatUtils.getUsernameFromJid(senderJid);
        String nickname = statusMessage.getRealFrom();
        if (Msg.TYPE[5].equalsIgnoreCase(statusMessage.getType()))
        {
            Intent intent = new Intent(activity.context, MultiUserChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The room id is the sender JID up to its first dot; for example, a.b.c gives a.
            String roomJid = senderJid.split("\\.")[0];
            intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, roomJid);
            activity.startActivity(intent);
            activity.finish();
        } else
        {
            Intent intent = new Intent(activity.context, ChatActivity.class);
            // CLEAR_TOP reuses a ChatActivity already in the task and closes the activities above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("user", senderJid);
            intent.putExtra("name", senderName);
            intent.putExtra("nick", nickname);
            activity.startActivity(intent);
        }
    }
}
