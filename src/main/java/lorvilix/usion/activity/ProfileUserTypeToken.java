/*
 * Gson TypeToken that captures UserProfile as the target type when deserializing.
 */
package lorvilix.usion.activity;

import lorvilix.usion.entity.UserProfile;

import com.google.gson.reflect.TypeToken;

final class ProfileUserTypeToken extends TypeToken<UserProfile> {
    final ProfileActivity activity;

    ProfileUserTypeToken(ProfileActivity activity) {
        this.activity = activity;
    }
}
