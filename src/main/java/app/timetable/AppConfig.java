package app.timetable;

/**
 * The app's build configuration: which provider's data and resources it uses.
 */
public abstract class AppConfig {
    public abstract String getProviderId();
}
