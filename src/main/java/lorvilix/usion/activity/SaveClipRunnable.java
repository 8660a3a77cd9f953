/*
 * Background task that clips the capture activity's image, saves it to the app cache directory
 * under the source file's name, and reports the outcome to the activity's handler.
 */
package lorvilix.usion.activity;

import android.graphics.Bitmap;
import android.os.Message;

import lorvilix.usion.app.UsionApplication;

final class SaveClipRunnable implements Runnable {
    final SaveImageClickListener owner;

    SaveClipRunnable(SaveImageClickListener owner) {
        this.owner = owner;
    }

    public final void run() {
        Message msg = Message.obtain(owner.activity.handler);
        try {
            Bitmap bitmap = owner.activity.imageView.clip();
            // The name keeps its leading slash, so /a/b.jpg gives /b.jpg; a path without a slash
            // makes lastIndexOf return -1, substring throws, and the catch below handles it.
            String name = owner.path.substring(owner.path.lastIndexOf("/"));
            lorvilix.usion.util.BitmapUtil.saveToFile(bitmap, UsionApplication.cacheDir, name);
            // -1 and 0 match Activity.RESULT_OK and RESULT_CANCELED.
            msg.what = -1;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            msg.what = 0;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 0;
        }
        // This runs on every path, so the handler always receives a reply.
        msg.sendToTarget();
    }
}
