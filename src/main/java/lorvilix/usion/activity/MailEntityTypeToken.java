package lorvilix.usion.activity;

import lorvilix.usion.activity.mail.entity.MailEntity;

import com.google.gson.reflect.TypeToken;

/**
 * MailEntity的Gson类型标记
 */
final class MailEntityTypeToken extends TypeToken<MailEntity> {}
