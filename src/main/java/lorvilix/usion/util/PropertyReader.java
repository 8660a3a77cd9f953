/*
 * Looks up one key in a properties file kept as the raw resource R.xml.usion, loading it afresh on
 * every call.
 */
package lorvilix.usion.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Properties;

public final class PropertyReader
{

    public static String getProperty(Context context, String key)
    {
        Properties properties = new Properties();
        String property = null;
        try
        {
            InputStream inputstream = new BufferedInputStream(context.getResources().openRawResource(lorvilix.usion.R.xml.usion));
            properties.load(inputstream);
            inputstream.close();
            property = properties.getProperty(key);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Null when the key is absent or loading failed; the exception is only printed.
        return property;
    }
}
