/*
 * Subclassing TypeToken fixes MailEntity as the type argument, so getType() hands Gson that type.
 */
package com.lorvilix.fdmail.maildetail;

import com.lorvilix.fdmail.entity.MailEntity;
import com.google.gson.reflect.TypeToken;

final class MailEntityTypeToken extends TypeToken<MailEntity> {
    final MailDetailLoadTask outer;

    MailEntityTypeToken(MailDetailLoadTask task) {
        super();
        outer = task;
    }
}
