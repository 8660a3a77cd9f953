/*
 * Gson TypeToken subclass that captures TaskEntity as a generic type for JSON conversion and holds
 * a ChatDatabase reference.
 */
package lorvilix.usion.database;

import lorvilix.usion.activity.task.TaskEntity;

import com.google.gson.reflect.TypeToken;

final class TaskEntityTypeToken extends TypeToken<TaskEntity> {
	
	final ChatDatabase chatDatabase;
	
	TaskEntityTypeToken(final ChatDatabase chatDB) {
        super();
        chatDatabase = chatDB;
    }
}
