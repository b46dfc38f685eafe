package valleza.com.axis.Location_distance.model.service;

/**
 * Controls a tracking service: it sets the listener and update interval, starts and stops
 * tracking, and reports whether tracking is active.
 */
public interface Tracker {
    boolean isTracking();

    void setTrackerListener(TrackerListener trackerListener);

    void setUpdateTimeInMilis(long updateTimeInMilis);

    void startTrackingService();

    void stopTrackingService();
}
