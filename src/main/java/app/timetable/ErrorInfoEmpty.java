package app.timetable;

/**
 * Differs only in isReal(); parcelling writes the same two strings as ErrorInfo.
 */
final class ErrorInfoEmpty extends ErrorInfo {

    @Override
    public final boolean isReal() {
        return false;
    }

}
