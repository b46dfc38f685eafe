package valleza.com.axis.Location_distance.model;

import valleza.com.axis.Location_distance.model.entity.ActivityLocation;
import valleza.com.axis.Location_distance.model.entity.ActivityType;

import java.util.HashMap;
import java.util.List;

/**
 * Sums distance and elapsed time for each activity type from a list of activity locations. The
 * constructor does all the work: it first seeds both maps with zero for nine types, then walks the
 * list in order, building runs of consecutive points that share a type. The getters only read
 * those totals afterwards.
 */
public class Measurer {
    /**
     * Totals are kept as rounded longs keyed by type. Both maps hold exactly the keys seeded in
     * initiate.
     */
    private HashMap<ActivityType, Long> distancePerActivityType = new HashMap<>();
    private HashMap<ActivityType, Long> timePerActivityType = new HashMap<>();
    //this class measures the distance that pedometer is moving

    public Measurer(List<ActivityLocation> activityLocationList) {
        // Seeding must come first because every later put reads the old total and unboxes it. An
        // activity type outside the nine seeded ones would make that get return null and throw a
        // NullPointerException.
        initiate();
        // An empty list leaves every total at zero. A null list throws before this check.
        if (activityLocationList.size() > 0) {
            ActivityLocation startActivityLocation = activityLocationList.get(0);
            double distance = 0;
            long time = 0;
            for (int i = 1; i < activityLocationList.size(); i++) {
                ActivityLocation endActivityLocation = activityLocationList.get(i);
                // Each step inside a run adds the point-to-point distance and the Date.getTime
                // difference in milliseconds. Example: three points of one type at 0, 5000 and
                // 9000 ms add 9000 ms of time.
                if (startActivityLocation.getActivityType() == endActivityLocation.getActivityType()) {
                    distance += startActivityLocation.getLocation().getLocation().distanceTo(endActivityLocation.getLocation().getLocation());
                    time += endActivityLocation.getDate().getTime() - startActivityLocation.getDate().getTime();
                    startActivityLocation = endActivityLocation;
                } else {
                    // When the type changes, the finished run is credited to its type, rounded
                    // once per run. The span between the last point of the old type and the first
                    // point of the new one is added to neither type. Example: types A, A, B credit
                    // A with one segment and give B nothing.
                    distancePerActivityType.put(startActivityLocation.getActivityType(), distancePerActivityType.get(startActivityLocation.getActivityType()) + Math.round(distance));
                    timePerActivityType.put(startActivityLocation.getActivityType(), timePerActivityType.get(startActivityLocation.getActivityType()) + time);
                    distance = 0;
                    time = 0;
                    startActivityLocation = endActivityLocation;
                }
            }
            // Flushes the last run, which the loop never closes because it only credits a run when
            // the type changes.
            if (distance != 0) {
                distancePerActivityType.put(startActivityLocation.getActivityType(), distancePerActivityType.get(startActivityLocation.getActivityType()) + Math.round(distance));
            }
            if (time != 0) {
                timePerActivityType.put(startActivityLocation.getActivityType(), timePerActivityType.get(startActivityLocation.getActivityType()) + time);
            }
        }
    }

    private void initiate() {
        distancePerActivityType.put(ActivityType.IN_VEHICLE, 0l);
        distancePerActivityType.put(ActivityType.ON_BICYCLE, 0l);
        distancePerActivityType.put(ActivityType.ON_FOOT, 0l);
        distancePerActivityType.put(ActivityType.STILL, 0l);
        distancePerActivityType.put(ActivityType.UNKNOWN, 0l);
        distancePerActivityType.put(ActivityType.TILTING, 0l);
        distancePerActivityType.put(ActivityType.DEFAULT, 0l);
        distancePerActivityType.put(ActivityType.WALKING, 0l);
        distancePerActivityType.put(ActivityType.RUNNING, 0l);

        timePerActivityType.put(ActivityType.IN_VEHICLE, 0l);
        timePerActivityType.put(ActivityType.ON_BICYCLE, 0l);
        timePerActivityType.put(ActivityType.ON_FOOT, 0l);
        timePerActivityType.put(ActivityType.STILL, 0l);
        timePerActivityType.put(ActivityType.UNKNOWN, 0l);
        timePerActivityType.put(ActivityType.TILTING, 0l);
        timePerActivityType.put(ActivityType.DEFAULT, 0l);
        timePerActivityType.put(ActivityType.WALKING, 0l);
        timePerActivityType.put(ActivityType.RUNNING, 0l);
    }

    /**
     * Unboxes the stored total, so passing a type that is not seeded throws a
     * NullPointerException.
     */
    public long getDistance(ActivityType activityType) {
        return distancePerActivityType.get(activityType);
    }

    public long getTime(ActivityType activityType) {
        return timePerActivityType.get(activityType);
    }
}
