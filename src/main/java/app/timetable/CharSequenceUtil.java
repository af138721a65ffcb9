package app.timetable;

/**
 * Null-safe checks on text, and the normal form of a resource path.
 */
public final class CharSequenceUtil {

    private CharSequenceUtil() {
    }

    public static boolean isEmpty(final CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(final CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * @return true for null, empty or whitespace-only text.
     */
    public static boolean isBlank(final CharSequence text) {
        if (text != null) {
            // An empty text has no characters to check and so counts as blank.
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean hasText(final CharSequence text) {
        return !isBlank(text);
    }

    /**
     * Resource paths use forward slashes and no leading slash; null stays null.
     */
    public static String normalizePath(final String path) {
        if (path == null) {
            return null;
        }
        // For example "dir\file" becomes "dir/file".
        String ret = path.replace('\\', '/');
        // Strips every leading slash: "//a/b" becomes "a/b", and "/" becomes "".
        while (ret.startsWith("/")) {
            ret = ret.substring(1);
        }
        return ret;
    }
}
