/*
 * Supplies fixed identifier strings: a static app id and a provider id that subclasses cannot
 * override.
 */
package app.timetable;

public abstract class RegionConfig extends AppConfig {
    public static String getAppId() {
        return "de.allavan-uptrade.fahrinfo.konstanz";
    }

    @Override
    public final String getProviderId() {
        return "fahrinfo-konstanz";
    }
}
