package valleza.com.axis.Location_distance.model.api;

/**
 * Switches activity recognition on and off and sends each result to one listener.
 */
public interface ActivityRecognizer {
    void setActivityRecognizerListener(ActivityRecognizerListener listener);

    void startToRecognizeActivities();

    void stopToRecognizeActivities();
}
