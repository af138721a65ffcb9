/*
 * Shows a short-lived hint over the map about how zoom affects the icons shown. Presenter and
 * settings changes post an UpdateHintTask, which picks a level and calls showHint or hideHint.
 * showHint fades the text in and schedules a HideHintTask four seconds later, and hideHint fades
 * it out.
 */
package app.timetable;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class ZoomHintController implements SurroundingListener, FeatureListener {

    final TextView hintView;

    final SurroundingController map;

    /**
     * 0 before the first hint, 1 while the hint is shown, 2 once hiding has started.
     */
    int hintState = 0;

    /**
     * Level of the last hint shown; starting at 2 means a first level-2 result shows nothing.
     */
    int zoomLevel = 2;

    private Runnable hideTask = new HideHintTask(this);

    private Runnable updateTask = new UpdateHintTask(this);

    public ZoomHintController(SurroundingController map, TextView hintView) {
        super();
        hintView.setVisibility(View.GONE);
        this.map = map;
        this.hintView = hintView;
        map.getSettingsStore().addListener(this);
    }


    @Override
    public final void onFeaturesChanged(FeatureToggles options) {
        // Removing before posting keeps at most one update pending, however often changes arrive.
        hintView.removeCallbacks(updateTask);
        hintView.post(updateTask);
    }

    @Override
    public final void onControllerAttached(SurroundingController controller, MapController target) {
        hintView.removeCallbacks(updateTask);
        hintView.post(updateTask);
    }

    void showHint(int level, int messageId) {
        if (zoomLevel != level) {
            zoomLevel = level;

            hintView.removeCallbacks(hideTask);
            // Each new level restarts the four-second countdown to hiding.
            hintView.postDelayed(hideTask, 4000L);
            hintView.setText(messageId);

            if (hintState != 1) {
                hintState = 1;
                if (hintView.getAnimation() != null) {
                    hintView.getAnimation().cancel();
                }
                final AlphaAnimation alphaInAnimation = new AlphaAnimation(0f, 1f);
                alphaInAnimation.setDuration(500);
                hintView.setVisibility(View.VISIBLE);
                hintView.startAnimation(alphaInAnimation);
            }
        }
    }

    final void hideHint() {
        // Does nothing unless the hint is shown, so repeated calls start only one fade-out.
        if (hintState == 1) {
            hintState = 2;
            final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setAnimationListener(new HideHintAnimationListener(this));
            hintView.clearAnimation();
            hintView.startAnimation(animation);
        }
    }

}
