/*
 * Callback told when a FeatureToggles object has taken over new values.
 */
package app.timetable;

public interface FeatureListener {
    
    void onFeaturesChanged(FeatureToggles features);
    
}
