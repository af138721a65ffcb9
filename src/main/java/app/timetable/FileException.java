package app.timetable;

/**
 * Unchecked exception for a file of the storage that can't be written, renamed or read.
 */
public final class FileException extends RuntimeException {

    /**
     * Keeps the cause, so the underlying I/O error stays in the stack trace.
     */
    public FileException(String message, Throwable cause) {
        super(message, cause);
    }
}
