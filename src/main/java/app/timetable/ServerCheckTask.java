/*
 * Pings one server off the main thread, then hands the result to the owning ServerList so it can
 * re-sort.
 */
package app.timetable;

import android.os.AsyncTask;

final class ServerCheckTask extends AsyncTask<Void, Void, PingServer> {

  private ServerList list;
  private PingServer server;

  ServerCheckTask(ServerList list, PingServer server) {
    super();
    this.list = list;
    this.server = server;
  }

  @Override
  protected final PingServer doInBackground(Void... params) {
    final ServerPinger pinger = new ServerPinger(server);
    return pinger.ping();
  }

  @Override
  protected final void onPostExecute(PingServer result) {
    // Runs on the main thread after doInBackground returns.
    list.prioritize(result);
  }
}
