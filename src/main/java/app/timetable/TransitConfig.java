package app.timetable;

import java.util.Comparator;
import java.util.List;

/**
 * The app's and provider's configuration: names, the resource server, the API key and secret and
 * the defaults of the user settings. The API key and secret are none: requests go out unsigned.
 */
public class TransitConfig extends RegionConfig {
    /** the resource servers (host[:port]); filled from the settings by refresh */
    public static final String[] resourceHosts = new String[1];
    public static String encodedKey = null;
    public static String encodedSecret = null;

    /** reads the resource server from the settings again */
    public static void refresh() {
        final List<String> hosts = SettingsStore.getInstance().get(SettingsStore.RESOURCE_HOSTS);
        // Null when the setting is missing or empty; otherwise only the first host is kept.
        resourceHosts[0] = hosts == null || hosts.isEmpty() ? null : hosts.get(0);
    }

    public static String getPreferencesName() {
        // Same value as getAppKey: both return the app id, so the preferences file name follows
        // it.
        return getAppId();
    }

    public final String getAppKey() {
        return getAppId();
    }

    /** the provider's name in the resource server's paths */
    public final String getProviderKey() {
        return getProviderId();
    }

    /** orders line and vehicle type names */
    public final Comparator<String> getComparator() {
        return NaturalOrderComparator.getInstance();
    }

    /** default: graphic timetable */
    public static boolean getDefaultGraphicalTimetable() {
        // Off: the graphical timetable is not the default, whatever the comment above says.
        return false;
    }

    /** default departure time style: 0 the time of day, 1 the minutes left */
    public static int getDefaultDepartureTimeStyle() {
        // 0 selects the time-of-day style.
        return 0;
    }

    /** default arrival notification interval in minutes */
    public static int getDefaultArrivalNotificationInterval() {
        // Arrival and departure intervals both default to 5 minutes.
        return 5;
    }

    /** default departure notification interval in minutes */
    public static int getDefaultDepartureNotificationInterval() {
        return 5;
    }

    /** default: the contacts may be read for the search */
    public static boolean getDefaultReadContactsAllowed() {
        // Off: contacts are not read for the search unless the user allows it.
        return false;
    }

    /** default: closing the app asks first */
    public static boolean getDefaultCloseConfirmation() {
        // On: leaving the app asks first by default.
        return true;
    }
}
