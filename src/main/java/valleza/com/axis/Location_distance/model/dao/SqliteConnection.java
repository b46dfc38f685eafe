package valleza.com.axis.Location_distance.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local SQLite database through SQLiteOpenHelper, which creates its schema of a single
 * activity_location table on first use.
 */
public class SqliteConnection extends SQLiteOpenHelper {
    //this class create the database tables
    private static final String DATABASE_NAME = "pedometrodb";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, and
     * onUpgrade below makes no schema change.
     */
    private static final Integer DATABASE_VERSION = 1;

    public SqliteConnection(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper runs this only when the database file is first created. Latitude,
        // longitude, activity and date are all stored as INTEGER, with an auto-increment id.
        sqLiteDatabase.execSQL("CREATE TABLE activity_location (\n" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "latitude INTEGER NOT NULL,\n" +
                "longitude INTEGER NOT NULL,\n" +
                "activity INTEGER NOT NULL,\n" +
                "date INTEGER NOT NULL\n" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
