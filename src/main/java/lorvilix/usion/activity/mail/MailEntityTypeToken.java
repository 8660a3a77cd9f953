/*
 * Gives Gson the MailEntity target type when LoadMailTask parses a mail.
 */
package lorvilix.usion.activity.mail;

import com.lorvilix.fdmail.entity.MailEntity;
import com.google.gson.reflect.TypeToken;

final class MailEntityTypeToken extends TypeToken<MailEntity>
{
    final LoadMailTask owner;
    
    MailEntityTypeToken(final LoadMailTask owner) {
        super();
        this.owner = owner;
    }
}
