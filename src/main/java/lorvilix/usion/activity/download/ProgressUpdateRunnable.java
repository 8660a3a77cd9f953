/*
 * Applies one progress snapshot on the UI thread. It uses the percentage captured when the
 * runnable was created and the status text the downloader last stored in packageUrl, which may
 * already be newer than that percentage.
 */
package lorvilix.usion.activity.download;

final class ProgressUpdateRunnable implements Runnable
{
    final DownloadRunnable downloader;
    final int progress;
    
    ProgressUpdateRunnable(final DownloadRunnable downloader, final int progress) {
        super();
        this.downloader = downloader;
        this.progress = progress;
    }
    
    @Override
    public final void run() {
        this.downloader.activity.progressView.setProgress(this.progress);
        this.downloader.activity.statusView.setText(this.downloader.activity.packageUrl);
    }
}
