/*
 * Loads the room's members from the local database behind a loading dialog. Then, on the UI
 * thread, it builds the members adapter, binds it to the grid and shows the member count. The
 * adapter stays null until this step, and other listeners check for that.
 */
package lorvilix.usion.activity.muc;

import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.adapter.RoomUsersAdapter;
import lorvilix.usion.component.LoadingDialog;

final class LoadMembersTask extends AsyncTask 
{
    LoadMembersTask(final MucRoomSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object[] params)
    {
        // The activity's users field is replaced here, off the UI thread. onPostExecute reads this
        // same field instead of the result.
        this.activity.users = this.activity.database.getRoomUsers(this.activity.roomId);
        return this.activity.users;
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        this.activity.adapter = new RoomUsersAdapter(this.activity, this.activity.users, this.activity.database.isRoomCreator(this.activity.roomId), this.activity.roomId);
        this.activity.adapter.setListener(this.activity);
        this.activity.memberGrid.setAdapter(this.activity.adapter);
        this.progressDialog.dismiss();
        
        // For an empty room, the count label keeps whatever visibility the layout gave it.
        if(!this.activity.users.isEmpty())
        {
        	this.activity.blockCheck.setVisibility(View.VISIBLE);
        	this.activity.blockCheck.setText(this.activity.context.getString(R.string.mucroomsetting_members, this.activity.users.size()));
        }
        
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute()
    {
        this.progressDialog = new LoadingDialog(this.activity.context, R.string.waiting_msg);
        this.progressDialog.show();
        super.onPreExecute();
    }

    final MucRoomSettingActivity activity;

    LoadingDialog progressDialog;
}
