/*
 * Gson type token that lets the login reply's cookie JSON be read back as List<Cookie>.
 */
package lorvilix.usion.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Cookie;

final class CookieListType extends TypeToken<List<Cookie>> {
    final LoginUtil owner;

    CookieListType(LoginUtil loginUtil) {
        owner = loginUtil;
    }
}
