/*
 * Keeps bitmaps by string key in a least-recently-used cache capped by total pixel bytes, at a
 * quarter of the VM heap limit. The map is access-ordered, so get moves an entry to the tail; put
 * adds the new size, then evicts from the head until the total fits.
 */
package lorvilix.usion.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BitmapCache {
	private Map<String, Bitmap> cache;
	private long currentSize;
	private long maxSize;

	public BitmapCache() {
		// Third argument true gives access order: iteration starts at the least recently read or
		// written entry.
		this.cache = Collections
				.synchronizedMap(new LinkedHashMap(10, 1.5F, true));

		this.currentSize = 0L;

		this.maxSize = 1000000L;

		this.maxSize = (Runtime.getRuntime().maxMemory() / 4L);
	}

	private static long sizeOf(Bitmap bitmap) {
		if (bitmap == null)
			return 0L;

		// E.g. rowBytes 400 and height 50 count as 20000 bytes; null counts as zero.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public final Bitmap get(String key) {
		try {
			if (!this.cache.containsKey(key))
				return null;

			Bitmap bitmap = (Bitmap) this.cache.get(key);

			return bitmap;
		} catch (NullPointerException e) {
		}

		return null;
	}

	public final void clear() {
		this.cache.clear();
	}

	public final void put(String key, Bitmap bitmap) {
		try {
			Object entry;
			if (this.cache.containsKey(key))
				this.currentSize -= sizeOf((Bitmap) this.cache.get(key));

			this.cache.put(key, bitmap);

			this.currentSize += sizeOf(bitmap);

			if (this.currentSize > this.maxSize) {
				Iterator iterator = this.cache.entrySet().iterator();

				while (iterator.hasNext()) {
					entry = (Map.Entry) iterator.next();

					this.currentSize -= sizeOf((Bitmap) ((Map.Entry) entry)
							.getValue());

					iterator.remove();

					if (this.currentSize <= this.maxSize) {
						break;
					}

				}

			}

		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
