package app.timetable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A list of servers, each of which is checked in the background and then sorted by priority.
 * 
 */
public class ServerList {
  @SuppressWarnings("unused")
  private static final String CLASSNAME = ServerList.class.getSimpleName();

  private static final ServerPriorityComparator comparator = new ServerPriorityComparator();

  // no specific order, but see below
  private final List<PingServer> servers = new ArrayList<PingServer>();

  @SuppressWarnings("unchecked")
  public final void loadServers() {
    // update the container
    final Object storedServers = SettingsStore.getInstance().get(SettingsStore.SERVER_URLS);
    final Collection<String> assetServers = new ArrayList<String>();

    // Stored settings replace the built-in list completely, and entries that are not strings are
    // skipped.
    if (storedServers instanceof Collection) {
      Collection<Object> storedServerCollection = (Collection<Object>) storedServers;
      for (Object serverObj : storedServerCollection) {
        if (serverObj instanceof String) {
          assetServers.add((String) serverObj);
        }
      }
    } else {
      assetServers.add("https://server1.transit.example");
      assetServers.add("https://server2.transit.example");
      assetServers.add("https://server3.transit.example");
    }
    // A stored empty collection leaves the list empty, and no fallback URLs are used.
    setServers(assetServers);
  }

  private synchronized void setServers(Collection<String> urls) {
    // Clears the old servers; checks still running for them can add them back through prioritize.
    servers.clear();
    for (String urlRaw : urls) {
      PingServer server = new PingServer(urlRaw);
      servers.add(server);

      // start the background task to check the server
      AppExecutors.execute(new ServerCheckTask(this, server), new Void[0]);
    }
  }

  /**
   * Get the size of this server list.
   * 
   * @return the number of servers in the list
   */
  public final synchronized int size() {
    // The field is final and set at construction, so the null branch cannot run.
    return servers != null ? servers.size() : 0;
  }

  /**
   * Get a copy of the first server in the list.
   * 
   * @return a copy of the first server, or null if the list is empty
   */
  public final synchronized PingServer getFirst() {
    // Returns a copy, so callers cannot change the list's entry.
    return servers.size() > 0 ? new PingServer(servers.get(0)) : null;
  }

  /**
   * Re-insert the given server and sort the list by priority.
   * 
   * @param server the server to prioritize
   */
  public final synchronized void prioritize(PingServer server) {
    // re-add to register
    servers.remove(server);
    servers.add(server);
    // The list is sorted again after each check, so the order changes as results arrive.
    Collections.sort(servers, comparator);
  }

  @Override
  public synchronized String toString() {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    for (PingServer s : servers) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(s.toString());
      ++i;
    }
    return sb.toString();
  }
}
