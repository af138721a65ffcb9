/*
 * Six string constants whose values are built from byte arrays when the class loads. Each public
 * constant is only an alias for one of these values, so code using either name sees the same
 * string.
 */
package app.timetable;

public final class HttpHeaders {
    /**
     * new String(byte[]) decodes with the platform default charset, and changing any byte changes
     * the resulting name.
     */
    final static String headerName1 = new String(new byte[]{88, 45, 65, 112, 112, 108, 105, 99, 97, 116, 105, 111, 110, 75, 101, 121});
    final static String headerName2 = new String(new byte[]{88, 45, 84, 114, 97, 99, 101, 73, 100});
    final static String headerName3 = new String(new byte[]{88, 45, 72, 77, 65, 67, 45, 83, 105, 103, 110, 97, 116, 117, 114, 101});
    final static String headerName4 = new String(new byte[]{88, 45, 85, 110, 105, 113, 117, 101, 73, 100, 101, 110, 116, 105, 102, 105, 101, 114});
    final static String headerName5 = new String(new byte[]{72, 109, 97, 99, 83, 72, 65, 49});
    final static String headerName6 = new String(new byte[]{85, 115, 101, 114, 45, 65, 103, 101, 110, 116});

    public static final String API_KEY = headerName1;
    public static final String CLIENT_VERSION = headerName2;
    public static final String SIGNATURE = headerName3;
    public static final String CLIENT_ID = headerName4;
    public static final String SIGNATURE_ALGORITHM = headerName5;
    public static final String CLIENT_PLATFORM = headerName6;
}
