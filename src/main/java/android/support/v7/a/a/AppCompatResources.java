/*
 * Resolves color state list resources for a Context. On API 23 and later it defers to the
 * platform; below that it inflates selector XML with AppCompatColorStateListInflater and caches
 * the result. The cache maps each Context weakly to entries keyed by resource id, and each entry
 * records the Configuration it was inflated under, so a changed configuration drops it. All cache
 * reads and writes hold one lock, while inflation runs outside it.
 */
package android.support.v7.a.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class AppCompatResources {
    /**
     * One reusable TypedValue per thread, so value lookups neither allocate each time nor need
     * locking.
     */
    private static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();
    /**
     * Weak keys let a Context be garbage collected without being removed from the cache by hand.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> sColorStateCaches = new WeakHashMap<>(0);
    private static final Object sColorStateCacheLock = new Object();

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        ColorStateList cachedColorStateList = getCachedColorStateList(context, resId);
        if (cachedColorStateList != null) {
            return cachedColorStateList;
        }
        ColorStateList inflateFromXml = inflateColorStateList(context, resId);
        // Null covers both plain color values and XML that failed to parse; either way the
        // ContextCompat result is returned and nothing is cached.
        if (inflateFromXml == null) {
            return ContextCompat.getColorStateList(context, resId);
        }
        // Every read and write of the cache holds the lock sColorStateCacheLock.
        synchronized (sColorStateCacheLock) {
            SparseArray<ColorStateListCacheEntry> sparseArray = sColorStateCaches.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                sColorStateCaches.put(context, sparseArray);
            }
            // The entry keeps the current configuration so getCachedColorStateList can reject it
            // after the configuration changes.
            sparseArray.append(resId, new ColorStateListCacheEntry(inflateFromXml, context.getResources().getConfiguration()));
        }
        return inflateFromXml;
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        Resources resources = context.getResources();
        TypedValue value = TL_TYPED_VALUE.get();
        if (value == null) {
            value = new TypedValue();
            TL_TYPED_VALUE.set(value);
        }
        // With resolveRefs set to true, references are followed to the final value before its type
        // is checked.
        resources.getValue(resId, value, true);
        // Plain color values are left to the framework
        boolean isColorInt = value.type >= 28 && value.type <= 31;
        if (isColorInt) {
            return null;
        }
        resources = context.getResources();
        // Reached only for values that are not color ints; any parse failure is caught below and
        // turned into null.
        XmlResourceParser xml = resources.getXml(resId);
        try {
            return AppCompatColorStateListInflater.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            // Closing in finally releases the parser on success and on failure alike.
            xml.close();
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (sColorStateCacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = sColorStateCaches.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateListCacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // Configuration.equals compares the whole configuration, so any difference
                    // invalidates the entry.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.value;
                    }
                    // Drop entries inflated under another configuration
                    entries.remove(resId);
                }
            }
            return null;
        }
    }
}
