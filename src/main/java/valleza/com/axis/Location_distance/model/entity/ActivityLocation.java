/*
 * Mutable bean pairing an ActivityType with a wrapped Location and a Date. The no-argument
 * constructor leaves all three null until the setters fill them, and nothing here checks or links
 * the fields.
 */
package valleza.com.axis.Location_distance.model.entity;

import java.util.Date;

/**
 * A location together with the activity recognised there and the time it was taken.
 */
public class ActivityLocation {
    private ActivityType activityType;
    private Location location;
    private Date date;

    public ActivityLocation() {
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
