/*
 * Deletes the messages picked in multi-select mode off the UI thread. onPreExecute shows a loading
 * dialog. doInBackground deletes each selected row and publishes each deleted message, so
 * onProgressUpdate removes it from the list on the UI thread. onPostExecute refreshes the adapter
 * and leaves multi-select when anything was deleted, and it dismisses the dialog either way.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import java.util.Iterator;
import java.util.Map;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

final class DeleteMessagesTask extends AsyncTask<Object, Object, Object>
{
    final ChatActivity activity;

    DeleteMessagesTask(ChatActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        boolean anyDeleted = false;
        Iterator iterator = this.activity.selectedMessages.entrySet().iterator();
        // This task opens its own ChatDatabase instance, named after selfName, and closes it after
        // the loop.
        ChatDatabase chatDatabase = new ChatDatabase(this.activity, ChatActivity.selfName + ".db");
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            // Keys of selectedMessages are row ids stored as strings, as FavoriteClickListener
            // puts them. A key that is not a number makes Long.valueOf throw.
            if (chatDatabase.deleteMessageById(ChatUtils.getUsernameFromJid(this.activity.userJid), Long.valueOf((String)entry.getKey()).longValue()) > 0)
            {
                // The list entry is removed on the UI thread, where the list reads it.
                publishProgress(entry.getValue());
                anyDeleted = true;
            }
        }
        chatDatabase.close();
        // True when at least one row was deleted; onPostExecute uses it to decide whether to
        // refresh and leave multi-select.
        return Boolean.valueOf(anyDeleted);
    }

    @Override
    protected final void onProgressUpdate(Object[] values)
    {
        // values[0] is the Msg stored as the map value, and it is removed from messages by equals.
        this.activity.messages.remove(values[0]);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean deleted = (Boolean)result;
        if (deleted.booleanValue())
        {
            this.activity.messageAdapter.notifyDataSetChanged();
            this.activity.exitMultiSelect();
        }
        // The dialog is dismissed whether or not anything was deleted, so a run with no deletions
        // still clears it.
        this.activity.loadingDialog.dismiss();
        super.onPostExecute(deleted);
    }

    @Override
    protected final void onPreExecute()
    {
        // Runs on the UI thread before doInBackground; onPostExecute dismisses this same
        // loadingDialog.
        this.activity.loadingDialog = new LoadingDialog(this.activity.context, "正在删除...");
        this.activity.loadingDialog.show();
        super.onPreExecute();
    }
}
