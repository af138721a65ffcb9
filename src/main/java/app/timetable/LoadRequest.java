package app.timetable;

/**
 * A load queued on CachedLoader.pending: LoadRunnable runs the loader off the main thread, then
 * LoadHandler hands the result and tag to the callback.
 */
final class LoadRequest<T, TAG> {

    final CachedLoader<T> loader;

    final ResultCallback2<T, TAG> callback;

    final TAG tag;

    T result;

    LoadRequest(CachedLoader<T> loader, ResultCallback2<T, TAG> callback, TAG tag) {
        this.loader = loader;
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * Keeps the loader's result, so the callback can receive it later together with the tag.
     */
    final void load() {
        result = loader.load();
    }
}
