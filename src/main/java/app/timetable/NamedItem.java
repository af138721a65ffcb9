package app.timetable;

/**
 *
 * A {@link MapItem} that has labels.
 */
public interface NamedItem extends MapItem
{
    /**
     * Returns the title of a model item.
     *
     * @return the title string
     */
    String getTitle();

    /**
     * Returns the subtitle of this item.
     *
     * @return the subtitle
     */
    String getSubtitle();
}
