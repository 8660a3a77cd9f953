/*
 * Opens the conversation for the message stored as the tag of the activity's inviteView when that
 * view is clicked. A Msg of type Msg.TYPE[5] reopens MultiUserChatActivity for a room taken from
 * the sender. Any other type opens ChatActivity for the sender and closes the current screen.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.activity.ChatActivity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class ChatRedirectClickListener implements View.OnClickListener {
    private final MultiUserChatActivity activity;
    
    ChatRedirectClickListener(MultiUserChatActivity multiuserchatactivity) {
        super();
        activity = multiuserchatactivity;
    }

    @Override
    public final void onClick(View view) {
        Msg msg = (Msg) activity.inviteView.getTag();
        String sender = msg.getSender();
        String username = ChatUtils.getUsernameFromJid(sender);
        String realFrom = msg.getRealFrom();

        if (Msg.TYPE[5].equalsIgnoreCase(msg.getType())) {
            Intent intent = new Intent(activity.context, MultiUserChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Keeps the sender up to its first dot as the room id, e.g. "abc.rooms.host" gives
            // "abc".
            String roomType = sender.split("\\.")[0];
            intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, roomType);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity.context, ChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("user", sender);
            intent.putExtra("name", username);
            intent.putExtra("nick", realFrom);
            activity.startActivity(intent);
            // Only this branch finishes the current activity.
            activity.finish();
        }
    }
}
