package app.timetable;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import de.allavan.uptrade.android.core.EosApplication;

public class Clock {

    private static final String TAG = Clock.class.getSimpleName();

    private SharedPreferences prefs;
    private String lastClientId;

    /**
     * Must run before getInstance(), which otherwise returns null; the constructor needs the
     * application instance.
     */
    public static void init() {
        INSTANCE = new Clock();
    }

    public static Clock getInstance() {
        return INSTANCE;
    }

    private static Clock INSTANCE;

    /**
     * Cache der gefundenen Server.
     */
    private ServerList cache = null;

    /**
     * Offset vom Systemtimer zum Server-Timer.
     */
    private long serverOffset = 0;

    /**
     * Ermittelt die Version der Applikation.
     *
     * @return Version der Applikation, oder null, falls ein Fehler auftrat.
     */
    public static String getAppVersion() {
        String retValue = null;
        // Any lookup failure yields null instead of an exception.
        try {
            EosApplication context = EosApplication.getInstance();
            retValue = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return retValue;
    }

    /**
     * Ermittelt die Version des Betriebssystems.
     *
     * @return Version des Betriebssystems.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Ermittelt den Hersteller des ausführenden Endgerätes.
     *
     * @return Herstellername der Hardwarebasis.
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Ermittelt den Typ des ausführenden Endgerätes.
     *
     * @return Typenbezeichnung der Hardwarebasis.
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Erzeugt den entsprechenden User-Agent-String nach der Art
     * "Paket/Version (Android: Version; Hersteller; Modell; Build-ID)".
     *
     * @return User-Agent-String auf Basis der Hardware und App.
     */
    public static String getUserAgent() {
        // A null app version appears literally as "null" after the slash.
        return EosApplication.getInstance().getPackageName() + '/' + Clock.getAppVersion()
                + " (Android: " + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + "; "
                + Build.MODEL + "; "
                + Build.ID + ")";
    }

    /**
     * Erzeugt eine neue Instanz der Klasse {@link Clock}.
     */
    private Clock() {
        EosApplication context = EosApplication.getInstance();
        EosApplication.getSharedState();
        this.prefs = context.getSharedPreferences(TransitConfig.getPreferencesName(), Context.MODE_PRIVATE);
        // Restored from preferences, so the offset survives restarts.
        serverOffset = getServerOffset();
    }

    /**
     * Ermittelt eine Geräte-ID.
     *
     * @return Geräte-ID.
     */
    public static String getDeviceId() {
        return Identifiers.getDeviceId();
    }

    /**
     * Erzeugt eine neue Kennung, merkt sie sich und liefert sie.
     *
     * @return Neue Kennung.
     */
    public final String generateClientId() {
        // Each call returns a new UUID string and remembers it.
        lastClientId = UuidRegistry.getInstance().generateUuid().toString();
        return lastClientId;
    }

    /**
     * Berechnet den Offset zwischen dem Server-Zeitstempel.
     *
     * @param value Zeitstempel, der für die Berechnung verwendet werden soll.
     */
    public final void setServerTime(long value) {
        // Stored in whole seconds, truncated toward zero: value minus now of 2,750 ms gives 2, and
        // -2,750 gives -2, so 750 ms are lost.
        serverOffset = (value - System.currentTimeMillis()) / 1000;
        try {
            // Save failures are swallowed; the in-memory offset is already updated.
            prefs.edit().putLong("serverOffset", serverOffset).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Bestimmt die aktuelle Serverzeit.
     *
     * @return Aktuelle Serverzeit.
     */
    public final long getCurrentServerTime() {
        // Example: an offset of 2 adds 2,000 ms to the local clock.
        return System.currentTimeMillis() + (serverOffset * 1000);
    }

    public final long getServerOffset() {
        long retValue = 0;
        try {
            // A missing or unreadable value counts as 0.
            retValue = prefs.getLong("serverOffset", 0);
        } catch (Exception e) {
        }

        return retValue;
    }

    /**
     * Ermittelt, ob dem Benutzer die neuen Eigenschaften bereits angezeigt wurden.
     */
    public final boolean isUpdateInfoShown() {
        String versioninfo = getAppVersion();
        String oldVersion = prefs.getString("updateinfo_shown", null);
        // Without a readable version the info always counts as not shown.
        if (versioninfo == null) {
            return false;
        }

        return versioninfo.equals(oldVersion);
    }

    /**
     * Markiert, dass der Benutzer den neuen Eigenschaften bereits angezeigt wurden.
     */
    public final void markUpdateInfoShown() {
        String versioninfo = getAppVersion();
        // Stores null when the version cannot be read, which isUpdateInfoShown never treats as
        // shown.
        prefs.edit().putString("updateinfo_shown", versioninfo).commit();
    }

    /**
     * Erzeugt einen neuen Cache für diese Anwendung.
     */
    public final void initCache() {
        // getCache() returns null until this runs; each call replaces the cache.
        cache = new ServerList();
        cache.loadServers();
    }

    /**
     * Liefert die eindeutige Referenz des aktuellen Cache.
     *
     * @return Aktuelle Cachereferenz.
     */
    public final ServerList getCache() {
        return cache;
    }
}
