package app.timetable;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the zoom hint once its fade-out has ended, unless it was shown again meanwhile.
 */
final class HideHintAnimationListener implements Animation.AnimationListener {

    private final ZoomHintController controller;

    HideHintAnimationListener(ZoomHintController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Acts only while hintState is still 2; any other value means the hint changed during the
        // fade, so it stays visible.
        if (controller.hintState == 2) {
            controller.hintState = 0;
            controller.hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
