package app.timetable;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * Test helper: starts the stand-in server (stubs/server) once in the test JVM on free ports and
 * points the running app at it: the settings' server URLs, resource host and webcams get the
 * stand-in's ports, then the settings' listeners reload the server list. Call {@link #start()}
 * in a Robolectric test after the application is created (e.g. in @Before).
 */
public final class NetStandIn {
    /**
     * Starting once per JVM means all tests share this server and its ports.
     */
    private static StandInServer server;

    private NetStandIn() {
    }

    public static synchronized StandInServer start() throws Exception {
        if (server == null) {
            // Ports 0 let the system pick free ports.
            server = StandInServer.start(0, 0);
        }
        final SettingsStore store = SettingsStore.getInstance();
        final String http = portOf(((List<?>) store.get(SettingsStore.SERVER_URLS)).get(0).toString());
        final String https = portOf(((List<?>) store.get(SettingsStore.RESOURCE_HOSTS)).get(0).toString());
        // On later calls the old ports already equal the server's ports, so the replace changes
        // nothing.
        replacePorts(store.values, ":" + http, ":" + server.httpPort(), ":" + https, ":" + server.httpsPort());
        // Lets the settings' listeners reload the server list with the new ports.
        store.notifyChanged();
        return server;
    }

    /** runs the main looper until the server check has marked the first server available */
    public static boolean awaitServerCheck(final long timeoutMs) throws InterruptedException {
        // Polls every 20 ms and returns false after timeoutMs instead of throwing.
        final long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            final PingServer first = Clock.getInstance().getCache().getFirst();
            if (first != null && first.available) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static String portOf(final String url) {
        return url.substring(url.lastIndexOf(':') + 1);
    }

    @SuppressWarnings("unchecked")
    private static Object replacePorts(final Object value, final String... pairs) {
        if (value instanceof String) {
            String s = (String) value;
            for (int i = 0; i < pairs.length; i += 2) {
                // Requiring the port at the end or before "/" keeps ":80" from matching
                // "h:8080/x".
                if (s.endsWith(pairs[i]) || s.contains(pairs[i] + "/")) {
                    s = s.replace(pairs[i], pairs[i + 1]);
                    // Only the first matching pair is applied, so a port already rewritten by the
                    // http pair is not rewritten again.
                    break;
                }
            }
            return s;
        }
        if (value instanceof Map) {
            // Maps are changed in place through setValue; nested maps and lists are handled
            // recursively.
            for (final Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                e.setValue(replacePorts(e.getValue(), pairs));
            }
        } else if (value instanceof List) {
            final List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                // Lists are also changed in place, so they must be modifiable; List.set on an
                // unmodifiable list throws UnsupportedOperationException.
                list.set(i, replacePorts(list.get(i), pairs));
            }
        }
        // Maps and lists come back as the same object; only strings are replaced with new values.
        return value;
    }
}
