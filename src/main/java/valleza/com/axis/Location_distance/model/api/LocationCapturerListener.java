package valleza.com.axis.Location_distance.model.api;

import valleza.com.axis.Location_distance.model.entity.Location;

/**
 * Receives each captured location, or the error text when the connection fails.
 */
public interface LocationCapturerListener {
    void onLocationCaptured(Location location);

    void connectionFailed(String errorMessage);
}
