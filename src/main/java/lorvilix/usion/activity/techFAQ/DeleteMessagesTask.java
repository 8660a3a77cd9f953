package lorvilix.usion.activity.techFAQ;

import android.os.AsyncTask;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// Deletes the selected messages from the database and the list
final class DeleteMessagesTask extends AsyncTask {
    LoadingDialog dialog;
    final TechChatActivity activity;
    // Messages deleted from the database, removed from the list on the UI thread
    final List deleted = new ArrayList();

    DeleteMessagesTask(TechChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        boolean anyDeleted = false;
        // Keys are message ids as strings, and values are the matching Msg objects held in
        // messages.
        // One database handle for all entries, on the per-user file "<currentUser>.db".
        ChatDatabase chatDatabase = new ChatDatabase(activity, TechChatActivity.currentUser + ".db");
        for (Map.Entry entry : activity.pendingMessages.entrySet()) {
            String usernameFromJid = ChatUtils.getUsernameFromJid(activity.contactUser);
            // The key must parse as a long, or NumberFormatException ends the task.
            Long valueOf = Long.valueOf(Long.valueOf((String) entry.getKey()).longValue());
            // Only rows actually deleted are removed from the in-memory list.
            if (chatDatabase.deleteMessageById(usernameFromJid, valueOf.longValue()) > 0) {
                deleted.add(entry.getValue());
                anyDeleted = true;
            }
        }
        chatDatabase.close();
        return Boolean.valueOf(anyDeleted);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean deletedAny = (Boolean) obj;
        // If nothing was deleted, selection mode stays on. The dialog closes either way.
        if (deletedAny.booleanValue()) {
            for (Object msg : deleted) {
                activity.messages.remove(activity.messages.indexOf(msg));
            }
            activity.chatAdapter.notifyDataSetChanged();
            activity.exitSelectionMode();
        }
        this.dialog.dismiss();
        super.onPostExecute(deletedAny);
    }

    @Override
    protected final void onPreExecute() {
        this.dialog = new LoadingDialog(activity.context, "正在删除...");
        this.dialog.show();
        super.onPreExecute();
    }
}
