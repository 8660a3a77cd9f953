// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: it keeps the
// application context for the other stand-in map classes. Only the members this app calls.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
