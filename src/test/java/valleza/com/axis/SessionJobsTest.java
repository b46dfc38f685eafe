/*
 * Drives the app through Robolectric from the Home screen as a logged-in seed user and checks each
 * outcome both on screen and against the test server or the local SQLite cache. Helpers log in,
 * build Home, fire a drawer item and start the activity it launched, click a view and then idle
 * the main looper so posted work runs, and count the rows of a local table. Attendance is read
 * back through SessionManager and confirmed on the server by posting a second mark for today and
 * expecting the "already marked" message. The offline-upload test routes the app through a local
 * HTTP front by rewriting Url_info.main_url, and an @After method stops that front.
 */
package valleza.com.axis;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Notification.Notification_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance, profile, change password, logout, SQL query and push notification, from Home as a user reaches them. */
public class SessionJobsTest extends AxisTestBase {

    /**
     * Formats the current date as a month name, unpadded day, comma, year and a trailing space;
     * tests compare it with the stored day by equals, so the trailing space must stay.
     */
    private static String today() {
        return String.valueOf(DateFormat.format("MMMM d, yyyy ", new Date().getTime()));
    }

    /**
     * The day last marked, as kept in the session; null once home(..., false) has cleared it.
     */
    private static String attendance() {
        return new SessionManager(context()).getAttendance().get("Attendance");
    }

