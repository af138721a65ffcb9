package app.timetable;

/**
 * A loader whose result is the source loader's result converted by convert(); it has the
 * source's key, so the source's settings decide what is loaded.
 */
public abstract class ConverterBase extends CachedLoader<Object> {

    private final CachedLoader<?> source;

    /**
     * @param source the loader whose results are converted
     * @param sourceType the class of the source loader
     */
    protected ConverterBase(CachedLoader<?> source, Class<?> sourceType) {
        // Checked once here, so subclasses can cast getSource() to sourceType.
        if (!sourceType.isInstance(source))
            throw new IllegalArgumentException("source is not a " + sourceType.getSimpleName());
        this.source = source;
    }

    public final CachedLoader<?> getSource() {
        return source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final CacheKey<Object> getKey() {
        return (CacheKey<Object>) source.getKey();
    }

    @Override
    protected final Object fetch(CacheKey<Object> key) {
        // The key argument is not used; the source loads with its own key and settings.
        return convert(source.load());
    }

    /**
     * Converts one result of the source loader.
     */
    protected abstract Object convert(Object item);
}
