/*
 * Orders ping servers so that available ones come before unavailable ones. Within the same
 * availability, lower pingMs comes first and equal pingMs compares as 0.
 */
package app.timetable;

import java.util.Comparator;

/** orders available servers first, then by ascending ping delay */
final class ServerPriorityComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    // -1 puts s1 first. It stays when both have equal availability and s1 pings faster, and when
    // only s1 is available.
    int rv = -1;
    PingServer s1 = (PingServer) o1;
    PingServer s2 = (PingServer) o2;
    if (s1.available == s2.available) {
      if (s1.pingMs > s2.pingMs) {
        rv = 1;
      } else if (s1.pingMs == s2.pingMs) {
        rv = 0;
      }
    } else if (!s1.available) {
      // Reached only when s1 is unavailable and s2 is available, so the result is 1.
      rv = s2.available ? 1 : 0;
    }
    return rv;
  }

  public ServerPriorityComparator() {
  }
}
