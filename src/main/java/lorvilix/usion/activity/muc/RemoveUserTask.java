/*
 * Removes a user from the room by sending a RemoveUserIQ to the server behind a loading dialog.
 * The first parameter picks what follows. "0" rebuilds the group avatar through
 * RefreshAvatarRunnable after a member is removed. "1" treats the removal as the user leaving: it
 * deletes the room locally, broadcasts a room-list refresh and closes the settings screen. Any
 * failure comes back as a message string, with null meaning success, and is shown as a toast.
 */
package lorvilix.usion.activity.muc;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.activity.muc.packet.RemoveUserIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

final class RemoveUserTask extends AsyncTask
{
    RemoveUserTask(final MucRoomSettingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * params[0] is the mode and params[1] is the JID to remove. With fewer than two entries, this
     * throws an exception that neither catch block handles.
     */
    private String removeUser(final String ... params)
    {
        String error = null;
        try
        {
            MucRoomManager.getInstance();
            // The IQ is addressed to the room's service JID, not to the bare room id.
            String roomJid = ChatUtils.toServiceJid(this.activity.roomId);
            String jid = params[1];
            RemoveUserIQ removeUserIQ = new RemoveUserIQ();
            removeUserIQ.setRoomId(roomJid);
            removeUserIQ.setUserId(jid);
            removeUserIQ.setReason("del");
            removeUserIQ.setType(IQ.Type.SET);

            XMPPConnection connection = XmppConnection.getConnection();
            // Waits up to Smack's packet reply timeout. A missing reply gives a null response,
            // which becomes an XMPPException, and so does a reply of error type.
            if (connection.isConnected())
            {
                // Send the packet
                // Wait up to a certain number of seconds for a reply.
                RemoveUserIQ response = (RemoveUserIQ) XmppConnection.request(connection, removeUserIQ, SmackConfiguration.getPacketReplyTimeout());
                
                if (response == null)
                {
                    throw new XMPPException("服务器未响应");
                }
                else if (response.getType() == IQ.Type.ERROR)
                {
                    throw new XMPPException(response.getError());
                }
                else
                {
                    // Any mode other than "0" or "1" counts as success with nothing further done.
                    if("0".equals(params[0]))
                    {
	                    this.activity.runOnUiThread(new RefreshAvatarRunnable(this));
                    }
                    else if("1".equals(params[0]))
                    {
                    	// Leaving removes the local room, tells the room list, and closes the screen
                    	// with result 11, the same code as dissolving.
                    	this.activity.database.deleteRoom(this.activity.roomId);
                    	this.activity.sendBroadcast(new Intent(XmppService.ACTION_MUC_REFRESHROOMLIST));
                    	this.activity.setResult(11);
                    	this.activity.finish();
                    }
                }
            }
            else
            {
                // A dropped connection is reported through the same error string as a protocol
                // failure.
                throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            error = e.getMessage();
        }        
        catch (XMPPException e)
        {
            e.printStackTrace();
            error = e.getMessage();
        }

        return error;
    }

    @Override
    protected final Object doInBackground(final Object[] params)
    {
        // The cast holds because callers pass a String[] as the varargs array, as
        // LeaveConfirmListener does.
        return removeUser((String[])params);
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        String error = (String)result;
        this.progressDialog.dismiss();
        // Success shows nothing here, since its follow-up steps run in removeUser.
        if(error != null)
        {
            Toast.makeText(this.activity.context, error, Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute()
    {
        this.progressDialog = new LoadingDialog(this.activity.context, "请稍等...");
        this.progressDialog.show();
        super.onPreExecute();
    }

    final MucRoomSettingActivity activity;

    LoadingDialog progressDialog;
}
