/*
 * Unchecked, so startFragment callers need not declare it; DefaultFragmentStarter throws it when
 * no starter is found.
 */
package app.timetable;

public final class FragmentStarterException extends RuntimeException {

    public FragmentStarterException() {
        super();
    }

    public FragmentStarterException(String msg) {
        super(msg);
    }
}
