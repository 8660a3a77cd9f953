/*
 * Gson TypeToken subclass that captures NotifyEntity as a generic type for JSON conversion and
 * holds a ChatDatabase reference.
 */
package lorvilix.usion.database;

import lorvilix.usion.entity.NotifyEntity;

import com.google.gson.reflect.TypeToken;

final class NotifyEntityTypeToken extends TypeToken<NotifyEntity> {
	
	final ChatDatabase chatDatabase;
	
	NotifyEntityTypeToken(final ChatDatabase chatDB) {
        super();
        chatDatabase = chatDB;
    }
}
