/*
 * Info cell whose icon is the first bitmap ResourceManager returns from its list of paths.
 */
package app.timetable;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Arrays;

public class ImagePathsCell extends InfoCell {

    private String[] paths;

    public ImagePathsCell(String type, String text, String... paths) {
        super(type, text);
        this.paths = paths;
    }

    @Override
    public final void bindIcon(ImageView iconView) {
        // Paths are tried in order and the loop stops at the first non-null bitmap; if none
        // resolves, the view keeps its previous image.
        for (String path : paths) {
            Bitmap bmp = ResourceManager.getInstance().getBitmap(path);
            if (bmp != null) {
                iconView.setImageBitmap(bmp);
                break;
            }
        }
    }

    @Override
    public String toString() {
        return ImagePathsCell.class.getSimpleName() + "{id=" + id + " text=" + text + " paths=" + Arrays.toString(paths) + "}";
    }
}
