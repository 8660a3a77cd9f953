/*
 * Gson type token for MailEntity, which LoadContentTask uses to tell Gson which class to build
 * from the JSON.
 */
package com.lorvilix.fdmail.mailcompose;

import com.lorvilix.fdmail.entity.MailEntity;
import com.google.gson.reflect.TypeToken;

final class MailEntityTypeToken extends TypeToken<MailEntity> {

    MailEntityTypeToken(LoadContentTask loadcontenttask) {
        loadTask = loadcontenttask;
    }

    final LoadContentTask loadTask;
}
