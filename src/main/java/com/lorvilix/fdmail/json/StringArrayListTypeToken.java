/*
 * Subclassing TypeToken keeps the ArrayList<String[]> type at runtime, so Gson can deserialize
 * JSON into that list type.
 */
package com.lorvilix.fdmail.json;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class StringArrayListTypeToken extends TypeToken<ArrayList<String[]>>{
    final MailDatabase owner;

    StringArrayListTypeToken(MailDatabase owner) {
        super();
        this.owner = owner;
    }
}
