package app.timetable;

/**
 * Receives events whenever the bottom drawer's state changes.
 */
public interface DrawerListener {

    /**
     * The event is fired after the drawer has settled.
     */
    public void onSettled(boolean open);

    /**
     * The event is fired when the drawer's content visibility changes.
     */
    public void onOffsetChanged();

    /**
     * The event is fired when the list is either expanded or hidden.
     *
     * @param position The top edge position of the foot list.
     */
    public void onAnimateTo(int position);
}
