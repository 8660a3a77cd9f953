/*
 * Receives a WebView JavaScript result, which arrives as JSON text, unwraps it, and passes string
 * values only to a new HomeActivity.Window for processing. Null results and non-string values such
 * as numbers or objects are ignored.
 */
package lorvilix.usion.activity;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.webkit.ValueCallback;

import java.io.IOException;
import java.io.StringReader;

final class JsWebValueCallback implements ValueCallback
{
    final HomeActivity activity;

    JsWebValueCallback(final HomeActivity activity) {
        this.activity = activity;
    }

    public final void onReceiveValue(final Object o) {
        final String s = (String)o;

        final JsonReader jsonReader = new JsonReader(new StringReader(s));
        // Lenient mode lets the reader accept a bare top-level value such as a lone string.
        jsonReader.setLenient(true);
        try {
            try {
                if (jsonReader.peek() != JsonToken.NULL && jsonReader.peek() == JsonToken.STRING) {
                    // Example: the raw result "\"abc\"" yields abc here.
                    this.activity.new Window().processWebJsValue(jsonReader.nextString());
                }
            }
            catch (final IOException ex) {
                Log.e("TAG", "MainActivity: IOException", ex);
            }
        }
        finally {
            try {
                // The reader is closed in finally so it is released even after a read error.
                jsonReader.close();
            }
            catch (final IOException exception) {
                exception.printStackTrace();
            }
        }
    }
}
