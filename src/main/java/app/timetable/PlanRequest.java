/*
 * Field-only holder of a response id, a point, verified points and a desired date-time.
 */
package app.timetable;

import java.util.List;

public final class PlanRequest
{
    private String responseId;

    private Place2 point;

    private List<Place2> verifiedPoints;

    private DateTime desiredDatetime;
}
