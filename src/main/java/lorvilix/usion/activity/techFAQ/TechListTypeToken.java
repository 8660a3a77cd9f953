/*
 * Gson type token that captures List<QuaereEntity>, so that TechListCallback gets a typed list.
 */
package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.activity.techFAQ.entity.QuaereEntity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TechListTypeToken extends TypeToken<List<QuaereEntity>> {
    final TechListCallback owner;

    TechListTypeToken(TechListCallback callback) {
        this.owner = callback;
    }
}
