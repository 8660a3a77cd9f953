/*
 * Starts an ApkPatchTask for the downloader's activity on the shared thread-pool executor;
 * DownloadRunnable posts it to the UI thread once the patch file is in place.
 */
package lorvilix.usion.activity.download;

import android.os.AsyncTask;

final class PatchStartRunnable implements Runnable
{
    final DownloadRunnable downloader;
    
    PatchStartRunnable(final DownloadRunnable downloader) {
        super();
        this.downloader = downloader;
    }
    
    @Override
    public final void run() {
        new ApkPatchTask(this.downloader.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
