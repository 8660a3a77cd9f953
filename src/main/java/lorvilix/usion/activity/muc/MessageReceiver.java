/*
 * Handles the app's broadcasts for the group chat screen and applies each to the activity's
 * message list, database or tip banner, depending on the intent action. Messages for this room are
 * appended and marked read. Messages from other rooms or from one-to-one chats appear in
 * inviteView, and a hider runnable kept in pendingRunnable hides them 3500 ms later. Other actions
 * update file status by row id, refresh the adapter, rejoin the room after a reconnect, append
 * reposts, turn revoked messages into notices and merge history messages in date order.
 */
package lorvilix.usion.activity.muc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import android.view.View;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.util.Collections;

final class MessageReceiver extends BroadcastReceiver
{

    final MultiUserChatActivity activity;
    
    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        // The two received-message actions are compared ignoring case; all the other actions use
        // exact equals.
        if("lorvilix.usion.groupchat.receivedmessage".equalsIgnoreCase(s))
        {
            Msg mucmsg = (Msg)intent.getSerializableExtra("msg");
            // Domains are stripped from both the sender and roomJid before comparing, so only the
            // remaining part decides the match.
            if(ChatUtils.stripDomain(mucmsg.getSender()).equals(ChatUtils.stripDomain(activity.roomJid)))
            {
            	activity.msgList.add(mucmsg);
            	activity.messageAdapter.notifyDataSetChanged();
                // The flag is set on the same object already added to msgList, so the displayed
                // item becomes read as well, and updateMessage then stores it.
                mucmsg.setIsRead(1);
                activity.database.markMessagesRead(ChatUtils.getUsernameFromJid(activity.roomJid));
                activity.database.updateMessage(mucmsg, ChatUtils.getUsernameFromJid(activity.roomJid));
            } else
            {
                String sender = mucmsg.getSender();
                String roomName = activity.database.getRoomName(ChatUtils.stripDomain(sender));
                // The tip reads roomName-resource:message. If getRoomName returns null,
                // String.valueOf turns it into the text "null".
                sender = (new StringBuilder(String.valueOf(roomName))).append("-").append(ChatUtils.getResourcePart(sender)).toString();
                activity.inviteView.setText((new StringBuilder(String.valueOf(sender))).append(":").append(mucmsg.getMsg()).toString());
                activity.inviteView.setVisibility(View.VISIBLE);
                activity.inviteView.setTag(mucmsg);
                // Any earlier hider is cancelled, so a new tip stays up for the full 3500 ms
                // instead of disappearing on the old timer.
                if(activity.pendingRunnable != null)
                	activity.uiHandler.removeCallbacks(activity.pendingRunnable);
                activity.pendingRunnable = new GroupTipHider(this);
                activity.uiHandler.postDelayed(activity.pendingRunnable, 3500L);
            }
        } else
        if("lorvilix.usion.chat.receivedmessage".equalsIgnoreCase(s))
        {
            Msg chatmsg = (Msg)intent.getSerializableExtra("msg");
            String senderJid = chatmsg.getSender();
            String username = ChatUtils.getUsernameFromJid(senderJid);
            String realFrom = chatmsg.getRealFrom();
            // Without a realFrom, the sender JID is used, which gives sender/username:message.
            if(realFrom == null)
                realFrom = senderJid;
            realFrom = (new StringBuilder(String.valueOf(realFrom))).append("/").append(username).toString();
            activity.inviteView.setText((new StringBuilder(String.valueOf(realFrom))).append(":").append(chatmsg.getMsg()).toString());
            activity.inviteView.setVisibility(View.VISIBLE);
            activity.inviteView.setTag(chatmsg);
            if(activity.pendingRunnable != null)
                activity.uiHandler.removeCallbacks(activity.pendingRunnable);
            activity.pendingRunnable = new ChatTipHider(this);
            activity.uiHandler.postDelayed(activity.pendingRunnable, 3500L);
        }
        else if("lorvilix.wesion.chat.filestatus.update".equals(s))
        {
            Msg updatedMsg = (Msg)intent.getSerializableExtra("msg");
            int i;
            for(i = activity.msgList.size() - 1; i >= 0; i--)
            {
                // Every entry with the same row id is updated, not only the first one found.
                if(updatedMsg.getRowid() != activity.msgList.get(i).getRowid())
                    continue;
                activity.msgList.get(i).setStatus(updatedMsg.getStatus());
                activity.msgList.get(i).setProgress(updatedMsg.getProgress());
                activity.msgList.get(i).setFileSize(updatedMsg.getFileSize());
                activity.msgList.get(i).setMessageID(updatedMsg.getMessageID());
                MultiUserChatActivity.refreshItemByRowid(activity, activity.mucMessageList, updatedMsg.getRowid());
            }

            return;
        }
    	else if("lorvilix.wesion.adapter.notifyDataSetChanged".equals(s))
            activity.messageAdapter.notifyDataSetChanged();
        else if("lorvilix.wesion.connection_connected".equals(s))
        {
             // After a reconnect, the room is joined again on the thread pool.
             JoinRoomTask task = new JoinRoomTask(activity);
             task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }else if("lorvilix.wesion.repost".equals(s))
        {
            Msg repostedMsg = (Msg)intent.getSerializableExtra("msg");
            // Unlike the group branch, this check uses contains on the full sender, so the sender
            // only has to include roomJid as a substring.
            if(repostedMsg.getSender().contains(activity.roomJid))
            {
            	activity.msgList.add(repostedMsg);
            	activity.messageAdapter.notifyDataSetChanged();
                repostedMsg.setIsRead(1);
                activity.database.markMessagesRead(ChatUtils.getUsernameFromJid(activity.roomJid));
                activity.database.updateMessage(repostedMsg, ChatUtils.getUsernameFromJid(activity.roomJid));
            }
        }else if("lorvilix.wesion.revoke".equals(s))
        {
        	// Playback is stopped before any message content is replaced.
        	activity.messageAdapter.stopPlayback();
            s = intent.getStringExtra("messageID");
            String revokedText = intent.getStringExtra("msg");
            int j;
            for(j = activity.msgList.size() - 1; j >= 0; j--)
            {
                // A revoke intent must carry a messageID extra, or this line throws; the notice
                // text comes from the msg extra.
                if(!s.equals(activity.msgList.get(j).getMessageID()))
                    continue;
                activity.msgList.get(j).setStatus(Msg.STATUS[6]);
                activity.msgList.get(j).setMsgType(Msg.MSG_TYPE[2]);
                activity.msgList.get(j).setMsg(revokedText);
                activity.messageAdapter.notifyDataSetChanged();
            }

        }else if("lorvilix.usion.groupchat.history.message".equals(s))
        {
            Msg msg2 = (Msg)intent.getSerializableExtra("msg");
            if(msg2.getSender().contains(activity.roomJid))
            {
            	// Inserting at the head and then sorting puts out-of-order history into ascending
            	// date order. The sort is stable, so messages with equal dates keep their
            	// insertion order.
            	activity.msgList.add(0, msg2);
                Collections.sort(activity.msgList, new MessageDateComparator(this));
            }
            // The adapter is refreshed even when the history message belongs to another room.
            activity.messageAdapter.notifyDataSetChanged();
        }
    }

    private MessageReceiver(MultiUserChatActivity multiuserchatactivity)
    {
    	activity = multiuserchatactivity;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    MessageReceiver(MultiUserChatActivity multiuserchatactivity, byte byte0)
    {
        this(multiuserchatactivity);
    }
}
