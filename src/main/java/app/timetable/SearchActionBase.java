package app.timetable;

/**
 * Empty base for search actions, adding nothing to StarterComponent.
 */
public abstract class SearchActionBase extends StarterComponent {
}
