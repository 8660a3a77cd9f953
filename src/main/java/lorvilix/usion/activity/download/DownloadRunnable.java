/*
 * Downloads either the full apk or a patch into a .tmp file, resuming from the bytes already on
 * disk, and reports progress to the owning activity. run opens the connection with a Range header
 * and appends the stream to the temp file until the stream ends or the task is cancelled, posting
 * throttled progress updates to the UI thread. At the end it renames the temp file and then either
 * installs the apk or starts patching. cancel sets the cancelled flag, which the loop checks
 * before each read. The outcome goes to the callback as success, failure or cancel.
 */
package lorvilix.usion.activity.download;

import android.util.Log;

import lorvilix.usion.util.ApkFileUtil;
import lorvilix.usion.util.ChatUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadRunnable implements Runnable
{
    /**
     * volatile so a cancel made on another thread is seen by the download loop on the worker
     * thread.
     */
    private volatile boolean cancelled;
    final UpdateDownloadActivity activity;
    DownloadCallback listener;
    
    public DownloadRunnable(final UpdateDownloadActivity activity, final DownloadCallback listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }
    
    // temporary file for either the full apk or the patch
    private File createTempFile() {
        File file = null;
        try {
            // fullPacket picks the target: filePath plus .tmp for a full apk, patchPath plus .tmp
            // for a patch. Only a File object is made here; nothing is created on disk.
            file = this.activity.fullPacket ? new File(this.activity.filePath + ".tmp") : new File(this.activity.patchPath + ".tmp");
        }
        catch (Exception ex) {
        }
        return file;
    }
    
    public final void cancel() {
        this.cancelled = true;
    }
    
    @Override
    public final void run() {
        // A null temp file ends run with no callback at all.
        File tempFile = this.createTempFile();
        if (tempFile != null) {
            try {
                final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(this.activity.downUrl + "&range=true").openConnection();
                try {
                httpURLConnection.setRequestProperty("Cookie", ChatUtils.getCookie(this.activity.context));
                // Asks the server to resume from the current temp file length, for example
                // bytes=40960- after 40 KB. A file that does not exist has length 0, so the whole
                // body is requested.
                httpURLConnection.setRequestProperty("Range", "bytes=" + tempFile.length() + "-");
                final InputStream inputStream = httpURLConnection.getInputStream();
                int total;
                if (httpURLConnection.getResponseCode() == 200) {
                    // The total is read only from a 200 response that advertises byte ranges and
                    // has a Content-Range header; every other 200 reply leaves total at -1.
                    if ("bytes".equals(httpURLConnection.getHeaderField("Accept-Ranges")) && httpURLConnection.getHeaderField("Content-Range") != null) {
                        final String headerField = httpURLConnection.getHeaderField("Content-Range");
                        // total size follows the slash in the Content-Range header
                        try {
                            // For a header such as bytes 0-999/1000, the part after the slash
                            // gives 1000; a malformed value is logged and total falls back to -1.
                            total = Integer.parseInt(headerField.split("/")[1]);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            total = -1;
                        }
                    }
                    else {
                        total = -1;
                    }
                    // With no known total, the partial file is deleted and re-created as a File
                    // object, so downloaded below starts again at 0.
                    if (total == -1) {
                        tempFile.delete();
                        tempFile = this.createTempFile();
                    }
                }
                else {
                    // Any other response code, such as 206, keeps total at -1 and keeps the
                    // existing partial file.
                    total = -1;
                }
                long lastUpdate = System.currentTimeMillis();
                byte[] buffer = new byte[4096];
                int downloaded = (int)tempFile.length();
                final RandomAccessFile randomAccessFile = new RandomAccessFile(tempFile.getPath(), "rw");
                try {
                // Seeking to the current end makes a resumed download append after the bytes
                // already saved.
                randomAccessFile.seek(tempFile.length());
                boolean reading = true;
                while (reading && !this.cancelled) {
                    // Near the end, the buffer shrinks to the remaining byte count so no more than
                    // total bytes are read. With total 10000 and 8192 downloaded, the buffer
                    // becomes 1808. When total is -1 the test is false and reads stay at 4096.
                    if (total - downloaded < 4096 && total - downloaded > 0) {
                        buffer = new byte[total - downloaded];
                    }
                    final int read = inputStream.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        randomAccessFile.write(buffer, 0, read);
                        downloaded += read;
                    }
                    else {
                        // A read of 0 or -1 ends the loop.
                        reading = false;
                    }
                    final long now = System.currentTimeMillis();
                    // Progress is posted at most about once per 100 ms rather than after every
                    // read.
                    if (now - lastUpdate > 100L) {
                        // Percentage of total: 2621440 of 5242880 bytes gives 50. An unknown total
                        // shows 0.
                        final int progress = total > 0 ? (int)(downloaded * 100.0f / total) : 0;
                        Log.e("progress", "progress:" + downloaded + ":" + total);
                        // Reset first so the status reads 0/0 when the total is unknown.
                        this.activity.packageUrl = "0/0";
                        final float totalKb = total / 1024.0f;
                        // Totals of at least 1 MB are shown in megabytes. Downloaded amounts show
                        // as M above 1024 KB and as KB otherwise, so 2 MB of 5 MB reads
                        // 2.00M/5.00M and 512 KB of 5 MB reads 512.00KB/5.00M.
                        if (totalKb >= 1024.0f) {
                            final float downloadedKb = downloaded / 1024.0f;
                            final float totalMb = totalKb / 1024.0f;
                            final String s = downloadedKb > 1024.0f ? String.format("%.2f", downloadedKb / 1024.0f) + "M"
                                    : String.format("%.2f", downloadedKb) + "KB";
                            this.activity.packageUrl = s + "/" + String.format("%.2f", totalMb) + "M";
                        }
                        else if (total > 0) {
                            final String s = String.format("%.2f", downloaded / 1024.0f) + "KB";
                            this.activity.packageUrl = s + "/" + String.format("%.2f", totalKb) + "KB";
                        }
                        // packageUrl is written here on the worker thread and read by
                        // ProgressUpdateRunnable on the UI thread.
                        this.activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
                        lastUpdate = now;
                    }
                }
                }
                finally {
                    randomAccessFile.close();
                    inputStream.close();
                }
                if (!this.cancelled) {
                    // Success needs downloaded to equal total, or any data at all when the total
                    // is unknown. For example, 500 of 1000 bytes fails, 500 bytes with total -1
                    // succeeds, and 0 bytes with total -1 fails.
                    if (downloaded != total && (downloaded <= 0 || total != -1)) {
                        this.listener.onFailure();
                    }
                    else {
                        this.listener.onSuccess();
                        if (this.activity.fullPacket) {
                            // The temp file becomes the final apk before the install is started.
                            tempFile.renameTo(new File(this.activity.filePath));
                            ApkFileUtil.install(this.activity.context, this.activity.filePath);
                        }
                        else {
                            tempFile.renameTo(new File(this.activity.patchPath));
                            // Patching is started on the UI thread because ApkPatchTask is an
                            // AsyncTask whose onPreExecute shows a dialog.
                            this.activity.runOnUiThread(new PatchStartRunnable(this));
                        }
                    }
                }
                else {
                    this.listener.onCancel();
                }
                }
                finally {
                    // Disconnecting in finally releases the connection even when reading or
                    // writing throws.
                    httpURLConnection.disconnect();
                }
            }
            catch (MalformedURLException ex3) {
                ex3.printStackTrace();
                this.listener.onFailure();
            }
            catch (IOException ex4) {
                ex4.printStackTrace();
                this.listener.onFailure();
            }
        }
    }
}
