/*
 * Downloads a DownloadRecord's URL into EsionDownload on external storage, sending the WebView
 * cookies for that URL. When the record already holds bytes and a known total, it also sends a
 * Range header to continue from them. Byte counts go back into the record as they arrive, and the
 * record broadcasts a whole percent no more than once per second. DownloadRecord.resume starts the
 * worker, which ends by calling onDownloadComplete or showFailure; pause stops it through cancel,
 * and a cancelled worker reports nothing.
 */
package lorvilix.usion.activity.download;

import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadWorker implements Runnable {
	private DownloadRecord record;
	private volatile boolean cancelled;

	public DownloadWorker(DownloadRecord record) {
		this.record = record;
		cancelled = false;
	}

	/**
	 * Creates only the EsionDownload folder itself (mkdir, not mkdirs) and names the file with
	 * record.getFileName. Any exception is reported through showFailure, and null is returned.
	 */
	private File prepareTargetFile() {
		File target;
		try {
			File root = new File(Environment.getExternalStorageDirectory()
					+ "/EsionDownload/");

			if (!root.exists()) {
				root.mkdir();

			}

			target = new File(root, record.getFileName());
		} catch (Exception e) {
			record.showFailure("Unable to get download folder from SD Card.");
			target = null;
		}
		return target;
	}

	public void cancel() {
		cancelled = true;
	}

	public void run() {
		File target = prepareTargetFile();
		if (target == null) {
			return;
		} else {
			HttpURLConnection connection = null;
			InputStream input = null;
			RandomAccessFile output = null;
			try {
				record.showDownloadNotification();
				URL url = new URL(record.getUrl());
				// Copies the WebView cookie store's cookie string for this URL into the request.
				CookieSyncManager.createInstance(record.getContext())
						.startSync();
				String cookie = CookieManager.getInstance().getCookie(
						record.getUrl());
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("Cookie", cookie);
				// A total of -1 means an earlier response gave no length, so the download cannot
				// be continued: no Range is sent and the byte count restarts at 0.
				if (record.getCurrentBytes() != 0
						&& record.getTotalBytes() != -1) {
					// Range: 	bytes=start-end
					String range = "bytes=" + record.getCurrentBytes() + "-";
					connection.setRequestProperty("Range", range);
				}
				if (record.getTotalBytes() == -1) {
					record.setCurrentBytes(0);
				}
				input = connection.getInputStream();
				int totalBytes = 0;
				// A total of 0 means no length is known yet, so the response's Content-Length is
				// taken and stored; it may be -1. On a resume the stored whole-file total is kept,
				// because a Range response's length covers only the remaining bytes.
				if (record.getTotalBytes() == 0) {
					totalBytes = connection.getContentLength();
					record.setTotalBytes(totalBytes);
				} else {
					totalBytes = record.getTotalBytes();
				}
				double percent = record.getProgress();

				long currentTime = 0;
				long updated = 0;
				int read = 0;
				currentTime = System.currentTimeMillis();
				boolean next = true;
				byte buffer[] = new byte[4096];
				int size = 0;
				size = record.getCurrentBytes();
				output = new RandomAccessFile(target.getPath(), "rw");
				output.seek(record.getCurrentBytes());
				while (next) {
					if (cancelled) {
						break;
					}

					// The last read is trimmed to the remaining bytes, for example 1808 when 8192
					// of 10000 bytes are done.
					if ((((totalBytes - size) < 4096) && ((totalBytes - size) > 0))) {
						buffer = new byte[(totalBytes - size)];
					}
					read = input.read(buffer, 0, buffer.length);
					if (read > 0) {

						output.write(buffer, 0, read);
						size += read;
						record.setCurrentBytes(size);
						// With an unknown total of -1 this percent is negative, which the clamp
						// below turns into 0.
						percent = ((float) size * 100.0f) / (float) totalBytes;

					} else {
						next = false;

					}
					updated = System.currentTimeMillis();
					if ((updated - currentTime) > 1000) {

						if (percent < 0.0) {
							record.updateProgress(0);
						} else {
							record.updateProgress((int) percent);
						}
						currentTime = updated;
					}
				}
				// A cancelled worker stays silent, because pause or resume has already updated the
				// record.
				if (!cancelled) {
					if ((size == totalBytes)
							|| ((size > 0) && (totalBytes == -1))) {
						// download complete
						record.onDownloadComplete();
					} else {
						record.showFailure("下载失败");
					}
				}
			} catch (MalformedURLException e) {
				record.showFailure(e.getMessage());
			} catch (IOException e) {
				record.showFailure(e.getMessage());
			} finally {
				try {
					if (input != null) {
						input.close();
					}
				} catch (IOException e) {
				}
				try {
					if (output != null) {
						output.close();
					}
				} catch (IOException e) {
				}
				if (connection != null) {
					connection.disconnect();
				}
			}

		}
	}

}
