/*
 * Pings one server with a blocking HTTP request. It records the response status and a ping time on
 * the shared PingServer, and passes the server's Date header, corrected by the request time, to
 * the app clock. It returns the same server object it was given.
 */
package app.timetable;

import android.net.ParseException;
import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class ServerPinger {

  private static String TAG = ServerPinger.class.getSimpleName();

  /**
   * Updated in place; ping returns this same instance.
   */
  private PingServer server;
  private HttpURLConnection connection;

  public ServerPinger(final PingServer item) {
    server = item;
  }

  /** runs blocking network code, and marks the ping delay on {@link PingServer#pingMs} */
  public final PingServer ping() {
    try {
      final String spec = server.getPingUrl();
      // Sets a process-wide system property, so every later HttpURLConnection opens a fresh
      // connection instead of reusing a pooled one.
      System.setProperty("http.keepAlive", "false");
      final URL url = new URL(spec);
      final long ts = SystemClock.elapsedRealtime();
      connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(5000);
      connection.setUseCaches(false);
      // Blocks until a response code arrives; the elapsed time from before openConnection to here
      // is the delay.
      final int code = connection.getResponseCode();
      final long delay = SystemClock.elapsedRealtime() - ts;
      // 5000 is added to the measured delay; for example, a 120 ms round trip is stored as 5120.
      server.pingMs = delay + 5000;
      server.applyHttpCode(code);
      // The server time is the Date header value plus the measured delay. For example, a header
      // that parses to T with a 120 ms delay sets T + 120.
      final String ds = connection.getHeaderField("Date");
      if (ds != null) {
        try {
          final long sanets = Date.parse(ds);
          final Date date = new Date(sanets);
          final long apptime = date.getTime() + delay;
          Clock.getInstance().setServerTime(apptime);
        } catch (ParseException pe) {
          // ignore
        }
      }
    } catch (Exception e) {
      // Any failure marks the server as erroring and sets pingMs to 60000, which sorts it behind
      // servers with a measured time.
      server.setStatus(PingServer.STATUS_ERROR);
      server.pingMs = 60000;
    } finally { 
      if (connection != null) {  // we may not have opened a connection here
        disconnect();
      }
    }
    return server;
  }

  /**
   * Exceptions from disconnect are ignored. The field is always nulled so a finished connection is
   * not kept.
   */
  private void disconnect() {
    try {
      connection.disconnect();
    } catch (Exception ch) {
      // ignore
    } finally {
      connection = null;
    }
  }
  
}
