// Stand-in for the VCamera recorder SDK (com.yixia.camera; not served by any public
// registry): the recorder's settings - the folder the recordings go to and the application
// context. Only the members this app calls.
package com.yixia.camera;

import android.content.Context;

import java.io.File;

public class VCamera {
    private static String videoDir;
    private static Context context;

    /** Sets the folder that the recordings go to. */
    public static void setVideoCachePath(String dir) {
        videoDir = dir;
        if (dir != null) {
            new File(dir).mkdirs();
        }
    }

    /** The folder that the recordings go to. */
    public static String getVideoCachePath() {
        return videoDir;
    }

    /** Initialises the recorder with the application context. */
    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (videoDir == null) {
            File dir = context.getExternalFilesDir("video");
            setVideoCachePath((dir != null ? dir : new File(context.getFilesDir(), "video")).getAbsolutePath());
        }
    }

    static Context context() {
        return context;
    }
}
