/*
 * Background task that creates a group chat room, joins it, invites the contacts picked in
 * SelectContactsActivity and records the room's members in the local database, reporting each
 * stage to a loading dialog. createGroup records the outcome in status. onPostExecute reads status
 * on the UI thread and either opens the new room or shows an error dialog. onPreExecute must run
 * first, because it creates the dialog that the progress and result callbacks use.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.activity.muc.MultiUserChatActivity;
import lorvilix.usion.activity.muc.packet.CreateRoomIQ;
import lorvilix.usion.activity.muc.packet.InvitationIQ;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ActivityStack;
import lorvilix.usion.util.ChatUtils;

import org.jivesoftware.smack.XMPPException;

final class CreateGroupTask extends AsyncTask
{
    String limit;
    private LoadingDialog progressDialog;
    String detail;
    final SelectContactsActivity activity;
    /**
     * Outcome code: -1 means success, 0 room creation failed, 1 join failed and 2 the invitation
     * request threw. Any other value is the error code from the invitation response, where 5 means
     * the member limit was reached.
     */
    int status = 0;

    CreateGroupTask(SelectContactsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 创建群组
     */
    private String createGroup(String[] groups)
    {
        // Only the first string passed to execute is used, as the room name.
        String name = groups[0];
        // Progress values 0, 1 and 2 select the creating, joining and inviting messages in
        // onProgressUpdate.
        publishProgress(new Integer[] { Integer.valueOf(0) });
        CreateRoomIQ iq;
        try
        {
            iq = MucRoomManager.getInstance().createRoom(name);
        }
        catch (XMPPException e)
        {
            e.printStackTrace();
            this.status = 0;
            return e.getMessage();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            this.status = 0;
            return e.getMessage();
        }
        publishProgress(new Integer[] { Integer.valueOf(1) });
        // The create response's result is the new room's id, which is used for joining, inviting
        // and the database rows.
        String roomId = iq.getResult();
        try
        {
            MucRoomManager.getInstance().joinRoom(activity.context, roomId);
        }
        catch (XMPPException e)
        {
            e.printStackTrace();
            this.status = 1;
            return e.getMessage();
        }
        publishProgress(new Integer[] { Integer.valueOf(2) });
        // With no picked contacts, the invitation and member records are skipped and the task
        // still ends with status -1.
        if ((this.activity.originalContacts != null) && (this.activity.originalContacts.size() > 0))
        {
            try
            {
                Context context = activity.context;
                InvitationIQ i = MucRoomManager.getInstance().sendInvitation(roomId, this.activity.originalContacts);
                String succeed = i.getSucceed();
                // On the text false, the server's error code becomes status and the room id is
                // returned without recording members. For code 5 the error text and the member
                // limit are kept for the warning dialog.
                if (succeed.equals("false"))
                {
                    this.status = Integer.parseInt(i.getErrorCode());
                    if (this.status == 5)
                    {
                        detail = i.getErrorText();
                        limit = i.getMaxUsers();
                    }
                    return roomId;
                }
                // The current user is saved as owner first, then each invited contact with role
                // none, each with its own path from resolveRoomPath.
                this.activity.database.saveRoomUser(ChatUtils.getUserJid(activity.context), MucRoomManager.getInstance().getRoomDirectory(activity.context), "owner", roomId, true);
                for (int k = 0; k < this.activity.originalContacts.size(); k++)
                {
                    String j = ChatUtils.toUserJid(this.activity.originalContacts.get(k));
                    this.activity.database.saveRoomUser(j, MucRoomManager.getInstance().resolveRoomPath(activity.context, j), "none", roomId, false);
                }
            }
            catch (XMPPException e)
            {
                e.printStackTrace();
                this.status = 2;
                return e.getMessage();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
                this.status = 2;
                return e.getMessage();
            }
        }
        // Reached after joining and, when contacts were picked, after a successful invitation.
        this.status = -1;
        return roomId;
    }

    protected final  Object doInBackground(Object[] objects)
    {
        return  createGroup((String[])objects);
    }

    protected final  void onPostExecute(Object roomId)
    {
        // The result is an error message for status 0, 1 and 2, and the room id otherwise.
        String result = (String)roomId;
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        switch (this.status)
        {
        // Codes 3 and 4, and any code not listed, show the generic failure text without detail.
        case 3:
        case 4:
        default:
            SelectContactsActivity.showMessageDialog(this.activity, this.activity.getString(R.string.create_room_failed));
            break;
        case -1:
            Intent intent = new Intent(this.activity.context, MultiUserChatActivity.class);
            intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, result);
            this.activity.startActivity(intent);
            ActivityStack.getInstance().finishActivitiesUntil(MainActivity.class);
            return;
        case 0:
            SelectContactsActivity.showMessageDialog(this.activity, this.activity.getString(R.string.create_room_failed) + result);
            return;
        case 1:
            SelectContactsActivity.showMessageDialog(this.activity, this.activity.getString(R.string.join_room_failed) + result);
            return;
        case 2:
            SelectContactsActivity.showMessageDialog(this.activity, this.activity.getString(R.string.send_invitation_failed) + result);
            return;
        case 5:
            // The warning shows the limit parsed from the invitation response, and its button
            // callback does nothing.
            new DialogBuilder(activity.context).setTitle(R.string.warming_title).setMessage("您的群成员已达上限" + limit + "人")
                    .setPositiveButton(new EmptyActionCallback(this)).show();
        }
    }

    protected final void onPreExecute()
    {
        progressDialog = new LoadingDialog(activity.context, R.string.loading_please);
        progressDialog.show();
        super.onPreExecute();
    }

    protected final  void onProgressUpdate(Object[] values)
    {
    	Integer [] arg = (Integer[]) values;
        super.onProgressUpdate(values);
        // Only the first published value is read; values not listed leave the message unchanged.
        switch (arg[0])
        {
        case 0:
            progressDialog.setMessage(R.string.createing_room);
            return;
        case 1:
            progressDialog.setMessage(R.string.joining_room);
            return;
        case 2:
            progressDialog.setMessage(R.string.sending_invitation);
            return;
        }
    }
}
