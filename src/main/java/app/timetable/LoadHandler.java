package app.timetable;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that creates it, which must have a looper.
 */
final class LoadHandler extends Handler {

	LoadHandler() {
		super();
	}
	
	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public final void handleMessage(Message msg) {
	    switch (msg.what) {
	        case 1: {
	            // finished request: hand the result to its callback
	            final LoadRequest task = (LoadRequest) msg.obj;
	            task.callback.onResult(task.result, task.tag);
	            break;
	        }	
	        // Closes the gap between the worker finding the queue empty and new requests being
	        // added.
	        case 2:
	            // queue drained: restart if new requests arrived meanwhile
	            if (CachedLoader.pending.size() > 0) {
	                AppExecutors.getInstance().execute(CachedLoader.drainTask);
	            }
	            break;
	        default:
	            break;
	    }
	}
}
