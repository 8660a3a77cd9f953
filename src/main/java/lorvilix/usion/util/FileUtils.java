package lorvilix.usion.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * File helpers: copy, delete, read, size text, type icon, opening with another app and media
 * scanning.
 */
public final class FileUtils {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	/**
	 * Copies src to dst (parent folders are made); false when the copy fails.
	 */
	public static boolean copyFile(String src, String dst) {
		File target = new File(dst);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out;
			try {
				out = new FileOutputStream(target);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			try {
				HttpUtils.copy(in, out);
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Deletes one file; false when it was not a file or could not be deleted. */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/** Deletes a folder with everything in it. */
	public static boolean deleteDirectory(String path) {
		File dir = new File(path);
		if (!dir.isDirectory()) {
			return false;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteDirectory(child.getPath());
				} else {
					child.delete();
				}
			}
		}
		return dir.delete();
	}

	public static byte[] readFileBytes(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			HttpUtils.copy(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Size with a unit and the given number of decimals, e.g. (1536, 1) gives "1.5KB".
	 */
	public static String formatSize(long size, int decimals) {
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new BigDecimal(value).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ UNITS[unit];
	}

	/**
	 * The type icon (drawable doc_win_*) for a file name, by its extension.
	 */
	public static int getIconResId(String fileName, Resources resources) {
		String name = fileName == null ? "" : fileName.toLowerCase(Locale.getDefault());
		String icon = "doc_win_unknown";
		if (name.endsWith(".doc") || name.endsWith(".docx")) {
			icon = "doc_win_word";
		} else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
			icon = "doc_win_excel";
		} else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
			icon = "doc_win_ppt";
		} else if (name.endsWith(".txt")) {
			icon = "doc_win_txt";
		} else if (name.endsWith(".zip") || name.endsWith(".rar") || name.endsWith(".7z")) {
			icon = "doc_win_zip";
		} else if (name.endsWith(".apk")) {
			icon = "doc_win_android";
		} else if (name.endsWith(".htm") || name.endsWith(".html")) {
			icon = "doc_win_web";
		} else if (name.endsWith(".mp4") || name.endsWith(".mov") || name.endsWith(".3gp")
				|| name.endsWith(".avi")) {
			icon = "doc_win_mov";
		} else if (name.endsWith(".mp3") || name.endsWith(".amr") || name.endsWith(".wav")) {
			icon = "doc_win_mp";
		} else if (name.endsWith(".pdf") || name.endsWith(".ai")) {
			icon = "doc_win_ai";
		}
		return resources.getIdentifier(icon, "drawable", "lorvilix.wesion");
	}

	/**
	 * Opens the file with an app that views mimeType; shows an alert when there is none.
	 */
	public static void openFile(Context context, File file, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AlertHelper.showAlert(context, "提示", "无法打开，请安装相应的软件！");
		}
	}

	/** Asks the media scanner to add the file (e.g. a new photo) to the gallery. */
	public static void scanFile(Context context, File file) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	/**
	 * name if no file of that name is in dir, else "base(1).ext", "base(2).ext", ...
	 */
	public static String uniqueFileName(String dir, String name) {
		if (!new File(dir, name).exists()) {
			return name;
		}
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		int i = 1;
		while (new File(dir, base + "(" + i + ")" + ext).exists()) {
			i++;
		}
		return base + "(" + i + ")" + ext;
	}

	/**
	 * Closes closeable, if any; a failure to close is only logged.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
