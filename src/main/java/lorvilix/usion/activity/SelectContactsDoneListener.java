/*
 * Finishes contact selection. In the "EditGroupSaveActivity" mode it returns selectedContacts to
 * the caller as a result. In any other mode it creates a group named "未命名" in the background, or
 * shows a prompt instead when too few contacts are present.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import lorvilix.usion.R;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

final class SelectContactsDoneListener implements View.OnClickListener {
  final SelectContactsActivity activity;

  SelectContactsDoneListener(SelectContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if(!this.activity.type.equals("EditGroupSaveActivity")) {
      // With an originalContacts size of 1 the check is 2 < 3 and the prompt shows; a size of 2 or
      // more starts CreateGroupTask.
      if(this.activity.originalContacts.size() + 1 < 3) {
        DialogBuilder builder = (new DialogBuilder(this.activity.context)).setTitle(R.string.prompt).setMessage(R.string.error_empty_message).setPositiveButton((DialogCallback)null);
        builder.show();
      } else {
        CreateGroupTask task = new CreateGroupTask(this.activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"未命名"});
      }
    } else {
      Intent intent = new Intent();
      intent.putStringArrayListExtra("contacts", this.activity.selectedContacts);
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finish();
    }

  }
}
