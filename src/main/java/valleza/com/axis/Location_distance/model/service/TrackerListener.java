package valleza.com.axis.Location_distance.model.service;

import valleza.com.axis.Location_distance.model.entity.ActivityType;
import valleza.com.axis.Location_distance.model.entity.Location;

/**
 * Receives each tracking update as an activity type paired with a location.
 */
public interface TrackerListener {
    void onTracked(ActivityType activityType, Location location);
}
