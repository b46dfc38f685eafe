/*
 * Stores the signed-in employee's profile fields and a login flag in one private SharedPreferences
 * file, and keeps a separate attendance string in the same file. Every instance opens the same
 * file, so a session written through one instance can be read through any other. Writes go through
 * one editor created in the constructor and reach storage only on commit. createLoginSession and
 * logoutUser set and clear the profile keys together; only SetAttendance writes the attendance
 * key, and logoutUser leaves it in place.
 */
package valleza.com.axis;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the logged-in user's details and the day's attendance mark in SharedPreferences.
 */
public class SessionManager {
    private static final String PREF_NAME = "AxisPref";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_ID = "emp_Id";
    public static final String KEY_FNAME = "emp_fname";
    public static final String KEY_LNAME = "emp_lname";
    public static final String KEY_EMAIL = "emp_email";
    public static final String KEY_IMAGE = "emp_image";
    public static final String KEY_TYPE = "emp_type";
    public static final String KEY_DESIGNATION = "emp_designation";
    public static final String KEY_ATTENDANCE = "Attendance";

    SharedPreferences pref;
    /**
     * Each instance creates one editor and reuses it for every write, so any queued edit stays
     * pending until this instance next commits.
     */
    SharedPreferences.Editor editor;
    Context _context;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * All eight values go out in one commit, so a reader sees either the whole profile or none of
     * it; commit runs synchronously and its boolean result is not checked.
     */
    public void createLoginSession(String empId, String fname, String lname, String email, String image,
                                   String type, String designation) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_ID, empId);
        editor.putString(KEY_FNAME, fname);
        editor.putString(KEY_LNAME, lname);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_IMAGE, image);
        editor.putString(KEY_TYPE, type);
        editor.putString(KEY_DESIGNATION, designation);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Builds a new map on each call; a key that was never stored, as after logoutUser, maps to
     * null rather than being left out.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_ID, pref.getString(KEY_ID, null));
        user.put(KEY_FNAME, pref.getString(KEY_FNAME, null));
        user.put(KEY_LNAME, pref.getString(KEY_LNAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_IMAGE, pref.getString(KEY_IMAGE, null));
        user.put(KEY_TYPE, pref.getString(KEY_TYPE, null));
        user.put(KEY_DESIGNATION, pref.getString(KEY_DESIGNATION, null));
        return user;
    }

    public HashMap<String, String> getAttendance() {
        HashMap<String, String> attendance = new HashMap<String, String>();
        attendance.put(KEY_ATTENDANCE, pref.getString(KEY_ATTENDANCE, null));
        return attendance;
    }

    /**
     * A null date deletes the key, so getAttendance then returns a map whose single entry is null.
     */
    public void SetAttendance(String date) {
        if (date == null) {
            editor.remove(KEY_ATTENDANCE);
        } else {
            editor.putString(KEY_ATTENDANCE, date);
        }
        editor.commit();
    }

    /**
     * Removes exactly the keys that createLoginSession writes and leaves KEY_ATTENDANCE alone.
     */
    public void logoutUser() {
        editor.remove(IS_LOGIN);
        editor.remove(KEY_ID);
        editor.remove(KEY_FNAME);
        editor.remove(KEY_LNAME);
        editor.remove(KEY_EMAIL);
        editor.remove(KEY_IMAGE);
        editor.remove(KEY_TYPE);
        editor.remove(KEY_DESIGNATION);
        editor.commit();
    }
}
