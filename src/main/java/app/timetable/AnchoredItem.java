package app.timetable;

/**
 *
 * A {@link MapItem} that has coordinates on the map and can be anchored on its
 * marker at a non-center location.
 */
public interface AnchoredItem extends PointItem
{
    /**
     * Constructs the custom icon style for the marker by modifying the icon
     * styler.
     *
     * @param iconStyler map marker icon styler
     */
    void applyStyle(MarkerBitmapLoader iconStyler);

    /**
     * Returns the position where the icon of this marker has to be anchored in
     * horizontal direction.
     * <p>
     * The range of this value is supposed to be between {@code 0} (left) to
     * {@code 1} (right).
     *
     * @return the horizontal position where to anchor the marker
     */
    float getAnchorU();

    /**
     * Returns the position where the icon of this marker has to be anchored in
     * vertical direction.
     * <p>
     * The range of this value is supposed to be between {@code 0} (top) to
     * {@code 1} (bottom).
     *
     * @return the vertical position where to anchor the marker
     */
    float getAnchorV();
}
