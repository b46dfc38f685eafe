package valleza.com.axis.Location_distance.model.api;

import valleza.com.axis.Location_distance.model.entity.ActivityType;

/**
 * Receives each recognised activity type, or an error message if the connection fails.
 */
public interface ActivityRecognizerListener {
    void onActivityRecognized(ActivityType activityType);

    void connectionFailed(String errorMessage);
}
