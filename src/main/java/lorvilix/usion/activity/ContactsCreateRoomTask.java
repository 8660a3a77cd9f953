/*
 * Creates a new multi-user room from the contacts screen and moves into it. It runs four
 * background steps in order: a member-limit check, room creation, joining the returned room JID
 * and inviting the chosen contacts. Each step publishes a progress stage that relabels the loading
 * dialog. A failing step sets resultCode for that step (0 check, 1 create, 2 join, 3 invite, 5
 * over limit) and returns the exception message. onPostExecute switches on resultCode: -1 opens
 * the group chat, and every other code shows an error dialog. ApplyOpenCallback reads roomName,
 * memberCountText and members from this task.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.activity.muc.MultiUserChatActivity;
import lorvilix.usion.activity.muc.packet.CheckRoomIQ;
import lorvilix.usion.activity.muc.packet.CreateRoomIQ;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ActivityStack;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPException;

final class ContactsCreateRoomTask extends AsyncTask {
    String roomName;
    /**
     * Set by whichever step stops the run, and set to -1 only after every step has finished. The
     * initial 0 maps to the create-room error text.
     */
    int resultCode = 0;
    String memberCountText;
    /**
     * Fixed contacts followed by checked contacts. The list is used for the limit check, the
     * invitations and the overflow notice.
     */
    ArrayList<String> members;
    String maxMembersText;
    private LoadingDialog progressDialog;
    final ContactsActivity host;
    /**
     * Stage values published to onProgressUpdate; the invite stage is published as the literal 3.
     */
    final int statusCheck;
    final int statusCreate;
    final int statusInvite;

    ContactsCreateRoomTask(ContactsActivity activity) {
        host = activity;
        statusCheck = 0;
        statusCreate = 1;
        statusInvite = 2;
        members = new ArrayList();
    }

    /**
     * Returns the room JID on success, an exception message on a failed step, or an empty string
     * when over the limit. Read resultCode to tell these cases apart, not the string.
     */
    private String createRoomAndInvite(String... strings) {
        roomName = strings[0];
        members.addAll(host.fixedContacts);
        members.addAll(host.checkedContacts);
        publishProgress(new Integer[]{Integer.valueOf(this.statusCheck)});
        try {
            CheckRoomIQ checkRoomResult;
            MucRoomManager.getInstance();
            // The count sent is the member list plus one; for example, two fixed and three checked
            // contacts send "6".
            checkRoomResult = MucRoomManager.checkRoom(String.valueOf(members.size() + 1));
            if (checkRoomResult.getResult().equals("true")) {
                maxMembersText = checkRoomResult.getMaxUsers();
                memberCountText = checkRoomResult.getExceed();
                // A positive exceed stops the run before any room exists, returning an empty
                // string with code 5.
                if (Integer.parseInt(memberCountText) > 0) {
                    resultCode = 5;
                    return "";
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            this.resultCode = 0;
            return e.getMessage();
        } catch (XMPPException e) {
            e.printStackTrace();
            this.resultCode = 0;
            return e.getMessage();
        }
        // Reached only when the check reply was not "true" or its exceed was zero or less.
        publishProgress(new Integer[]{Integer.valueOf(this.statusCreate)});
        CreateRoomIQ createRoomResult;
        try {
            MucRoomManager.getInstance();
            createRoomResult = MucRoomManager.createRoom(roomName);
        } catch (XMPPException e) {
            e.printStackTrace();
            this.resultCode = 1;
            return e.getMessage();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            this.resultCode = 1;
            return e.getMessage();
        }
        publishProgress(new Integer[]{Integer.valueOf(this.statusInvite)});
        // The create reply's result serves as the room JID for joining, inviting and the chat
        // screen.
        String roomJid = createRoomResult.getResult();
        try {
            MucRoomManager.getInstance();
            // The room is joined before any invitation goes out, so a join failure returns code 2
            // and sends no invitations.
            MucRoomManager.joinRoom(host.context, roomJid);
        } catch (XMPPException e) {
            e.printStackTrace();
            this.resultCode = 2;
            return e.getMessage();
        }
        publishProgress(new Integer[]{Integer.valueOf(3)});
        // An empty member list skips the invitations and still ends in success.
        if (members != null && members.size() > 0) {
            try {
                MucRoomManager.getInstance();
                Context context = host.context;
                MucRoomManager.sendInvitation(roomJid, members);
            } catch (XMPPException e) {
                e.printStackTrace();
                this.resultCode = 3;
                return e.getMessage();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                this.resultCode = 3;
                return e.getMessage();
            }
        }
        // -1 tells onPostExecute that every step succeeded.
        this.resultCode = -1;
        return roomJid;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return createRoomAndInvite((String[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String result = (String) obj;
        super.onPostExecute(result);
        progressDialog.dismiss();
        Intent intent;
        switch (resultCode) {
            // On success, opens the group chat for the new room JID, then has ActivityStack finish
            // activities until MainActivity.
            case -1:
                intent = new Intent(host.context, MultiUserChatActivity.class);
                intent.putExtra(MultiUserChatActivity.ROOM_ID_EXTRA, result);
                host.startActivity(intent);
                ActivityStack.getInstance();
                ActivityStack.finishActivitiesUntil(MainActivity.class);
                return;
            // Check and create failures share the create-room error text, with the returned
            // message appended.
            case 0:
            case 1:
                new DialogBuilder(host.context).setTitle(R.string.group_title).setMessage(host.getString(R.string.create_room_error) + result).setPositiveButton((DialogCallback) null).show();
                return;
            case 3:
                new DialogBuilder(host.context).setTitle(R.string.group_title).setMessage(host.getString(R.string.invite_error) + result).setPositiveButton((DialogCallback) null).show();
                return;
            case 2:
                new DialogBuilder(host.context).setTitle(R.string.group_title).setMessage(host.getString(R.string.join_room_error) + result).setPositiveButton((DialogCallback) null).show();
                return;
            // Code 5 shows the limit from the check reply and offers an apply button handled by
            // ApplyOpenCallback.
            case 5:
                new DialogBuilder(host.context).setTitle(R.string.group_title).setMessage("您的群成员已达上限" + maxMembersText + "人").setPositiveButton("申请开通", new ApplyOpenCallback(this)).setNegativeButton((DialogCallback) null).show();
                return;
            // Any other code shows the create-room text without a message.
            default:
                new DialogBuilder(host.context).setTitle(R.string.group_title).setMessage(host.getString(R.string.create_room_error)).setPositiveButton((DialogCallback) null).show();
                return;
        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = new LoadingDialog(host.context, R.string.loading_create_room);
        progressDialog.show();
        super.onPreExecute();
    }

    /**
     * Stages 0 and 1 both show the create-room label, 2 shows joining and 3 shows inviting. Any
     * other value leaves the label unchanged.
     */
    @Override
    protected final void onProgressUpdate(Object[] objArr) {
        Integer[] numArr = (Integer[]) objArr;
        super.onProgressUpdate(numArr);
        switch (numArr[0].intValue()) {
            case 0:
            case 1:
                progressDialog.setMessage(R.string.create_room);
                return;
            case 2:
                progressDialog.setMessage(R.string.joining_room);
                return;
            case 3:
                progressDialog.setMessage(R.string.invite);
                return;
            default:
                return;
        }
    }
}
