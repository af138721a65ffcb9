/*
 * Base for route actions that keeps the index, journey settings and count pushed in through
 * RouteSettingsListener; subclasses read settings and count when they are attached.
 */
package app.timetable;

public abstract
class AbstractRouteAction
    extends StarterComponent
    implements RouteSettingsListener {
    int index;

    /**
     * Starts as Journey.EMPTY, so it is not null before setSettings runs.
     */
    Journey settings = Journey.EMPTY;

    int count;

    public AbstractRouteAction() {
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final void setSettings(final Journey settings) {
        this.settings = settings;
    }

    @Override
    public final void setCount(int count) {
        this.count = count;
    }
}
