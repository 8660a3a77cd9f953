/*
 * Reacts when a conversation's WaterDrop badge has been dragged away. For the two
 * Msg.TECHNIQUE_TYPE kinds, compared ignoring case, it resets the stored recent count to zero. For
 * any other type it marks the chat's messages read, using the user name taken from the jid. It
 * then sends a broadcast with an update action from the adapter's context.
 */
package lorvilix.usion.activity.adapter;

import android.content.Intent;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

final class DropClickListener implements com.dk.view.drop.OnDragCompeteListener {
  final MessageListAdapter adapter;
  
  final String type;
  
  final String jid;
  
  DropClickListener(MessageListAdapter adapter, String type, String jid) {
    this.adapter = adapter;
    this.type = type;
    this.jid = jid;
  }
  
  @Override
  public void onDrag() {
    if (Msg.TECHNIQUE_TYPE[1].equalsIgnoreCase(type)) {
      adapter.dbHelper.updateRecentNum(Msg.TECHNIQUE_TYPE[1], 0);
    } else if (Msg.TECHNIQUE_TYPE[0].equalsIgnoreCase(type)) {
      adapter.dbHelper.updateRecentNum(Msg.TECHNIQUE_TYPE[0], 0);
    } else {
    	adapter.dbHelper.markMessagesRead(ChatUtils.getUsernameFromJid(jid));
    } 
    Intent intent = new Intent("lorvilix.wesion.activity.ConversationFragment.update");
    adapter.context.sendBroadcast(intent);
  }
}
