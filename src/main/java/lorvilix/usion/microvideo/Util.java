package lorvilix.usion.microvideo;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import java.io.File;

/**
 * File names and the media-store entry of recorded micro videos, and the screen's yes/no dialog.
 */
public final class Util {

	/** The media-store row of the video being recorded, set by createFinalPath. */
	public static ContentValues videoContentValues;

	private Util() {
	}

	/** The app's video folder, Android/data/&lt;package&gt;/video on external storage, made if missing. */
	private static String videoFolder(Context context) {
		File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
				+ context.getPackageName() + "/video");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getPath();
	}

	/** The final path of a video started at time, VMS_&lt;time&gt;.mp4, recorded in videoContentValues. */
	public static String createFinalPath(Context context, long time) {
		String name = "VMS_" + time;
		String path = videoFolder(context) + "/" + name + ".mp4";
		videoContentValues = new ContentValues(7);
		videoContentValues.put(MediaStore.Video.Media.TITLE, name);
		videoContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, name + ".mp4");
		videoContentValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(time));
		videoContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		videoContentValues.put(MediaStore.Video.Media.DATA, path);
		return path;
	}

	/** A new cover image path in CONSTANTS.CAMERA_FOLDER_PATH, IMG_&lt;time&gt;.jpg. */
	public static String createImagePath(Context context) {
		File folder = new File(CONSTANTS.CAMERA_FOLDER_PATH);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Asks the question; the handler gets message 1 for yes and 0 for no. With buttons 1 only the
	 * yes button shows, with 2 both.
	 */
	public static void showDialog(Context context, String title, String message, int buttons,
			final Handler handler) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(1);
					}
				});
		if (buttons == 2) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					handler.sendEmptyMessage(0);
				}
			});
		}
		builder.show();
	}
}
