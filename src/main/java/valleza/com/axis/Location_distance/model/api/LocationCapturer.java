package valleza.com.axis.Location_distance.model.api;

/**
 * Starts and stops location capture and reports each fix to a listener.
 */
public interface LocationCapturer {
    void setLocationCapturerListener(LocationCapturerListener listener);

    void startToCaptureLocations();

    void stopToCaptureLocations();
}
