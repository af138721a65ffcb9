/*
 * Mutable webcam entry with a URL, a title and the last downloaded image. WebcamLoadTask and
 * WebcamAdapter read and write its fields directly within the package. Identity rests on the URL
 * alone.
 */
package app.timetable;

import android.graphics.drawable.BitmapDrawable;

public final class Webcam {

    String url;
    CharSequence title;
    BitmapDrawable image;

    /**
     * Instantiates a new Webcam object, based on some existing object.
     * @param other object to copy from
     */
    public Webcam(Webcam other) {
        super();
        // Shares the other object's title and image references instead of copying them.
        this.url = other.url;
        this.title = other.title;
        this.image = other.image;
    }

    public Webcam(String url, CharSequence title) {
        super();
        this.url = url;
        this.title = title;
    }

    @Override
    public final int hashCode() {
        // Only url is hashed, which matches equals: two entries with the same URL but different
        // titles or images are equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.url == null ? 0 : this.url.hashCode());

        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            final Webcam other = (Webcam) obj;

            if (!ObjectUtils.nullSafeEquals(this.url, other.url)) {
                return false;
            }
        }

        return true;
    }
}
