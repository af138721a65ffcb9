/*
 * Downloads each webcam's image off the main thread and applies the results to WebcamFragment.
 * doInBackground returns one entry per input position: a copy with the new image, or null on
 * failure. onPostExecute moves the images onto the fragment's own entries, rebuilds the visible
 * list, updates the footer time and schedules the next refresh. The spinner shows in onPreExecute
 * and hides on completion or cancellation.
 */
package app.timetable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

final class WebcamLoadTask extends AsyncTask<List<Webcam>, Void, List<Webcam>> {

	private boolean anyLoaded = false;
	private WebcamFragment fragment;

    WebcamLoadTask(WebcamFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
	@Override
	protected final List<Webcam> doInBackground(List<Webcam>... params) {
		final List<Webcam> result = new ArrayList<>();
		for (final Webcam webcam : params[0]) {
			final BitmapDrawable image = (BitmapDrawable) loadDrawable(webcam.url);
			// Checked after each download, so a cancel stops the loop before the next one starts.
			if (isCancelled()) {
				return null;
			} else if (image != null) {
				anyLoaded = true;

				// The image goes on a copy, so the fragment's shared entries change only in
				// onPostExecute on the main thread.
				final Webcam fresh = new Webcam(webcam);
				fresh.image = image;
				result.add(fresh);
			} else {
				result.add(null);
			}
		}
		return result;
	}

    @Override
    protected final void onPostExecute(List<Webcam> results) {
        super.onPostExecute(results);
        
		if (!isCancelled() && results != null) {
			fragment.setSpinnerVisible(false);
			
			if (anyLoaded) {

				fragment.visibleWebcams.clear();

				int i = 0;
				for (final Webcam fresh : results) {
					// Results line up with fragment.webcams by index. Example: of three entries,
					// one that fails now but had an image before stays visible with its old image,
					// while one that never loaded is left out.
					final Webcam webcam = fragment.webcams.get(i++);
					if (fresh != null) {
						webcam.image = fresh.image;
					}
					if (webcam.image != null) {
						fragment.visibleWebcams.add(webcam);
					}
				}

				fragment.adapter.notifyDataSetChanged();

				final Long now = System.currentTimeMillis();
				// The footer shows the refresh time as day.month.year followed by a 24-hour
				// hour:minute.
				fragment.infoView.setText(fragment.getString(
                        R.string.footer_lastrefresh_time, String.format("%td.%tm.%tY %tR", now, now,
                                now, now)));
			} else {
				Toast.makeText(fragment.getActivity(), R.string.webcam_update_failed,
                        Toast.LENGTH_SHORT).show();
			}

			// Runs after partial success and after total failure alike, so failed downloads keep
			// being retried.
			fragment.scheduleRefresh();
		}
	}

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.setSpinnerVisible(true);
    }
    
    @Override
    protected final void onCancelled() {
        super.onCancelled();
        fragment.setSpinnerVisible(false);
    }
    
	private static Drawable loadDrawable(String url) {
		try {
			InputStream inputStream;
			// A MalformedURLException or IOException yields null, which doInBackground records as
			// a failed download.
			inputStream = (InputStream) new URL(url).getContent();
			return Drawable.createFromStream(inputStream, "src");
		} catch (final MalformedURLException e) {
			// invalid webcam address, treated as not loaded
		} catch (final IOException e) {
			// download failed, treated as not loaded
		}
		return null;
	}
}
