/*
 * Empty abstract base that ties overview pages to the PageContract interface.
 */
package app.timetable;

public abstract class AbstractOverviewPage implements PageContract {
}
