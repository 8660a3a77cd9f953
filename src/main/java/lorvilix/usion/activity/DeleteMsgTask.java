/*
 * Deletes the selected messages of the current tab off the UI thread behind a loading dialog, then
 * leaves edit mode and reloads the list. The selection map it reads depends on tabType:
 * selectedMails for the mail type, selectedTasks for the task type. Map keys are message ids
 * parsed as longs, and the sender JID of each value picks the account passed to the database.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.util.Map;

final class DeleteMsgTask extends AsyncTask {
    final MailTaskListActivity activity;

    DeleteMsgTask(MailTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Rows deleted are summed over the loop. With nothing selected it stays 0
        // and no reload happens.
        int result = 0;
        // Any other tabType skips both loops and returns 0.
        if (Msg.TYPE[2].equalsIgnoreCase(this.activity.tabType)) {
            for (Map.Entry<String, Msg> entry : this.activity.selectedMails.entrySet()) {
                String account = ChatUtils.getUsernameFromJid(entry.getValue().getSender());
                result += this.activity.database.deleteMessageById(account, Long.valueOf(entry.getKey()));
            }
        } else if (Msg.TYPE[3].equalsIgnoreCase(this.activity.tabType)) {
            for (Map.Entry<String, Msg> entry : this.activity.selectedTasks.entrySet()) {
                String account = ChatUtils.getUsernameFromJid(entry.getValue().getSender());
                result += this.activity.database.deleteMessageById(account, Long.valueOf(entry.getKey()));
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object o) {
        Integer result = (Integer) o;
        if (result > 0) {
            this.activity.exitEditMode();
            // go back one page, but not below the first
            this.activity.pageNumber = --this.activity.pageNumber > 1 ? this.activity.pageNumber : 1;
            this.activity.loadData();
        }
        this.activity.loadingDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.loadingDialog = new LoadingDialog(this.activity.context, "正在删除...");
        this.activity.loadingDialog.show();
        super.onPreExecute();
    }
}
