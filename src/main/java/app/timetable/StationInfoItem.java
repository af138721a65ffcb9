package app.timetable;

/**
 * One row of the station info list: type 0 is a caption, 1 the elevators, 2 the surroundings,
 * 3 a station map (data is then its OfflineMapFile).
 */
public final class StationInfoItem {

    public final String text;

    public final String subtitle;

    public final int iconRes;

    /**
     * Picks the row kind listed above, and with it how data is to be read.
     */
    public final int type;

    public final Object data;

    public StationInfoItem(String text, String subtitle, int iconRes, int type, Object data) {
        this.text = text;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.type = type;
        this.data = data;
    }
}
