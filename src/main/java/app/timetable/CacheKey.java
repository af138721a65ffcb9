package app.timetable;

/**
 * Key identifying a load operation; {@link CachedLoader} uses it to cache results.
 *
 * @param <T> the result type of the associated request
 */
public abstract class CacheKey<T> {

    public abstract boolean equals(Object obj);

    public abstract int hashCode();

    /**
     * Key under which a fetched result is stored in the cache.
     */
    public abstract CacheKey<T> getFallbackKey();
}
