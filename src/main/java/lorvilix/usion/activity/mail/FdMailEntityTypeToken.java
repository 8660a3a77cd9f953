package lorvilix.usion.activity.mail;

import com.lorvilix.fdmail.entity.MailEntity;
import com.google.gson.reflect.TypeToken;

/**
 * Same as ChatMailEntityTypeToken, but for the com.lorvilix.fdmail MailEntity type.
 */
final class FdMailEntityTypeToken extends TypeToken<MailEntity>
{
    final MailDetailActivity activity;

    FdMailEntityTypeToken( MailDetailActivity activity )
    {
        this.activity = activity;
    }
}
