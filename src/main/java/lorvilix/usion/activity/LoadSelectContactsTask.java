/*
 * Loads the friends list from the database off the UI thread and sorts it. Then, on the UI thread,
 * it builds a ContactAdapter and sets it on the contact list, showing a loading dialog in the
 * meantime.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.component.LoadingDialog;

import java.util.Collections;

final class LoadSelectContactsTask extends AsyncTask<Void, Void, Void>
{
    final SelectContactsActivity activity;
    LoadingDialog progressDialog;

    LoadSelectContactsTask(SelectContactsActivity activity)
    {
        this.activity = activity;
    }

    protected final Void doInBackground(Void[] params)
    {
        this.activity.friends = this.activity.database.getFriends();
        // Sorting uses FriendEntity's natural order. It must happen before ContactAdapter is
        // built, because the adapter's letter grouping compares neighbouring entries.
        Collections.sort(this.activity.friends);
        return null;
    }

    protected final void onPostExecute(Void arg)
    {
        this.activity.friendLoader = new ContactAdapter(this.activity);
        this.activity.contactListView.setAdapter(this.activity.friendLoader);
        this.progressDialog.dismiss();
        super.onPostExecute(arg);
    }

    protected final void onPreExecute()
    {
        this.progressDialog = new LoadingDialog(this.activity.context, this.activity.context.getResources().getString(R.string.loading_contacts_please));
        this.progressDialog.show();
        super.onPreExecute();
    }
}
