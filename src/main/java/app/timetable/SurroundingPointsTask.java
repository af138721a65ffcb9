package app.timetable;

/**
 * Requests the points surrounding a location.
 */
public final class SurroundingPointsTask extends SignedHttpRequest {

    private static String logTag = StationMonitorRequest.class.getSimpleName();

    /** The surrounding points search object posted. */
    private SurroundingSearch points;

    /** The map view search options used for this search. */
    private SearchOptions location;

    /**
     * Creates an instance of this task.
     * 
     * @param points The surr. point search object posted.
     * @param location The map view search options in use
     */
    public SurroundingPointsTask(SurroundingSearch points, SearchOptions location) {
        // Default host and path; the path may be replaced from the settings store below.
        super("points.transit.example", "/services.php/services/surroundingPoints.json");
        try {
            // Only a String value replaces the default path.
            Object object = SettingsStore.getInstance().getValue(SettingsStore.SERVICE_PATH);
            if (object instanceof String) {
                mPath = (String) object;
            }
        } catch (ColorLookupException e) {
            // silently ignore and keep the default path
        }
        this.points = points;
        this.location = location;
    }

    @Override
    public final void execute() {
        if (points != null)
            SurroundingSearch.init();

        RequestPayload reply = new RequestPayload();
        reply.setSurroundingPoints(points);
        reply.setRequestConfig(location);
        mPostData = JsonMapper.getSerializer().toJson(reply);
        // Cleared before the request, so a failed request leaves no stale points behind.
        points = null;
        super.execute();
    
        try {
            String json = getResponse();
            RequestPayload response = JsonMapper.getSerializer().fromJson(json,
                    RequestPayload.class);
            points = response.getSurroundingPoints();
            mResponseException = response.getException();
        } catch (Exception error) {
            points = null;
            mResponseException = null;
        }
    }

    /**
     * @return The surrounding points search object result.
     */
    public final SurroundingSearch getPoints() {
        // Never returns null.
        if (points == null)
            return SurroundingSearch.EMPTY;
        return points;
    }

    @Override
    public final void clearResponseException() {
        super.clearResponseException();
        if (points != null)
            SurroundingSearch.init();
    }
}
