/*
 * Subclass of Gson's TypeToken so that the UserProfile type argument is captured for
 * deserializing; the activity field is only stored.
 */
package lorvilix.usion.activity;

import lorvilix.usion.entity.UserProfile;

import com.google.gson.reflect.TypeToken;

final class UserProfileTypeToken extends TypeToken<UserProfile> {
    final MoreProfileActivity activity;

    UserProfileTypeToken(MoreProfileActivity activity) {
        this.activity = activity;
    }
}
