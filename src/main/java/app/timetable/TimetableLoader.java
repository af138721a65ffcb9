/*
 * Splits a journey into journeys that can load independently, then loads them on a background task
 * that reports to a listener. cancel stops only the most recent task.
 */
package app.timetable;

public class TimetableLoader {
    static final String LOG_TAG = TimetableLoader.class.getSimpleName();

    private Journey[] mTimetables;
    private TimetableTask mTask;

    public TimetableLoader(Journey timetable) {
        mTimetables = createTimetables(timetable);
    }

    /**
     * A TripList is used as it is. A KmScheduleResponse yields one copy per ProviderDomain, each
     * with a copied domain list restricted to that single domain, so three domains give three
     * journeys. Any other type, including null, throws.
     */
    private static Journey[] createTimetables(Journey timetable) {
        Journey foo[] = null;

        if (timetable instanceof  TripList) {
            foo = new Journey[] { timetable };
        }

        else if (timetable instanceof  KmScheduleResponse) {
            KmScheduleResponse kmTimetable = (KmScheduleResponse) timetable;
            DomainList kmAdjustments = kmTimetable.getDomainList();
            ProviderDomain[] domains = kmAdjustments.getDomains();

            foo = new Journey[domains.length];
            int i = 0;
            for (ProviderDomain domain : domains) {
                KmScheduleResponse fiTimetable = new KmScheduleResponse();
                fiTimetable.copyFrom(kmTimetable);
                DomainList adjustments = new DomainList(kmAdjustments);
                ProviderDomain[] filter = new ProviderDomain[] { domain };
                adjustments.setDomains(filter);
                fiTimetable.setDomainList(adjustments);
                foo[i] = fiTimetable;
                i++;
            }
        }

        else {
            throw new IllegalArgumentException("timetable must be either a kmTimetable or a fiPersonalTimetable");
        }
        return foo;
    }

    /**
     * Each call starts a new task and drops the reference to the previous one, so cancel reaches
     * only the latest task.
     */
    public final void execute(TimetableListener timetableListener) {
        mTask = new TimetableTask(timetableListener);
        AppExecutors.execute(mTask, mTimetables);
    }

    public final void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }
}
