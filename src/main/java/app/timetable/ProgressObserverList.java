package app.timetable;

import java.util.ArrayList;
import java.util.List;

/**
 * Wird in der Regel dazu benutzt, um mehrere verschiedene Progressmonitore aktuell zu halten.
 *
 * Zur Verwendung, füge die einzelnen Listener mit {@link #addListener} hinzu und wechsele den Wert des Standards.
 */
public final class ProgressObserverList {

    /**
     * Public fields; max and progress written here reach listeners only through start() or
     * addListener, not update().
     */
    public List<ProgressListener2> listeners;
    private boolean indeterminate;
    public int max;
    public int progress;
    public boolean started;
    private boolean dismissRequested;


    /**
     * Erzeugt einem neuen Verbundprogressmonitor.
     */
    public ProgressObserverList() {
        listeners = new ArrayList<ProgressListener2>();
        indeterminate = true;
        max = 0;
        progress = 0;
        started = false;
        dismissRequested = false;
    }


    /**
     * Fügt einen Progressmonitor zur Liste hinzu.
     */
    public final void addListener(ProgressListener2 listener) {
        if (listener == null) {
            // Null listeners are rejected; listeners already present by equals() are ignored.
            throw new NullPointerException();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // A late listener gets the cached state and show(); a pending dismiss comes after
            // show, so it applies from its next show().
            if (started) {
                // ! Zuweisungen bitte beibehalten.
                listener.setIndeterminate(indeterminate);
                listener.setProgress(progress);
                listener.setMax(max);
                listener.show();
                if (dismissRequested) {
                    listener.requestDismiss();
                }
            }
        }
    }

    /**
     * Startet den Progressmonitor.
     */
    public final void start() {
        // Works once per instance; finish() does not reset started.
        if (started) throw new IllegalStateException("Progress already started");
        started = true;
        for (ProgressListener2 value : listeners) {
            value.setIndeterminate(indeterminate);
            value.setProgress(progress);
            value.setMax(max);
            value.show();
        }
    }
    /**
     * Stoppt den Progressmonitor.
     */
    public final void finish() {
        for (ProgressListener2 value : listeners) {
            value.dismiss();
        }
        // After this, any added listener is shown at once, because started stays true.
        listeners.clear();
    }

    /**
     * Frägt die Anzeigen nach einem Ende des Fortschrittes.
     */
    public final void requestDismiss() {
        // Forwarded at most once; before start() only the flag is stored.
        if (dismissRequested == false) {
            dismissRequested = true;
            if (started) {
                for (ProgressListener2 value : listeners) {
                    value.requestDismiss();
                }
            }
        }
    }

    /**
     * Ändert die Anzeigemethode (determiniert/indeterminiert) in allen Anzeigen neu, falls es sich verändert hat.
     */
    public final void setIndeterminate(boolean value) {
        // Only an actual change is forwarded, and only once started.
        if (indeterminate != value) {
            indeterminate = value;
            if (started) {
                for (ProgressListener2 x : listeners) {
                    x.setIndeterminate(value);
                }
            }
        }
    }

    /**
     * Beauftragt alle Progressmonitore damit, ihre aktuelle Anzeige zu aktualisieren.
     */
    public final void update() {
        // Does nothing before start().
        if (started) {
            for (ProgressListener2 value : listeners) {
                value.show();
            }
        }
    }

}
