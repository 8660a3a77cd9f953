/*
 * Subclass of Gson's TypeToken so that the TaskEntity type argument is captured for deserializing;
 * the activity field is only stored.
 */
package lorvilix.usion.activity;

import lorvilix.usion.activity.task.TaskEntity;

import com.google.gson.reflect.TypeToken;

final class TaskEntityTypeToken extends TypeToken<TaskEntity> {
    final MailTaskListActivity activity;

    TaskEntityTypeToken(MailTaskListActivity activity) {
        this.activity = activity;
    }
}
