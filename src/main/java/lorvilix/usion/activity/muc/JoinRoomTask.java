/*
 * Joins the activity's room off the UI thread by asking XmppService for a MultiUserChat, which is
 * stored in activity.multiUserChat. The outcome is mapped to one of three result codes.
 * onPostExecute shows a toast on either failure. An XMPP error also finishes the activity, while
 * any other exception leaves it open. MessageReceiver starts this task again when a
 * connection-connected broadcast arrives.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.XMPPException;

final class JoinRoomTask extends AsyncTask
{

    /**
     * These are constant variables, which is what allows them to be used as case labels in
     * onPostExecute.
     */
    final int RESULT_XMPP_ERROR = 1;
    final int RESULT_ERROR = 2;
    final int RESULT_OK = 3;
    final MultiUserChatActivity activity;
    private Integer joinRoom()
    {
        try
        {
            MucRoomManager.getInstance();
            activity.multiUserChat = XmppService.instance.getMultiUserChat(activity.roomJid, MucRoomManager.getRoomDirectory(activity.context));
        }
        catch(XMPPException xmppexception)
        {
            xmppexception.printStackTrace();
            return RESULT_XMPP_ERROR;
        } catch (Exception e) {
             e.printStackTrace();
             return RESULT_ERROR;
        }
        // The result is boxed to an Integer, which onPostExecute unboxes for the switch.
        return RESULT_OK;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return joinRoom();
    }

    protected final void onPostExecute(Object obj)
    {
        Integer val = (Integer)obj;
        super.onPostExecute(val);
        switch (val)
        {
	        case RESULT_XMPP_ERROR:
	            Toast.makeText(activity.context, "加入群失败！", Toast.LENGTH_SHORT).show();
	        	activity.finish();
	        	break;
	        case RESULT_ERROR:
            	Toast.makeText(activity.context, "加入群失败！", Toast.LENGTH_SHORT).show();
	        	break;
	        case RESULT_OK:
	        	break;
        }
    }

    JoinRoomTask(MultiUserChatActivity multiUserChatActivity)
    {
    	activity = multiUserChatActivity;
    }
}
