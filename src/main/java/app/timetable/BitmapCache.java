/*
 * LRU cache of bitmaps capped at 16384 kilobytes, about 16 MB, of pixel data.
 */
package app.timetable;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public final class BitmapCache
	extends LruCache<Object, Object> {
	@Override
	protected final int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		// Integer division means a bitmap under 1 KB weighs zero.
		return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}

	BitmapCache() {
		super(16384);
	}
}
