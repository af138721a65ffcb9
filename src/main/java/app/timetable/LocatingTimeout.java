/*
 * SearchRow posts this with a 30-second delay; when it runs, it ends locating and shows a toast.
 */
package app.timetable;

final class LocatingTimeout implements Runnable {
    private SearchRow owner;

    LocatingTimeout(SearchRow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.stopLocating();
        owner.showToast(0);
    }
}
