package app.timetable;

/**
 * Route Einstellungen Zuhörer
 */
public
interface RouteSettingsListener {

    /**
     * Setze den Index.
     *
     * @param index Der Index
     */
    void setIndex(int index);

    /**
     * Setze die Routeneinstellungen.
     *
     * @param path Die Route
     */
    void setSettings(Journey path);

    /**
     * Sets the count used to pick the journey part.
     */
    void setCount(int count);
}
