package app.timetable;

/**
 * Receives events whenever the bottom drawer's state changes.
 */
public interface DrawerListener {

    /**
     * The event is fired after the drawer has settled.
     *
     * @param open Set to true unless the drawer settled collapsed.
     */
    public void onSettled(boolean open);

    /**
     * The event is fired whenever the drawer's visible height changes.
     */
    public void onOffsetChanged();

    /**
     * The event is fired when the drawer starts animating to the given height.
     *
     * @param height The visible drawer height the animation ends at.
     */
    public void onAnimateTo(int height);
}
