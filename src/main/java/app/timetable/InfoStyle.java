package app.timetable;

/**
 * How a car's details are presented when it is reserved from the map.
 */
public final class InfoStyle {

    /**
     * Package-private, so outside this package the only instances are those in InfoStyles.
     */
    InfoStyle() {
    }
}
