/*
 * Least-recently-used cache of load results keyed by CacheKey and bounded by entry count: 64 by
 * default, 128 for the shared instance.
 */
package app.timetable;

import android.util.LruCache;

public class ResultCache<T> {

    private static final ResultCache<Object> SHARED;

	static {
		SHARED = new ResultCache<>(128);
	}

	private final LruCache<Object, Object> map;

	private static final String TAG = ResultCache.class.getSimpleName();

    public static ResultCache<Object> getShared() {
        return SHARED;
    }

	public ResultCache() {
		this(64);
	}

	public ResultCache(int cacheEntitiesMax) {
		this.map = new LruCache<Object, Object>(cacheEntitiesMax);
	}

	public final void clear() {
		// A negative target size makes LruCache evict every entry.
		map.trimToSize(-1);
	}

	@SuppressWarnings("unchecked")
	final <I extends T> void put(CacheKey<I> key, I value) {
		map.put(key, value);
	}

	@SuppressWarnings("unchecked")
	final <I extends T> I get(CacheKey<I> key) {
		return (I) map.get(key);
	}
}
