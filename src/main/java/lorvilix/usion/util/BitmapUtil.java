package lorvilix.usion.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for chat images and avatars: rounded corners, JPEG recompression, saving, and
 * drawable ids by name. Decoding a file at a bounded size is com.lorvilix.image.BitmapUtils.
 */
public final class BitmapUtil {

	/**
	 * A copy with corners rounded by radius (half the side of a square gives a circle).
	 */
	public static Bitmap toRoundedCorner(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * The bitmap after a round trip through JPEG at quality (0-100).
	 */
	public static Bitmap compress(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Writes the bitmap as JPEG to dir/name (the folder is made); returns the path, or null when
	 * writing fails.
	 */
	public static String saveToFile(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Id of the app drawable of that name (e.g. a face "face000"), 0 when there is none.
	 */
	public static int getDrawableId(String name) {
		try {
			return lorvilix.usion.R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
