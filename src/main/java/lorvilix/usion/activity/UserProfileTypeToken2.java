package lorvilix.usion.activity;

import lorvilix.usion.entity.UserProfile;

import com.google.gson.reflect.TypeToken;

final class UserProfileTypeToken2 extends TypeToken<UserProfile> {
    final ProfileActivity activity;

    UserProfileTypeToken2(ProfileActivity activity) {
        this.activity = activity;
    }
}
