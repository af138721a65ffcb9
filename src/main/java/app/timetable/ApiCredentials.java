package app.timetable;

/**
 * The application's configuration instance (see TransitConfig).
 */
public class ApiCredentials extends TransitConfig {
}
