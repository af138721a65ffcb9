/*
 * Drains CachedLoader.pending on a worker thread. It polls under the queue's lock, loads each
 * request, and hands it to the handler for delivery. When the queue is empty it sends message 2.
 */
package app.timetable;

final class LoadRunnable implements Runnable {
    
    @Override
    public final void run() {
        LoadRequest<?, ?> request;

        do {
            synchronized (CachedLoader.pending) {
                request = CachedLoader.pending.poll();
            }

            if (request == null) {
                CachedLoader.handler.sendEmptyMessage(2);
                return;
            }

            request.load();
            CachedLoader.enqueue(request);
        } while (true);
    }   
}
