package app.timetable;

/**
 * Schnittstelle für Ereignisbehandler der Progressanzeige.
 */
public interface ProgressListener2 {

    /**
     * Wird aufgrufen, wenn die Anzeige ungenauigkeit erfolgen darf.
     */
    void setIndeterminate(boolean indeterminate);

    /**
     * Wird aufgerufen, wenn die Anzeige den Fortschritt neudefinieren darf.
     */
    void setProgress(int value);

    /**
     * Wird aufgerufen, wenn die Anzeige das Maximum neudefinieren darf.
     */
    void setMax(int value);

    /**
     * Wird aufgerufen, wenn die Anzeige neudargestellt werden muss.
     */
    void show();

    /**
     * Wird aufgerufen, um der Anzeige mitzuteilen, sie auszublenden.
     */
    void requestDismiss();

    /**
     * Wird aufgerufen, um der Anzeige mitzuteilen, sie sofort auszublenden.
     */
    void dismiss();

}
