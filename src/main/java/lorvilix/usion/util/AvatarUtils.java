package lorvilix.usion.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.entity.BitmapEntity;
import lorvilix.usion.xmppmanager.XmppService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Group avatars made of up to nine member avatars: one member fills the square, two to four sit
 * in a 2x2 grid, five to nine in a 3x3 grid, each row centred.
 */
public final class AvatarUtils {

	/** Side of a composed avatar, in dp. */
	private static final int SIZE_DP = 60;
	private static final int GAP_DP = 2;

	private static float size(Context context) {
		return SIZE_DP * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The tiles of an avatar of count members (1 to 9), in reading order.
	 */
	public static List<BitmapEntity> getIconEntities(Context context, int count) {
		List<BitmapEntity> entities = new ArrayList<BitmapEntity>();
		float size = size(context);
		float gap = GAP_DP * context.getResources().getDisplayMetrics().density;
		int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
		float tile = (size - gap * (columns + 1)) / columns;
		int rows = (count + columns - 1) / columns;
		float top = (size - rows * tile - (rows - 1) * gap) / 2;
		for (int row = 0; row < rows; row++) {
			// the first row holds the remainder, so the grid fills from the bottom
			int inRow = row == 0 && count % columns != 0 ? count % columns : columns;
			float left = (size - inRow * tile - (inRow - 1) * gap) / 2;
			for (int i = 0; i < inRow; i++) {
				entities.add(new BitmapEntity(left + i * (tile + gap), top + row * (tile + gap), tile, tile));
			}
		}
		return entities;
	}

	/**
	 * Draws each bitmap at its tile on a light grey square the size of the avatar.
	 */
	public static Bitmap composeBitmap(List<BitmapEntity> entities, List<Bitmap> bitmaps) {
		float size = 0;
		for (BitmapEntity e : entities) {
			size = Math.max(size, Math.max(e.getX() + e.getWidth(), e.getY() + e.getHeight()));
		}
		float margin = entities.isEmpty() ? 0 : entities.get(0).getX();
		for (BitmapEntity e : entities) {
			margin = Math.min(margin, Math.min(e.getX(), e.getY()));
		}
		int side = Math.max(1, Math.round(size + margin));
		Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.rgb(0xdd, 0xdd, 0xdd));
		for (int i = 0; i < entities.size() && i < bitmaps.size(); i++) {
			if (bitmaps.get(i) != null) {
				canvas.drawBitmap(bitmaps.get(i), entities.get(i).getX(), entities.get(i).getY(), null);
			}
		}
		return result;
	}

	/**
	 * Stores the room avatar where the room lists read it (cache folder, file named by the room)
	 * and in the avatar memory cache.
	 */
	public static void saveGroupAvatar(Bitmap avatar, String roomId) throws IOException {
		File dir = new File(UsionApplication.cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(dir, roomId));
		try {
			avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		XmppService.saveRoomAvatar(roomId, avatar);
	}
}
