package valleza.com.axis.Location_distance.model.dao;

import valleza.com.axis.Location_distance.model.entity.ActivityLocation;

import java.util.Date;
import java.util.List;

/**
 * Reads stored activity locations for one date or for a date range, and inserts new ones. insert
 * reports success as a boolean.
 */
public interface ActivityLocationDao {
    List<ActivityLocation> listAll(Date date);

    List<ActivityLocation> listAll(Date initialDate, Date finalDate);

    boolean insert(ActivityLocation activityLocation);
}
