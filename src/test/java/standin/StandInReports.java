package standin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helper: changes the report list the running stand-in answers, as if its data changed. */
public final class StandInReports {
    private final List<Network.Record> reports;
    private final List<Network.Record> saved;

    public StandInReports(StandInServer server) throws ReflectiveOperationException {
        final Field network = StandInServer.class.getDeclaredField("network");
        network.setAccessible(true);
        // Keeps the server's own list, so edits here change its later answers.
        reports = ((Network) network.get(server)).reports;
        saved = new ArrayList<>(reports);
    }

    /** drops the report with this id from the server's data */
    public void remove(String reportId) {
        // Goes backwards so a removal skips no record; every record with that id goes.
        for (int i = reports.size() - 1; i >= 0; i--) {
            if (reports.get(i).get(0).equals(reportId)) {
                reports.remove(i);
            }
        }
    }

    /** puts back the data the server started with */
    public void restore() {
        reports.clear();
        reports.addAll(saved);
    }
}
