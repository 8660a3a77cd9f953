/*
 * Downloads activity.downUrl into a temp file named filePath plus .tmp, resuming from that file's
 * current length with an HTTP Range request. When the byte count matches the expected total, the
 * temp file is renamed to filePath. The task runs on its own thread; no more than once per 100 ms
 * it writes activity.progressText and posts ProgressUpdateTask. It reports the outcome through the
 * callback methods. cancel only sets a flag, which the read loop checks between reads.
 */
package lorvilix.usion.activity.download;

import lorvilix.usion.util.ChatUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final public class DownloadTask implements Runnable {

	DownloadCallback callback;
	final DownloadActivity activity;
	/**
	 * Volatile because the UI thread calls cancel while run polls this flag on the download
	 * thread.
	 */
	private volatile boolean cancelled;

	public  DownloadTask(DownloadActivity activity,DownloadCallback callback){
	     this.activity = activity;
	     this.callback = callback;
	}

	/**
	 * Creates the parent folder of filePath if needed and returns the temp file handle without
	 * creating the file. It returns null if this throws, and run then returns without any
	 * callback.
	 */
	private File prepareTempFile() {
		File file = null;

		try {
			File file1 = new File(activity.filePath);
			File file2 = file1.getParentFile();
			if (!file2.exists()) {
				file2.mkdirs();
			}
			file = new File(activity.filePath + ".tmp");
		} catch (Exception e) {
		}
		
		return file;

	}

	final public void cancel() {
		 cancelled = true; 
	}

	public void run() {

		File file = prepareTempFile();
		if (file != null) {
			HttpURLConnection conn = null;
			InputStream in = null;
			RandomAccessFile out = null;
			try {
				URL url = new URL(activity.downUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("Cookie", ChatUtils.getCookie(activity.context));

				// resume from the partially downloaded temp file
				if (file.length() != 0) {
					conn.setRequestProperty("Range", "bytes=" + file.length()
							+ "-");
				}
				in = conn.getInputStream();

				int total = -1;
				// A 200 means the whole body was sent, so the partial temp file is deleted. For a
				// 206 with a known length, total is the bytes on disk plus the rest. Otherwise
				// total stays -1.
				if (conn.getResponseCode() == 200) {
					total = conn.getContentLength();
					file.delete();
				} else if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL
						&& conn.getContentLength() >= 0) {
					total = (int) file.length() + conn.getContentLength();
				}

				long str_time = System.currentTimeMillis();
				byte buffer[] = new byte[4096];
				// progress starts at the bytes already on disk (0 after the delete above), and
				// writing begins at that offset, so resumed bytes follow the existing ones.
				int progress = (int) file.length();
				out = new RandomAccessFile(file.getPath(), "rw");
				out.seek(file.length());

				boolean got = true;
				while ((got) && (!cancelled)) {
					// Near the end the buffer shrinks to exactly the remaining bytes: with total
					// 10000 and progress 8192, the next read asks for 1808. With total -1 the
					// difference is negative and the 4096-byte buffer stays.
					if (total - progress < 4096 && total - progress > 0) {
						buffer = new byte[total - progress];
					}
					int count = in.read(buffer, 0, buffer.length);
					if (count > 0) {
						out.write(buffer, 0, count);
						progress += count;
					} else {
						got = false;
					}

					// Example: total 5242880 and progress 1572864 give totalKb 5120, so the MB
					// branch is taken. doneKb is 1536, which is above 1024, so it shows as 1.50M;
					// the text is 1.50M/5.00M and percent is 30.
					long end_time = System.currentTimeMillis();
					if ((end_time - str_time)>100) {
						int percent = (int) ((progress * 100.0f) / total);
						activity.progressText = "0/0";
						float totalKb = total / 1024.0f;
						if (totalKb >= 1024.0f) {
							float doneKb = progress / 1024.0f;
							float totalMb = totalKb / 1024.0f;
							String done = doneKb > 1024.0f
									? String.format("%.2f", Float.valueOf(doneKb / 1024.0f)) + "M"
									: String.format("%.2f", Float.valueOf(doneKb)) + "KB";
							activity.progressText = done + "/"
									+ String.format("%.2f", Float.valueOf(totalMb)) + "M";
						} else {
							String done = String.format("%.2f", Float.valueOf(progress / 1024.0f)) + "KB";
							activity.progressText = done + "/"
									+ String.format("%.2f", Float.valueOf(totalKb)) + "KB";
						}
						activity.runOnUiThread(new ProgressUpdateTask(this,percent));
						str_time = end_time;
					}

				}

				// Success needs the byte count to equal the total, or any bytes at all when no
				// length was known. The rename happens before onSuccess so that the action button
				// finds the file at filePath.
				if (!cancelled) {
					if ((progress == total)
							|| ((progress > 0) && (total == -1))) {
						file.renameTo(new File(activity.filePath));
						callback.onSuccess();
					} else {
						callback.onFailure();
					}
				} else {
					callback.onCancel();
				}


				// Setting out to null after closing keeps the finally block from closing it a
				// second time.
				out.close();
				out = null;

			} catch (MalformedURLException e) {
				e.printStackTrace();
				callback.onFailure();
			} catch (IOException e) {
				e.printStackTrace();
				callback.onFailure();
			} finally {
				try {
					if (out != null) out.close();
				} catch (IOException e) {
				}
				try {
					if (in != null) in.close();
				} catch (IOException e) {
				}
				if (conn != null) conn.disconnect();
			}
		}
	}

}
