/*
 * Gson TypeToken subclass that captures MailEntity as a generic type for JSON conversion and holds
 * a ChatDatabase reference.
 */
package lorvilix.usion.database;

import lorvilix.usion.activity.mail.entity.MailEntity;

import com.google.gson.reflect.TypeToken;

final class MailEntityTypeToken extends TypeToken<MailEntity> {
	
	final ChatDatabase chatDatabase;
	
	MailEntityTypeToken(final ChatDatabase chatDB) {
        super();
        chatDatabase = chatDB;
    }
}
