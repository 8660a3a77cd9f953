/*
 * Holds the state of one browser download and drives its side effects: BrowserDatabase rows keyed
 * by file name, a status-bar notification, and progress broadcasts. resume runs a DownloadWorker
 * on a new thread; the worker fills in the byte counts and progress and ends in onDownloadComplete
 * or showFailure. pause saves the counts with state 0 and cancels the worker. On completion an APK
 * is handed to the installer. If GuidePageDatabase lists the URL, the file is also unzipped into a
 * guide-page folder for each listed type.
 */
package lorvilix.usion.activity.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.DownloadListActivity;
import lorvilix.usion.activity.DownloadListFilePickerActivity;
import lorvilix.usion.core.Global;
import lorvilix.usion.database.BrowserDatabase;
import lorvilix.usion.database.GuidePageDatabase;

import com.ixretro.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class DownloadRecord {
	private int currentBytes;
	/**
	 * 0 until a response supplies a length, -1 when the server sent none; DownloadWorker treats -1
	 * as a reason to restart rather than resume.
	 */
	private int totalBytes;
	private String fileName;
	private String mimeType;
	private String url;
	private DownloadWorker worker;
	private boolean finished;
	private boolean paused;
	private boolean downloading;
	private boolean failed;
	/**
	 * Random id under which this record posts, replaces and cancels its notification.
	 */
	private int notificationId;
	private Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	private BrowserDatabase database;
	private String date;
	private String statusText;
	private int progress;

	@SuppressLint("SimpleDateFormat")
	public DownloadRecord(Context context, String url) {
		this.context = context;
		this.url = url;

		progress = 0;
		currentBytes = 0;
		totalBytes = 0;
		worker = null;
		statusText = null;
		finished = false;
		paused = false;
		downloading = false;
		failed = false;
		notificationId = new Random().nextInt();
		notification = null;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public DownloadRecord() {
	}

	// Add record to database
	public void insertRecord() {
		// fileName must already be set through deriveFileName or setFileName, because the row is
		// stored under it and later updates find the row by that name.
		database = new BrowserDatabase(context);
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("name", fileName);
		values.put("mimetype", mimeType);
		values.put("state", 0);
		date = new SimpleDateFormat("MM月dd日", Locale.getDefault())
				.format(new Date());
		values.put("date", date);
		values.put("total_bytes", 0);
		values.put("current_bytes", 0);
		database.insertDownload(values);
		database.close();
	}

	public void deriveFileName() {
		fileName = url.substring(url.lastIndexOf("/") + 1);
	}

	// Accessors
	public int getCurrentBytes() {
		return currentBytes;
	}

	public void setCurrentBytes(int cb) {
		currentBytes = cb;
	}

	public int getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(int tb) {
		totalBytes = tb;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String type) {
		mimeType = type;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String name) {
		fileName = name;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int p) {
		progress = p;
	}

	// sets the progress and broadcasts it
	public void updateProgress(int p) {
		progress = p;
		broadcastProgress();
	}

	public Context getContext() {
		return context;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void showFailure(String message) {
		// pause runs first, so the byte counts are saved with state 0, the worker is told to stop
		// and the ongoing notification is removed. The failure message then becomes both the
		// status text and the new notification's title.
		pause();
		failed = true;
		statusText = message;

		broadcastProgress();

		if (notification != null) {
			notificationManager.cancel(notificationId);
		}

		Intent intent = new Intent(context.getApplicationContext(),
				DownloadListFilePickerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(
				context.getApplicationContext(), 0, intent, 0);

		notification = new Notification.Builder(context.getApplicationContext())
				.setAutoCancel(true).setContentTitle(message)
				.setContentIntent(pending)
				.setSmallIcon(R.drawable.stat_go_download)
				.setWhen(System.currentTimeMillis()).setOngoing(true)
				.getNotification();

		// FLAG_AUTO_CANCEL is added to the builder's flags, so tapping the notification opens
		// DownloadListFilePickerActivity and also dismisses it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notificationId, notification);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void onDownloadComplete() {
		progress = 100;
		worker = null;
		finished = true;
		downloading = false;

		// When the server sent no length, totalBytes is still -1; it becomes the bytes actually
		// received (for example 52000), so the stored row shows a finished size.
		if (currentBytes != totalBytes) {
			totalBytes = currentBytes;
		}
		ContentValues values = new ContentValues();
		values.put("state", 1);
		values.put("total_bytes", totalBytes);
		values.put("current_bytes", currentBytes);
		database = new BrowserDatabase(context);
		database.updateDownload(values, fileName);
		database.close();
		broadcastProgress();

		if (notification != null) {
			notificationManager.cancel(notificationId);
		}
		String title;
		if (paused) {
			title = context.getString(R.string.download_paused);
		} else {
			title = context.getString(R.string.download_completed);
		}

		Intent intent = new Intent(context.getApplicationContext(),
				DownloadListFilePickerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent pending = PendingIntent.getActivity(
				context.getApplicationContext(), 0, intent, 0);

		notification = new Notification.Builder(context.getApplicationContext())
				.setAutoCancel(true).setContentTitle(title)
				.setContentIntent(pending)
				.setSmallIcon(R.drawable.stat_go_download)
				.setWhen(System.currentTimeMillis()).setOngoing(true)
				.getNotification();

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notificationId, notification);
		
		//安装
		if ("application/vnd.android.package-archive".equalsIgnoreCase(mimeType)) {
			String path = Environment.getExternalStorageDirectory()
					+ "/EsionDownload/" + fileName;

			Intent install = new Intent(Intent.ACTION_VIEW);
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.fromFile(new File(path)), mimeType);
			context.startActivity(install);
		}

		
		extractArchives();
	}

	@SuppressWarnings("deprecation")
	private void extractArchives() {
		// For each type GuidePageDatabase lists for this URL, the file under Global.downloadDir is
		// unzipped into Global.guidePageDir plus that type, creating the folder first. If one type
		// fails, a toast is shown and the loop goes on to the next type.
		GuidePageDatabase db = new GuidePageDatabase(context);
		if (db.hasRecord("url", url)) {
			String[] typeArray = db.getTypesByUrl(url);
			for (int i = 0; i < typeArray.length; i++) {
				File file = new File(Global.guidePageDir + typeArray[i]);
				if (!file.exists()) {
					file.mkdirs();
				}
				String path = Global.downloadDir + fileName;
				String topath = file.getPath();
				try {
					unzip(path, topath);
				} catch (final Exception e) {
					// The worker thread has no Looper, so the toast is made on the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "解压失败\n" + e.getLocalizedMessage(),
									Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
				}
			}
		}
		db.close();
	}

	public void pause() {
		// Saving state 0 with the current counts lets a later resume continue from currentBytes
		// with a Range request.
		ContentValues values = new ContentValues();
		values.put("state", 0);
		values.put("total_bytes", totalBytes);
		values.put("current_bytes", currentBytes);
		database = new BrowserDatabase(context);
		database.updateDownload(values, fileName);
		database.close();
		// cancel only sets a flag. The worker stops at its next check and then reports nothing,
		// because the state has already been saved here.
		if (worker != null) {
			worker.cancel();
		}
		paused = true;
		downloading = false;
		if (notification != null) {
			notificationManager.cancel(notificationId);
		}
	}

	public void resume() {
		// Any previous worker is flagged to stop before the new one starts. The new worker takes
		// currentBytes and totalBytes from this record.
		if (worker != null) {
			worker.cancel();
		}

		failed = false;
		paused = false;
		downloading = true;
		worker = new DownloadWorker(this);
		Thread thread = new Thread(worker);
		thread.start();
	}

	public void showDownloadNotification() {
		Intent intent = new Intent(context.getApplicationContext(),
				DownloadListFilePickerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(
				context.getApplicationContext(), 0, intent, 0);

		notification = new Notification.Builder(context.getApplicationContext())
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.start_downloading))
				.setContentText(fileName).setContentIntent(pending)
				.setSmallIcon(R.drawable.browser_icon)
				.setWhen(System.currentTimeMillis()).setOngoing(true)
				.getNotification();

		// Plain assignment replaces the builder's flags with FLAG_ONGOING_EVENT alone, so a tap
		// does not dismiss this notification; it stays until pause, failure or completion cancels
		// it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		notificationManager.notify(notificationId, notification);
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isFailed() {
		return failed;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void markFinished() {
		finished = true;
	}

	/**
	 * Receivers get the whole percent. Only at 100 is this record's position in
	 * DownloadListActivity.pendingDownloads also sent, as index.
	 */
	private void broadcastProgress() {
		Intent intent = new Intent();
		intent.setAction("action.updateDownloadProgress");
		Bundle bundle = new Bundle();
		bundle.putInt("progress", progress);
		if (progress == 100) {
			int index = DownloadListActivity.pendingDownloads.indexOf(this);
			bundle.putInt("index", index);
		}
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
	
	private static void unzip(String zipFileString, String outPathString)
			throws IOException {

		// Reads entries in order: directory entries become folders and file entries are copied
		// out. Any entry whose resolved path falls outside the output folder is skipped.
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(
				zipFileString));
		ZipEntry zipEntry = null;

		while ((zipEntry = inZip.getNextEntry()) != null) {
			String szName = zipEntry.getName();
			LogUtil.log("痴",szName);
			if (zipEntry.isDirectory()) {

				// strip the trailing separator from the folder name
				szName = szName.substring(0, szName.length() - 1);
				File folder = resolveEntry(outPathString, szName);
				if (folder == null) {
					continue;
				}
				folder.mkdirs();
			} else {

				File file = resolveEntry(outPathString, szName);
				if (file == null) {
					continue;
				}
				// An archive need not list a nested file's folders, so they are made here.
				file.getParentFile().mkdirs();
				file.createNewFile();
				// get the output stream of the file
				FileOutputStream out = new FileOutputStream(file);
				int len;
				byte[] buffer = new byte[1024];
				// read (len) bytes into buffer
				while ((len = inZip.read(buffer)) != -1) {
					// write (len) byte from buffer at the position 0
					out.write(buffer, 0, len);
					out.flush();
				}
				out.close();
			}
		}
		inZip.close();
	}

	// resolves an entry name below the output folder, or null if it points elsewhere
	private static File resolveEntry(String outPathString, String szName)
			throws IOException {
		// Both paths are made canonical before they are compared. The base gets a trailing
		// separator so that a sibling such as /data/guide2 does not match /data/guide. For
		// example, base /data/guide with entry ../x resolves to /data/x, which does not start with
		// /data/guide/, so null is returned.
		File base = new File(outPathString).getCanonicalFile();
		File target = new File(outPathString + File.separator + szName)
				.getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (target.equals(base) || target.getPath().startsWith(basePath)) {
			return target;
		}
		return null;
	}
}
