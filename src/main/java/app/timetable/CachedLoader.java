package app.timetable;

import android.os.Message;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Defines and executes a query operation, possibly with the ability to
 * cache subsequent queries.
 *
 * @param <T> result type of the load operation
 */
public abstract class CachedLoader<T> {

    ResultCache<? super T> cache;

    /**
     * Shared by all loaders; readers synchronize on this queue.
     */
    static final Queue<LoadRequest<?, ?>> pending = new ArrayDeque<>();
	static final LoadHandler handler = new LoadHandler();
	static final Runnable drainTask = new LoadRunnable();

    public final void setCache(ResultCache<? super T> cache) {
        this.cache = cache;
    }

    public final T load() {
        return loadCached(getKey());
    }

    protected final T load(CacheKey<T> key) {
        return loadCached(key);
    }

    /**
     * A cache miss fetches by the requested key, but the result is stored under the fallback key.
     */
    private <TAG> T loadCached(CacheKey<T> key) {
        T result;
        if (cache != null) {
            result = cache.get(key);
            if (result == null) {
                final CacheKey<T> fallback = key.getFallbackKey();
                result = fetch(key);
                cache.put(fallback, result);
            }
        } else {
            result = fetch(key);
        }

        return result;
    }

	static final void enqueue(LoadRequest<?, ?> request) {
		// message 1 delivers a finished request to its callback
		final Message message = handler.obtainMessage(1, request);
		// The message is given an absolute uptime of 200 ms, which is already past, so it is
		// delivered right away.
		handler.sendMessageAtTime(message, 200L);
	}

    public abstract CacheKey<T> getKey();

    protected abstract T fetch(CacheKey<T> key);
}
