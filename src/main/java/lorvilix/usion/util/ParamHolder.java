/*
 * Holds a mutable map from strings to strings; getParams returns that same map, so callers fill it
 * in place.
 */
package lorvilix.usion.util;

import java.util.HashMap;
import java.util.Map;

public final class ParamHolder
{
    private Map<String, String> params;

    public ParamHolder()
    {
        params = new HashMap<String, String>();
    }

    public final Map<String, String> getParams()
    {
        return params;
    }
}
