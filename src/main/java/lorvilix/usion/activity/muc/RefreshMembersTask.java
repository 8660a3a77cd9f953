/*
 * Refreshes the room's member list and rebuilds the group avatar in the background, then updates
 * the stored member count. refreshMembers fetches the users from the server and replaces the
 * room's rows in the database. It reloads activity.members from those rows, scales up to nine
 * member avatars into slot-sized thumbnails, and saves the composed bitmap. A null result means
 * success: onPostExecute then writes usercount, updates the title through setRoomInfo and marks
 * the room as joined. An XMPP or IllegalStateException instead returns its message, which skips
 * those updates.
 */
package lorvilix.usion.activity.muc;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;

import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.entity.BitmapEntity;
import lorvilix.usion.util.AvatarUtils;
import lorvilix.usion.util.ChatUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

final class RefreshMembersTask extends AsyncTask
{
    final MultiUserChatActivity activity;
    private String refreshMembers()
    {
        try
        {
            MucRoomManager.getInstance();
            RoomUsersIQ iq = MucRoomManager.getRoomUsers(ChatUtils.toServiceJid(activity.roomJid));
            // Old rows are deleted before the new ones are saved, so members who left the room are
            // dropped.
            activity.database.deleteRoomUsers(activity.roomJid);
            for(RoomUsersIQ.User user : iq.getUsers())
            {
                activity.database.saveRoomUser(user.getJid(), user.getNickname(), user.getAffiliation(), activity.roomJid,user.isPresence());
            }
            activity.members.clear();
            // activity.members is reloaded from the database rather than from the IQ, so it
            // reflects exactly what was stored.
            activity.members.addAll(activity.database.getRoomUsers(activity.roomJid));
            int i = activity.members.size();
            ArrayList thumbnails = new ArrayList();
            // the group avatar is composed of at most nine member avatars
            if(i > 9)
                i = 9;
            // Exactly i slots are requested, so thumbnail j fits slot j; for example, 12 members
            // give 9 slots and 4 members give 4.
            List<BitmapEntity> iconSlots = AvatarUtils.getIconEntities(activity.context, i);
            for(int j = 0; j < i; j++)
            {
                String jid = activity.members.get(j).getJid();
                Bitmap bitmap = MultiUserChatActivity.getAvatar(activity, jid);
                // The slot width is used for both dimensions, so each thumbnail is square.
                Bitmap bobj = ThumbnailUtils.extractThumbnail(bitmap, (int) iconSlots.get(j).getWidth(), (int) iconSlots.get(j).getWidth());
                thumbnails.add(bobj);
            }

            Bitmap bitmaps = AvatarUtils.composeBitmap(iconSlots, thumbnails);

            Context mcontext = activity.context;
            AvatarUtils.saveGroupAvatar(bitmaps, activity.roomJid);
        }
        catch(XMPPException xmppexception)
        {
            xmppexception.printStackTrace();
            return xmppexception.getMessage();
        }
        catch(IllegalStateException illegalstateexception)
        {
            illegalstateexception.printStackTrace();
            return illegalstateexception.getMessage();
        } catch (IOException e) {
            e.printStackTrace();  
        }
        return null;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return refreshMembers();
    }

    protected final void onPostExecute(Object obj)
    {
        String result = (String)obj;
        if(result == null)
        {
            ContentValues contentvalues;
            // The count comes from the full reloaded list, not the capped avatar count, so 12
            // members store 12.
            activity.memberCount = activity.members.size();
            contentvalues = new ContentValues();
            contentvalues.put("usercount", Integer.valueOf(activity.memberCount));
            activity.database.updateRooms(contentvalues, activity.roomJid);
            activity.setRoomInfo(activity.roomName,activity.memberCount);
            activity.database.setRoomJoined(activity.roomJid);
        }
        super.onPostExecute(result);
    }

    RefreshMembersTask(MultiUserChatActivity multiuserchatactivity)
    {
        activity = multiuserchatactivity;
    }
}
