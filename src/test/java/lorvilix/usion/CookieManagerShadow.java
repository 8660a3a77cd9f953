package lorvilix.usion;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.ValueCallback;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCookieManager;

/**
 * Host setting (robolectric.properties): Robolectric's CookieManager keeps its cookies in a plain
 * list that it reads and writes unguarded, and makes its instance unguarded; a device's may be used
 * from any thread, as the app's background requests use it. This one hands out a store whose calls
 * take turns, kept where Robolectric keeps its own, so that Robolectric still empties it for each test.
 */
@Implements(CookieManager.class)
public class CookieManagerShadow {

	@Implementation
	protected static synchronized CookieManager getInstance() throws ReflectiveOperationException {
		Field kept = ShadowCookieManager.class.getDeclaredField("cookieManager");
		kept.setAccessible(true);
		if (kept.get(null) == null) {
			kept.set(null, new Guarded());
		}
		return (CookieManager) kept.get(null);
	}

	/** Robolectric's store, one call at a time. */
	static class Guarded extends RoboCookieManager {
		@Override public synchronized void setCookie(String url, String value) { super.setCookie(url, value); }
		@Override public synchronized void setCookie(String url, String value, ValueCallback<Boolean> callback) { super.setCookie(url, value, callback); }
		@Override public synchronized String getCookie(String url) { return super.getCookie(url); }
		@Override public synchronized String getCookie(String url, boolean privateBrowsing) { return super.getCookie(url, privateBrowsing); }
		@Override public synchronized void removeAllCookies(ValueCallback<Boolean> callback) { super.removeAllCookies(callback); }
		@Override public synchronized void removeSessionCookies(ValueCallback<Boolean> callback) { super.removeSessionCookies(callback); }
		@Override public synchronized void removeAllCookie() { super.removeAllCookie(); }
		@Override public synchronized void removeSessionCookie() { super.removeSessionCookie(); }
		@Override public synchronized void removeExpiredCookie() { super.removeExpiredCookie(); }
		@Override public synchronized boolean hasCookies() { return super.hasCookies(); }
		@Override public synchronized boolean hasCookies(boolean privateBrowsing) { return super.hasCookies(privateBrowsing); }
		@Override public synchronized void setAcceptCookie(boolean accept) { super.setAcceptCookie(accept); }
		@Override public synchronized boolean acceptCookie() { return super.acceptCookie(); }
	}
}
