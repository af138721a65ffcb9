package app.timetable;

import java.net.HttpURLConnection;

/**
 * Ping target identified by host only; the scheme is kept for building the ping URL.
 */
public final class PingServer {
  /** not pinged yet */
  public static final int STATUS_UNKNOWN = -1;
  /** success */
  public static final int STATUS_OK = 0;
  /** 503 */
  public static final int STATUS_MAINTENANCE = 1;
  /** 404 */
  public static final int STATUS_UNAVAILABLE = 2;
  /** exception */
  public static final int STATUS_ERROR = 3;
  /** other http code */
  public static final int STATUS_BAD_RESPONSE = 4;
  /** http 401 or 403 */
  public static final int STATUS_AUTH_ERROR = 5;
  
  /**
   * True only for HTTP 502 and 504.
   */
  public static boolean isGatewayError(int code) {
    return code == HttpURLConnection.HTTP_BAD_GATEWAY || code == HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
  }

  /** host name without scheme */
  public String host;
  /** typically http or https */
  public String scheme;
  /** measured ping delay in ms, 60000 until measured or after an error */
  public long pingMs;
  /** one of the STATUS_* values */
  private int status;
  /** true if status is STATUS_OK */
  public boolean available;
  
  public PingServer(final String url) {
    this(url, (byte)0);
  }
  
  public PingServer(PingServer src) {
    this(src.host, src.scheme, src.pingMs, src.status, src.available);
  }
  
  /** @param endpoint server URL; any scheme other than http:// is treated as https */
  private PingServer(final String endpoint, byte b) {
    this(
        endpoint.replace("http://", "").replace("https://", ""),
        endpoint.startsWith("http://") ? "http" : "https",
        60000, STATUS_UNKNOWN, false);
  }
  
  private PingServer(final String host, final String scheme, 
      final long pingMs, final int returncode, boolean ok) {
    this.host = host;
    this.scheme = scheme;
    this.pingMs = pingMs;
    this.status = returncode;
    this.available = ok;
    if (this.host != null) {
      this.host.hashCode();
    }
  }

  /** e.g. "http://host/ping.php" */
  public final String getPingUrl() {
    return scheme + "://" + host + "/ping.php";
  }

  /**
   * Keeps available consistent with status, true only for STATUS_OK.
   */
  public final void setStatus(int status) {
    this.status = status;
    this.available = status == STATUS_OK;
  }
  
  @Override
  public final boolean equals(Object o) {
    boolean rv = o == this;
    if (!rv) {
      if (o == null) {
        rv = false;
      } else if (!(o instanceof PingServer)) {
        rv = false;
      } else {
        final PingServer s2 = (PingServer) o;
        // http and https at the same host are considered equal
        rv = ObjectUtils.nullSafeEquals(this.host, s2.host);
      }
    }
    return rv;
  }
  
  @Override
  public final int hashCode() {
    // Hashes the host alone, matching equals, so a null host gives 0.
    int rv = 0;
    String check = host;
    if (check == null) {
      rv += 0;
    } else {
      rv += check.hashCode();
    }
    return rv;
  }
  
  /**
   * 200 is OK, 503 maintenance, 404 unavailable, 401 and 403 auth error; every other code is a bad
   * response.
   */
  public final void applyHttpCode(int code) {
    switch (code) {
    case HttpURLConnection.HTTP_OK:
      setStatus(STATUS_OK);
      break;
    case HttpURLConnection.HTTP_UNAVAILABLE:
      setStatus(STATUS_MAINTENANCE);
      break;
    case HttpURLConnection.HTTP_NOT_FOUND:
      setStatus(STATUS_UNAVAILABLE);
      break;
    case HttpURLConnection.HTTP_FORBIDDEN:
    case HttpURLConnection.HTTP_UNAUTHORIZED:
      setStatus(STATUS_AUTH_ERROR);
      break;
    default:
      setStatus(STATUS_BAD_RESPONSE);
      break;
    }
  }
  
  @Override
  public final String toString() {
    return "FiffiServer{url=" + getPingUrl() + 
    " t=" + pingMs + "(" + available + "/" + status + ")}";
  }
}
