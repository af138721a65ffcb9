package app.timetable;

/**
 *
 * The possible genders: {@link #UNKNOWN}, {@link #MALE} and {@link #FEMALE}.
 */
public enum Gender
{
    /**
     * Listed first, so it has ordinal 0.
     */
    UNKNOWN,

    MALE,

    FEMALE;
}
