package app.timetable;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Provides a means to find a suitable text color used for the
 * notification drawn in the status bar area.
 */
public final class NotificationTextColor {

    // placeholder texts used to find the views in the notification layout
    private static final CharSequence CONTENT_TEXT_LABEL = "CONTENT_TEXT";
    private static final CharSequence TITLE_TEXT_LABEL = "TITLE_TEXT";

    /** The view context in which all notification are packaged. */
    private final Context context;

    /** The notification's title text color. */
    private int textColor = 0;

    /**
     * Creates a query holder using the given context.
     * 
     * @param context used for view construction purposes.
     */
    public NotificationTextColor(Context context) {
        this.context = context;
    }

    /**
     * Runs the text color extraction from a notification instance. 
     * 
     * @param notification The notification whose layout is inspected.
     */
    public final void apply(Notification notification) {
        // Fills the standard notification layout with placeholder texts. The title placeholder
        // marks which view is the title.
        Notification.Builder builder = Notification.Builder.recoverBuilder(context, notification)
                .setContentTitle(TITLE_TEXT_LABEL).setContentText(CONTENT_TEXT_LABEL);
        // Parent for inflating the layout; it is emptied again after the search.
        ViewGroup decoy = new FrameLayout(context);
        // inflate the notification view and look for the placeholder title
        extractTextColor(builder.createContentView().apply(
                context, decoy));
        decoy.removeAllViews();
    }

    /** Finds the title text view and stores its text color. */
    private boolean extractTextColor(View view) {
        // Only the view showing the title placeholder counts. Other text views return false, so
        // the search goes on.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (TITLE_TEXT_LABEL.equals(text)) {
                textColor = tv.getTextColors().getDefaultColor();
            } else {
                return false;
            }
            return true;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, e = group.getChildCount(); i < e; i++) {
                if (extractTextColor(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return the title text color found in the notification
     * instance last applied.
     */
    public final int getTextColor() {
        // Still 0, or the last value found, if no title view was found.
        return textColor;
    }
}
