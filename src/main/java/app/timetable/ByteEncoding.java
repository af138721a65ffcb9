package app.timetable;

/**
 * Turns bytes into text for request headers: lower-case hexadecimal, two digits a byte.
 */
public final class ByteEncoding {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private ByteEncoding() {
    }

    public static String encode(final byte[] bytes) {
        final char[] text = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits the shift copies in; byte -1 (0xff) gives "ff", 0x0a
            // gives "0a".
            text[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
            text[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(text);
    }
}
