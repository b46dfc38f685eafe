/*
 * Fixed set of activity labels an ActivityLocation can carry.
 */
package valleza.com.axis.Location_distance.model.entity;

public enum ActivityType {
    IN_VEHICLE, ON_BICYCLE, ON_FOOT, STILL, UNKNOWN, TILTING, DEFAULT, WALKING, RUNNING
}
