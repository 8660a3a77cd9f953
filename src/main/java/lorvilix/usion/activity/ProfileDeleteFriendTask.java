/*
 * Removes a friend from the server roster on a background thread behind a loading dialog. On
 * success it deletes the friend from the local database and finishes activities back to
 * MainActivity. On failure it shows a toast.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.ActivityStack;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

public final class ProfileDeleteFriendTask extends AsyncTask<String, Void, Boolean> {
    LoadingDialog progressDialog;
    String username;
    final ProfileActivity activity;

    public ProfileDeleteFriendTask(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(String... args) {
        // Keeps the argument, a JID, so onPostExecute can reduce it to the bare username for the
        // local delete.
        this.username = args[0];
        return Boolean.valueOf(XmppService.removeUser(args[0]));
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // The local row is deleted only after the server accepted the removal.
        if (result) {
            progressDialog.dismiss();
            this.activity.database.deleteFriend(ChatUtils
                    .getUsernameFromJid(this.username));
            ActivityStack.getInstance().finishActivitiesUntil(
                    MainActivity.class);
        } else {
            progressDialog.dismiss();
            Toast.makeText(this.activity.context, "删除好友失败", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        // The dialog text comes from the create_group_process string resource.
        this.progressDialog = new LoadingDialog(this.activity.context, this.activity.context.getResources().getString(R.string.create_group_process));
        this.progressDialog.show();
        super.onPreExecute();
    }
}
