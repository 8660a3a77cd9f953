/*
 * Queries the room's member number string in the background. When a string arrives, it is parsed
 * into memberCount and a size value, both are stored in the rooms table, a room-list refresh is
 * broadcast, and the title is updated through setRoomInfo. XMPP and IllegalStateException errors
 * are printed and give null, which skips every update.
 */
package lorvilix.usion.activity.muc;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.XMPPException;

final class RoomInfoTask extends AsyncTask
{

    final MultiUserChatActivity activity;
    private String fetchRoomInfo()
    {
        String roomInfo = null;
        try
        {
            // The member number string is read straight off the reply that queryMemberNumber
            // returns.
            roomInfo = MultiUserChatActivity.queryMemberNumber(activity).getMemberNumber();
        }
        catch(IllegalStateException illegalstateexception)
        {
            illegalstateexception.printStackTrace();
        }
        catch(XMPPException xmppexception)
        {
            xmppexception.printStackTrace();
        }
        return roomInfo;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return fetchRoomInfo();
    }

    protected final void onPostExecute(Object obj)
    {
        String result = (String)obj;
        super.onPostExecute(result);
        // Parsing errors are caught below. For example, "12;50" stores 12 and "50". A plain "12"
        // throws at index 1 after memberCount is already 12, so the field changes but nothing is
        // stored or broadcast.
        if(result != null)
        {
            try
            {
                // room info has the form "<member count>;<size>"
                activity.memberCount = Integer.parseInt(result.split(";")[0]);
                String size = result.split(";")[1];
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("usercount", Integer.valueOf(activity.memberCount));
                contentvalues.put("size", size);
                activity.database.updateRooms(contentvalues, activity.roomJid);
                // and tells the room list, which counted a room made in the app at its join, before the invitation
                activity.sendBroadcast(new Intent(XmppService.ACTION_MUC_REFRESHROOMLIST));
                activity.setRoomInfo(activity.roomName,activity.memberCount);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    RoomInfoTask(MultiUserChatActivity multiUserChatActivity)
    {
        activity = multiUserChatActivity;
    }
}
