/*
 * Checks, when the dialog action fires, that NewGroupActivity's name box holds more than spaces.
 * If not, a prompt whose positive button has no callback asks for a name; otherwise a
 * SaveNewGroupTask starts on the thread pool.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.text.Editable;

import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class SaveGroupConfirmListener implements DialogCallback {

    final NewGroupSaveClickListener owner;

    SaveGroupConfirmListener(NewGroupSaveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        Editable editable = owner.activity.searchEditText.getText();
        String val = editable.toString().trim();
        if (val.equals("")) {
            DialogBuilder builder = new DialogBuilder(owner.activity.context);
            builder.setTitle("提示")
                .setMessage("请填写分组名称")
                .setPositiveButton((DialogCallback) null)
                .show();
        } else {
            // The task reads and trims the box again in onPreExecute, so it uses the text present
            // when it starts.
            SaveNewGroupTask task = new SaveNewGroupTask(owner.activity);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