    /** Home for a seed user logged in; with attendance=false today is not yet marked. */
    private static Activity home(String email, boolean attendance) throws Exception {
        // Every test here logs in with the same seed password.
        login(email, "123456");
        // Clearing the stored day makes today count as unmarked, so the attendance dialog is
        // expected when Home starts.
        if (!attendance) {
            new SessionManager(context()).SetAttendance(null);
        }
        // setup() runs create, start and resume, so Home's start-up work has run or been posted
        // before the caller inspects it.
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    private static Activity drawer(Activity home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.navigation_service)).getMenu().performIdentifierAction(item, 0);
        // The menu action only queues an intent; nextStarted takes it and Start.start builds that
        // activity.
        return Start.start(nextStarted(home));
    }

    /** The server's answer to a later mark of today: "already marked" when the app's post reached it. */
    private static boolean markedOnServer(String empId) throws Exception {
        // The reason "probe" is only a filler value; the test reads nothing but the message.
        return post("attendance_absent.php", "emp_id", empId, "adate", today(), "reason", "probe")
                .getString("message").equals("Attendance already marked for this day");
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs the handlers the click posted, so dialog state, field errors and toasts are
        // in place before the next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int rows(String table) {
        // The table name is concatenated into the SQL, so only the fixed names used in these tests
        // go in; select * with getCount counts rows without naming any column.
        Cursor cursor = new DatabaseHandler(context()).getReadableDatabase().rawQuery("select * from " + table, null);
        int count = cursor.getCount();
        // Closing each cursor matters because waitFor polls this method many times.
        cursor.close();
        return count;
    }

    private static void awaitToast(final String text) throws Exception {
        // showedToast matches any toast shown so far, not only the latest.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void presentOnFirstStartOfTheDayIsPostedAndNotAskedAgainAfterLogoutAndLogin() throws Exception {
        Activity home = Start.launchAndLogin("engineer1@axis.test", "123456");
        Dialog dialog = Start.attendanceDialog();
        assertNotNull(dialog);
        click(dialog.getWindow().getDecorView(), R.id.btn_attendance_present);
        // The welcome toast only comes after the present post is answered.
        awaitToast("Welcome\t Ravi\tPatel");
        assertFalse(dialog.isShowing());
        // The session day keeps Home from asking again; the server check proves the post itself
        // arrived, 3 being this user's employee id.
        assertEquals(today(), attendance());
        assertTrue(markedOnServer("3"));

        // Logging out and in again must keep the stored day, so the second Home shows no dialog.
        drawer(home, R.id.logout);
        Activity again = Start.launchAndLogin("engineer1@axis.test", "123456");
        assertTrue(again instanceof Home);
        assertNull(Start.attendanceDialog());
    }

    @Test
    public void absentNeedsAReasonAndIsPosted() throws Exception {
        home("engineer2@axis.test", false);
        Dialog dialog = Start.attendanceDialog();
        View root = dialog.getWindow().getDecorView();
        click(root, R.id.btn_attendance_absent);
        // Absent only reveals the reason section; nothing is posted or stored yet.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_attendance_absen).getVisibility());
        EditText reason = (EditText) root.findViewById(R.id.ed_attendance_absenr_reaseon);
        // With an empty reason, taking leave sets a field error, keeps the dialog open and leaves
        // the day unset.
        click(root, R.id.btn_attendance_takeLeave);
        assertEquals("Please Enter Reason", String.valueOf(reason.getError()));
        assertTrue(dialog.isShowing());
        assertNull(attendance());

        reason.setText("Fever");
        click(root, R.id.btn_attendance_takeLeave);
        assertFalse(dialog.isShowing());
        // The absent post completes in the background, so the stored day is polled for rather than
        // read at once.
        waitFor(() -> today().equals(attendance()));
        assertTrue(markedOnServer("4"));
    }

    @Test
    public void offlineAttendanceIsStoredAndUploadedByTheNextStartWithANetwork() throws Exception {
        // With no network, each mark is stored in a local table and the session day is still set,
        // so the dialog is not shown again.
        setOnline(false);
        home("engineer1@axis.test", false);
        Dialog present = Start.attendanceDialog();
        click(present.getWindow().getDecorView(), R.id.btn_attendance_present);
        assertFalse(present.isShowing());
        assertEquals(today(), attendance());
        assertEquals(1, rows("Present"));

        // A second user on the same device; home() clears the day again so the dialog returns.
        home("engineer2@axis.test", false);
        View root = Start.attendanceDialog().getWindow().getDecorView();
        click(root, R.id.btn_attendance_absent);
        ((EditText) root.findViewById(R.id.ed_attendance_absenr_reaseon)).setText("Travelling");
        click(root, R.id.btn_attendance_takeLeave);
        assertEquals(today(), attendance());
        assertEquals(1, rows("ABSENT"));

        // Back online, a fresh start finds today marked, shows no dialog and uploads both queued
        // rows, emptying each table; the server then reports both employees as marked.
        setOnline(true);
        Robolectric.buildActivity(Home.class).setup();
        assertNull(Start.attendanceDialog());
        waitFor(() -> rows("Present") == 0 && rows("ABSENT") == 0);
        assertTrue(markedOnServer("3"));
        assertTrue(markedOnServer("4"));
    }

    @Test
    public void drawerHeaderOpensTheUsersProfile() throws Exception {
        Activity home = home("sales.hod@axis.test", true);
        ((NavigationView) home.findViewById(R.id.navigation_service)).getHeaderView(0).findViewById(R.id.ll_profile).performClick();
        Activity profile = Start.start(nextStarted(home));
        assertTrue(profile instanceof UserProfile);
        // The profile shows the logged-in user's name, email, type and designation.
        assertEquals("Karan Mehta", ((TextView) profile.findViewById(R.id.tv_userProfile_name)).getText().toString());
        assertEquals("sales.hod@axis.test", ((TextView) profile.findViewById(R.id.tv_userProfile_email)).getText().toString());
        assertEquals("sales", ((TextView) profile.findViewById(R.id.tv_userProfile_type)).getText().toString());
        assertEquals("HOD", ((TextView) profile.findViewById(R.id.tv_userProfile_designation)).getText().toString());
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        Activity screen = drawer(home("sales1@axis.test", true), R.id.change_password);
        ((EditText) screen.findViewById(R.id.edt_chngPwd_OldPassword)).setText("123456");
        ((EditText) screen.findViewById(R.id.edt_chngPwd_NewPassword)).setText("neha2025");
        click(screen.getWindow().getDecorView(), R.id.btn_chngPwd_update);
        awaitToast("Your Password Successfully Updated");
        // A successful change clears the new-password box.
        assertEquals("", ((EditText) screen.findViewById(R.id.edt_chngPwd_NewPassword)).getText().toString());
        // The server now accepts only the new password: status "1" for it and "0" for the old one.
        assertEquals("1", post("login.php", "email", "sales1@axis.test", "password", "neha2025").getString("status"));
        assertEquals("0", post("login.php", "email", "sales1@axis.test", "password", "123456").getString("status"));
    }

    @Test
    public void changePasswordRefusesEmptyFieldsAndAWrongOldPassword() throws Exception {
        Activity screen = drawer(home("sales2@axis.test", true), R.id.change_password);
        View root = screen.getWindow().getDecorView();
        EditText old = (EditText) screen.findViewById(R.id.edt_chngPwd_OldPassword);
        EditText fresh = (EditText) screen.findViewById(R.id.edt_chngPwd_NewPassword);
        // Checks run in field order: the empty old password gets the error first, and the new one
        // only once the old is filled.
        click(root, R.id.btn_chngPwd_update);
        assertEquals("Enter Password", String.valueOf(old.getError()));
        old.setText("123456");
        click(root, R.id.btn_chngPwd_update);
        assertEquals("Enter Password", String.valueOf(fresh.getError()));

        old.setText("wrong");
        fresh.setText("amit2025");
        click(root, R.id.btn_chngPwd_update);
        awaitToast("Old password is incorrect");
        // A wrong old password leaves the stored password unchanged, so the seed one still logs
        // in.
        assertEquals("1", post("login.php", "email", "sales2@axis.test", "password", "123456").getString("status"));
    }

    @Test
    public void aFailedChangeAfterASuccessOnTheSameScreenIsNotReportedAsUpdated() throws Exception {
        Activity screen = drawer(home("sales2@axis.test", true), R.id.change_password);
        EditText old = (EditText) screen.findViewById(R.id.edt_chngPwd_OldPassword);
        EditText fresh = (EditText) screen.findViewById(R.id.edt_chngPwd_NewPassword);
        old.setText("123456");
        fresh.setText("amit2025");
        click(screen.getWindow().getDecorView(), R.id.btn_chngPwd_update);
        awaitToast("Your Password Successfully Updated");

        // With the server stopped, the second change cannot succeed; the newest toast must be the
        // failure, not a repeat of the earlier success.
        server.stop();
        // Counting toasts before the click lets the wait see the next toast even if its text
        // matches an earlier one.
        final int shown = ShadowToast.shownToastCount();
        old.setText("amit2025");
        fresh.setText("amit2026");
        click(screen.getWindow().getDecorView(), R.id.btn_chngPwd_update);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutLeadsToTheLoginScreenAndTheLauncherAsksForALoginAgain() throws Exception {
        Activity home = home("factory@axis.test", true);
        Activity login = drawer(home, R.id.logout);
        assertTrue(login instanceof MainActivity);
        // Logout finishes Home and clears the logged-in flag but keeps the stored attendance day.
        assertTrue(home.isFinishing());
        assertFalse(new SessionManager(context()).isLoggedIn());
        assertEquals(today(), attendance());

        // The launcher sends a logged-out user to the login screen.
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void launcherAsksForTheLocationAndAfterADenialOpensTheLoginScreenWithNoPosition() throws Exception {
        // Permission is denied while a last-known GPS fix exists, so the "0" coordinates below
        // show the fix was not read.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked.requestedPermissions));
        // Robolectric records the permission request as a started activity with this action;
        // getNextStartedActivity consumes it so the next nextStarted call sees the login intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(welcome).getNextStartedActivity().getAction());
        // While the request is pending the launcher stays open.
        assertFalse(welcome.isFinishing());

        // The denial is delivered by hand, with the request code and permissions Welcome asked
        // for.
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals("0", Welcome.latitude);
        assertEquals("0", Welcome.longitude);
    }

    private static Activity sqlScreen() throws Exception {
        Activity home = home("engineer1@axis.test", true);
        // Home's download must fill CustName with the four seed customers before the SQL screen
        // queries it.
        waitFor(() -> rows("CustName") == 4);
        return drawer(home, R.id.sqlQuery);
    }

    @Test
    public void sqlQueryListsTheCachedCustomers() throws Exception {
        Activity screen = sqlScreen();
        ((EditText) screen.findViewById(R.id.edt_sqlQuery_query)).setText("select custname from CustName");
        click(screen.getWindow().getDecorView(), R.id.btn_sqlQuery_run);
        ListView list = (ListView) screen.findViewById(R.id.lst_sqlQuery_result);
        // Each result row is shown as "column = value"; item 0 is the first customer in table
        // order.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("custname = Acme Engineering Pvt Ltd", list.getAdapter().getItem(0));
    }

    @Test
    public void sqlQueryRefusesAnEmptyBoxAndShowsTheErrorOfABadStatement() throws Exception {
        Activity screen = sqlScreen();
        EditText query = (EditText) screen.findViewById(R.id.edt_sqlQuery_query);
        ListView list = (ListView) screen.findViewById(R.id.lst_sqlQuery_result);
        click(screen.getWindow().getDecorView(), R.id.btn_sqlQuery_run);
        // An empty box sets an error and leaves the list with no adapter at all.
        assertEquals("Enter Query", String.valueOf(query.getError()));
        assertNull(list.getAdapter());

        query.setText("select * from Customers");
        click(screen.getWindow().getDecorView(), R.id.btn_sqlQuery_run);
        // A query on a missing table shows SQLite's message as the field error and sets an empty
        // adapter.
        assertTrue(String.valueOf(query.getError()).contains("no such table"));
        assertEquals(0, list.getAdapter().getCount());
    }

    private static List<String> tables(SQLiteDatabase db) {
        // Lists tables from sqlite_master, leaving out android_metadata and sqlite_sequence, which
        // Android and SQLite keep themselves; ordering by name lets two lists be compared with
        // equals.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table'"
                + " and name not in ('android_metadata', 'sqlite_sequence') order by name", null);
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    @Test
    public void anUpgradeOfTheLocalDatabaseRecreatesEveryTableEmpty() throws Exception {
        DatabaseHandler handler = new DatabaseHandler(context());
        SQLiteDatabase db = handler.getWritableDatabase();
        List<String> before = tables(db);
        // One default-valued row per table is enough to show whether onUpgrade emptied it.
        assertEquals(21, before.size());
        for (String table : before) {
            db.execSQL("insert into " + table + " default values");
        }
        // Called directly with versions 1 to 2; the same names must come back, each table with
        // zero rows.
        handler.onUpgrade(db, 1, 2);
        assertEquals(before, tables(db));
        for (String table : before) {
            // The table name is the failure message, so a table that kept rows is named.
            assertEquals(table, 0, rows(table));
        }
    }

    /**
     * Built only by front(); null in tests that never call it.
     */
    private HttpServer front;

    @After
    public void stopFront() {
        if (front != null) {
            // A delay of zero stops the server at once instead of waiting for open exchanges.
            front.stop(0);
        }
    }

    /**
     * Endpoint names counted as uploads of offline rows; other calls through the front are
     * answered but not counted.
     */
    private static final List<String> UPLOADS = Arrays.asList("attendance_present", "attendance_absent", "insert_order",
            "insert_day_production", "shortage_entry", "inward_entry", "outward_entry");

    /**
     * Points the app at a front of the stand-in that holds every answer until open counts down,
     * refuses each row of employee 99 (since removed) and passes the rest on; uploads counts the
     * rows answered.
     */
    private void front(final CountDownLatch open, final AtomicInteger uploads) throws IOException {
        // Port 0 lets the system choose a free port, read back below to build the URL.
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/axis/api/", ex -> {
            try {
                // Every handler waits on the latch, so requests from Home's start queue up until
                // the test opens it.
                open.await();
                String path = ex.getRequestURI().getPath();
                // Strips the prefix and the .php suffix, e.g. /axis/api/inward_entry.php gives
                // inward_entry, the name server.call and UPLOADS use.
                String name = path.substring("/axis/api/".length(), path.length() - ".php".length());
                // The \A delimiter makes next() return the whole body as one token.
                JSONObject body = new JSONObject(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                // Any row for employee 99 is refused with status "0"; every other request is
                // answered by server.call with the parsed body.
                JSONObject answer = body.optString("emp_id").equals("99")
                        ? new JSONObject().put("status", "0").put("message", "Unknown employee") : server.call(name, body);
                byte[] bytes = answer.toString().getBytes("UTF-8");
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                // Counted only after the answer is written, so reaching the expected count means
                // every upload has been answered.
                if (UPLOADS.contains(name)) {
                    uploads.incrementAndGet();
                }
            } catch (Exception e) {
                // Wrapping fits the IOException the handler may throw.
                throw new IOException(e);
            } finally {
                // Closing in finally ends the exchange even when handling fails.
                ex.close();
            }
        });
        front.start();
        // From here on the app sends each request through the front.
        Url_info.main_url = "http://127.0.0.1:" + front.getAddress().getPort() + "/axis/api/";
    }

    @Test
    public void homeDeletesAnOfflineTableOnlyWhenEveryRowWasAcceptedAndEachTaskReadsItsOwnStatus() throws Exception {
        login("factory@axis.test", "123456");
        DatabaseHandler db = new DatabaseHandler(context());
        // An early row refused, the last one accepted.
        for (String emp : new String[]{"99", "8"}) {
            // Each pass adds one row to each of five tables, the refused employee 99 first and the
            // accepted employee 8 second.
            db.insert_Att_Present(emp, today(), "0", "0");
            db.insert_Att_ABSENT(emp, today(), "Fever", "0", "0");
            db.insert_order(emp, "1", "30 days", "Press", today(), "10:00", "0", "0");
            db.insert_dayOfProduction("Press", "1", emp, today(), today(), "0", "0", "0");
            db.insert_shortageRequest(emp, "Bearings", today(), "10:00", "0", "0");
        }
        // Every inward row accepted; the last outward row, the last upload of all, refused.
        db.insert_EntryInward("8", today(), "10:00", "Steel", "Tata", "Press", "Store", "0", "0");
        db.insert_EntryInward("8", today(), "11:00", "Paint", "Asian", "Press", "Store", "0", "0");
        db.insert_EntryOUTWARD("8", today(), "10:00", "Press", "Acme", "Truck", "D1", "I1", "0", "0");
        db.insert_EntryOUTWARD("99", today(), "11:00", "Pump", "Acme", "Truck", "D2", "I2", "0", "0");
        // Kept so the second start can go straight to the server.
        String standIn = Url_info.main_url;
        CountDownLatch open = new CountDownLatch(1);
        AtomicInteger uploads = new AtomicInteger();
        front(open, uploads);

        // Home starts its uploads while the latch is closed; opening it afterwards releases all
        // waiting requests together.
        Robolectric.buildActivity(Home.class).setup();
        open.countDown();
        // No result handler runs before every task is done, so each reads what the last task left.
        for (int i = 0; i < 750 && uploads.get() < 14; i++) {
            Thread.sleep(20);
        }
        assertEquals(14, uploads.get());
        // Result handlers run here, after every upload has been answered.
        drainTasks();
        // Each table with a refused row keeps both rows, the accepted one too; EntryOutward keeps
        // its rows because its refusal came last.
        for (String table : new String[]{"Present", "ABSENT", "InsertOrder", "DayOfProduction", "ShortageRequest", "EntryOutward"}) {
            assertEquals(table, 2, rows(table));
        }
        // Both inward rows were accepted, so that table was emptied.
        assertEquals(0, rows("EntryInward"));
        assertTrue(ShadowToast.showedToast("Employee Name Added Offline"));
        assertTrue(ShadowToast.showedToast("Customer Name Added Offline"));

        // The next start with the stand-in alone re-posts the kept rows and empties every table.
        Url_info.main_url = standIn;
        // A start without the front re-posts the kept rows; the test waits until all six tables
        // are empty.
        Robolectric.buildActivity(Home.class).setup();
        waitFor(() -> rows("Present") + rows("ABSENT") + rows("InsertOrder") + rows("DayOfProduction")
                + rows("ShortageRequest") + rows("EntryOutward") == 0);
    }

    @Test
    public void pushWithABodyPostsANotificationThatOpensHomeAndDataOnlyPostsNone() throws Exception {
        // onMessageReceived is called directly on a created service, with no Firebase delivery.
        Notification_service service = Robolectric.buildService(Notification_service.class).create().get();
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("complain_id", "2");
        // A data-only message, just complain_id, must post no notification.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        Bundle push = new Bundle();
        // The gcm.n keys give the message a notification part whose body comes from gcm.n.body.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.body", "New complaint assigned to you");
        service.onMessageReceived(new RemoteMessage(push));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New complaint assigned to you", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Tapping the notification must open Home.
        assertEquals(Home.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
