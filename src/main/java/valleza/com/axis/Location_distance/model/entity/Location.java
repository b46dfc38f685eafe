/*
 * Holds one platform location object, set once in the constructor and returned unchanged; there is
 * no setter.
 */
package valleza.com.axis.Location_distance.model.entity;

/**
 * Wraps one captured android.location.Location.
 */
public class Location {
    private android.location.Location location;

    public Location(android.location.Location location) {
        this.location = location;
    }

    public android.location.Location getLocation() {
        return location;
    }
}
