/*
 * Checks that Measurer turns a time-ordered list of typed fixes into distance and time totals for
 * each activity type. Every fix lies on the equator, so each expected metre value follows from
 * longitude alone: one thousandth of a degree is about 111 m. The tests run under Robolectric
 * because each fix is built from an android.location.Location.
 */
package valleza.com.axis.Location_distance.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import valleza.com.axis.Location_distance.model.entity.ActivityLocation;
import valleza.com.axis.Location_distance.model.entity.ActivityType;
import valleza.com.axis.Location_distance.model.entity.Location;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MeasurerTest {

    /** A point on the equator, lngDeg east, at the given second. */
    private static ActivityLocation at(ActivityType type, double lngDeg, long second) {
        // Latitude stays at zero so distance depends only on the longitude difference. The second
        // count is multiplied by 1000 for the Date, so getTime results are in milliseconds.
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(0);
        fix.setLongitude(lngDeg);
        ActivityLocation activityLocation = new ActivityLocation();
        activityLocation.setActivityType(type);
        activityLocation.setLocation(new Location(fix));
        activityLocation.setDate(new Date(second * 1000));
        return activityLocation;
    }

    @Test
    public void walkIsMeasured() {
        Measurer measurer = new Measurer(Arrays.asList(
                at(ActivityType.WALKING, 0, 0), at(ActivityType.WALKING, 0.001, 60), at(ActivityType.WALKING, 0.002, 120)));
        // Two steps of 0.001 degrees are about 111.2 m each, giving about 222 m; the 2 m tolerance
        // absorbs small differences in the earth model. Time runs from the first fix to the last,
        // 120 s, read back as 120000.
        long metres = measurer.getDistance(ActivityType.WALKING);
        assertEquals(222, metres, 2);
        assertEquals(120000, measurer.getTime(ActivityType.WALKING));
    }

    @Test
    public void manySubMetreStepsAddUpToTheirSum() {
        ArrayList<ActivityLocation> walk = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Each step moves 0.000008 degrees, about 0.89 m, in one second; the total must equal
            // the sum of the steps.
            walk.add(at(ActivityType.ON_FOOT, i * 0.000008, i));
        }
        // 59 steps of about 0.89 m each.
        assertEquals(53, new Measurer(walk).getDistance(ActivityType.ON_FOOT), 1);
    }

    @Test
    public void changeOfTypeClosesTheRunAndTheGapCountsForNeither() {
        Measurer measurer = new Measurer(Arrays.asList(
                at(ActivityType.WALKING, 0, 0), at(ActivityType.WALKING, 0.001, 10),
                at(ActivityType.IN_VEHICLE, 0.01, 25), at(ActivityType.IN_VEHICLE, 0.02, 85)));
        // Walking covers 0 to 10 s and 0.001 degrees, about 111 m. The vehicle run covers 25 to 85
        // s and 0.01 degrees, about 1113 m. The 15 s and 0.009 degree jump between the two types
        // counts toward neither total, and a type never seen stays at zero.
        assertEquals(10000, measurer.getTime(ActivityType.WALKING));
        assertEquals(111, measurer.getDistance(ActivityType.WALKING), 2);
        assertEquals(60000, measurer.getTime(ActivityType.IN_VEHICLE));
        assertEquals(1113, measurer.getDistance(ActivityType.IN_VEHICLE), 5);
        assertEquals(0, measurer.getTime(ActivityType.STILL));
    }

    @Test
    public void emptyListAndSinglePointLeaveEveryTotalAtZero() {
        // Zero fixes, or one fix, give no pair to measure, so every type must read zero, including
        // RUNNING for the single RUNNING fix.
        for (ActivityType type : ActivityType.values()) {
            assertEquals(0, new Measurer(new ArrayList<ActivityLocation>()).getDistance(type));
            assertEquals(0, new Measurer(Arrays.asList(at(ActivityType.RUNNING, 0, 0))).getTime(type));
        }
    }
}
