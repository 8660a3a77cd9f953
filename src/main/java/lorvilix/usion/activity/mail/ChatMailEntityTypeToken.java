/*
 * Gson TypeToken subclass that carries the MailEntity type for deserializing and holds the
 * MailDetailActivity it was given.
 */
package lorvilix.usion.activity.mail;

import lorvilix.usion.activity.mail.entity.MailEntity;

import com.google.gson.reflect.TypeToken;

final class ChatMailEntityTypeToken extends TypeToken<MailEntity>
{
    final MailDetailActivity activity;

    ChatMailEntityTypeToken( MailDetailActivity activity )
    {
        this.activity = activity;
    }
}
