/*
 * Robolectric tests of the factory user's screens, driven as a user would drive them. Each test
 * opens Home, picks drawer items or pager pages, fills fields and clicks buttons. It then checks
 * toasts, field errors, the next started activity, the local DatabaseHandler tables and the test
 * server's JSON answers. Most helpers end with settle, which waits until no ProgressDialog is
 * showing, so a step goes on only after the screen's request has answered. Offline cases turn the
 * network off with setOnline, submit, and check the record is stored locally but missing on the
 * server. They then turn the network back on and open Home, which must upload the record and empty
 * the local table.
 */
package valleza.com.axis;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.For_Factory.DayOfProduction;
import valleza.com.axis.For_Factory.Entry_Home;
import valleza.com.axis.For_Factory.Entry_Inward_View_Report;
import valleza.com.axis.For_Factory.Pending_FactoryDetails;
import valleza.com.axis.For_Factory.Shortage_Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Factory jobs: order lists and details, pending, dispatch, day of production, shortages, gate entries. */
public class FactoryJobsTest extends AxisTestBase {

    /**
     * Builds and fully starts a new Home on each call; opening one again after going back online
     * is what sets off the offline uploads checked below.
     */
    private static Activity home() throws Exception {
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        settle();
        return home;
    }

    /** Waits until no progress dialog is showing (every started task has answered). */
    private static void settle() throws Exception {
        // A ProgressDialog that is still showing means some task has not answered yet; a dismissed
        // one, or one never shown, does not block.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Runs the drawer item's menu action directly, as a tap would, then returns the activity it
     * started.
     */
    private static Activity drawer(Activity home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.navigation_service)).getMenu().performIdentifierAction(item, 0);
        return started(home);
    }

    private static Activity started(Activity from) throws Exception {
        // Start.start returns the activity for the captured intent; settle then waits for that
        // activity's first loads.
        Activity next = Start.start(nextStarted(from));
        settle();
        return next;
    }

    /** Selects the pager page and returns the list it shows once loaded. */
    private static ListView page(Activity host, int pager, int page, int list) throws Exception {
        ((ViewPager) host.findViewById(pager)).setCurrentItem(page);
        // Settling both before and after the adapter appears covers the page's own fetch and any
        // fetch it starts once filled.
        settle();
        ListView lv = (ListView) host.findViewById(list);
        waitFor(() -> lv.getAdapter() != null);
        settle();
        return lv;
    }

    /**
     * Collects the text of every TextView under the view, depth first and one per line, so a row
     * can be searched by any of its labels.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static View rowView(ListView lv, int i) {
        // Draws a fresh row on each call, so the list does not need to be laid out.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Index of the first row showing the text, or -1. */
    private static int row(ListView lv, String text) {
        // Matches by substring, so a longer label that contains the text also counts; -1 lets
        // tests assert that an order has left a list.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (texts(rowView(lv, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static Activity openRow(Activity host, ListView lv, String text) throws Exception {
        int i = row(lv, text);
        assertTrue(text, i >= 0);
        // Passes the row view and position the way the list does on a real tap, so the screen's
        // item-click listener runs.
        lv.performItemClick(rowView(lv, i), i, i);
        return started(host);
    }

    private static String text(Object parent, int id) {
        // Takes either an activity or a row view, so the same lookup serves whole screens and list
        // rows.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return String.valueOf(((TextView) v).getText());
    }

    private static void type(Object parent, int id, String value) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        ((EditText) v).setText(value);
    }

    private static CharSequence error(Activity a, int id) {
        // Field errors are read from the view, because validation reports them with setError
        // rather than a toast.
        return ((TextView) a.findViewById(id)).getError();
    }

    private static void click(Activity a, int id) throws Exception {
        // settle after the click waits for any request the button started.
        a.findViewById(id).performClick();
        settle();
    }

    private static void pickDate(Activity a, int id, int year, int month, int day) {
        // Clicking the label opens the picker; months are zero-based, as in DatePickerDialog, so
        // month 2 is the third month.
        a.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the picker's callback, which writes the chosen date into the label.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Only the latest toast can be read, so each check must come right after the action that
        // shows it.
        return ShadowToast.getTextOfLatestToast();
    }

    private static int rows(Cursor c) {
        // Closes the cursor after counting, so table checks do not leave it open.
        int n = c.getCount();
        c.close();
        return n;
    }

    private static JSONObject report(String type) throws Exception {
        // Fetches the gate entry report for the given type with empty dates; the tests rely on
        // this to find entries they have just posted.
        return post("fetch_entry_report.php", "emp_id", "8", "type", type, "from_date", "", "to_date", "");
    }

    // ---- 1, 2: order lists, details, pending, dispatch

    @Test
    public void pendingWithAReasonMovesTheOrderToThePendingList() throws Exception {
        login("factory@axis.test", "123456");
        Activity home = home();
        // The order is found by its description rather than its position, on the first page of new
        // orders.
        Activity details = openRow(home, page(home, R.id.pager, 0, R.id.list_newFactory), "2 x spindle bearings");
        assertEquals("1", text(details, R.id.tv_newFcatoryDetails_OId));
        // A new order shows no reason block but does show the action bar at the bottom.
        assertEquals(View.GONE, details.findViewById(R.id.ll_pendingReason).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_bottom).getVisibility());

        details.findViewById(R.id.btn_factory_Pending).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your Reason", String.valueOf(((TextView) dialog.findViewById(R.id.alertTitle)).getText()));
        // The reason dialog cannot be dismissed with Back or a touch outside it.
        assertFalse(shadowOf(dialog).isCancelable());
        EditText reason = (EditText) dialog.findViewById(R.id.edt_sell_declained);
        // Spaces alone count as empty: the error shows and the dialog stays open.
        reason.setText("  ");
        dialog.findViewById(R.id.btn__submit_sell_declained).performClick();
        assertEquals("Please Enter Your Reason", String.valueOf(reason.getError()));
        assertTrue(dialog.isShowing());

        reason.setText("Motor awaited from vendor");
        dialog.findViewById(R.id.btn__submit_sell_declained).performClick();
        // A saved reason leads to a new Home, where the order has left the new list and appears
        // under pending with its reason.
        Activity home2 = started(details);
        assertTrue(home2 instanceof Home);
        assertEquals(-1, row(page(home2, R.id.pager, 0, R.id.list_newFactory), "2 x spindle bearings"));
        Activity again = openRow(home2, page(home2, R.id.pager, 1, R.id.list_pendingFactory), "2 x spindle bearings");
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_pendingReason).getVisibility());
        assertEquals("Motor awaited from vendor", text(again, R.id.tv_newFcatoryDetails_pendingReason_name));
    }

    @Test
    public void dispatchMovesTheOrderToTheDispatchListAndDetailsShowIt() throws Exception {
        login("factory@axis.test", "123456");
        Activity home = home();
        // The order opened from the pending page already carries a reason from the seed data.
        Activity details = openRow(home, page(home, R.id.pager, 1, R.id.list_pendingFactory), "Hydraulic pump assembly");
        assertEquals("Raw material short", text(details, R.id.tv_newFcatoryDetails_pendingReason_name));
        details.findViewById(R.id.btn_factory_dispatch).performClick();
        Activity dispatch = started(details);

        // Validation order: the dispatch detail is checked first; the docket number is filled in
        // the same step, then supplied-through is checked.
        click(dispatch, R.id.btn_factoryDispatch_submit);
        assertEquals("Enter Dispatch Detail", String.valueOf(error(dispatch, R.id.ed_factoryDispatch_dispatchDetail)));
        type(dispatch, R.id.ed_factoryDispatch_dispatchDetail, "Crated, 2 boxes");
        type(dispatch, R.id.ed_factoryDispatch_docketNo, "DK7788");
        click(dispatch, R.id.btn_factoryDispatch_submit);
        assertEquals("Enter Supplied Through", String.valueOf(error(dispatch, R.id.ed_factoryDispatch_suppliedThrough)));
        type(dispatch, R.id.ed_factoryDispatch_suppliedThrough, "Blue Dart");
        // Offline, the submit only shows a toast and starts no activity.
        setOnline(false);
        click(dispatch, R.id.btn_factoryDispatch_submit);
        assertEquals("Connection Not Avaliable", toast());
        assertNull(shadowOf(dispatch).getNextStartedActivity());
        setOnline(true);
        click(dispatch, R.id.btn_factoryDispatch_submit);
        Activity home2 = started(dispatch);
        assertTrue(home2 instanceof Home);

        // After dispatch the order leaves pending. Its details opened from the dispatch page hide
        // the action bar. Supplied-through is checked in the server's order detail answer.
        assertEquals(-1, row(page(home2, R.id.pager, 1, R.id.list_pendingFactory), "Hydraulic pump assembly"));
        Activity shown = openRow(home2, page(home2, R.id.pager, 2, R.id.list_dispatchFactory), "Hydraulic pump assembly");
        assertEquals(View.GONE, shown.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals("Crated, 2 boxes", text(shown, R.id.tv_newFcatoryDetails_dispatch_detail));
        assertEquals("DK7788", text(shown, R.id.tv_newFcatoryDetails_docket_no));
        assertEquals("Blue Dart", post("fetch_order_detail.php", "order_id", "2").getString("supplied_through"));
    }

    /**
     * Opens the reason dialog, submits the text and waits for the answer.
     */
    private static void submitReason(Activity details, String reason) throws Exception {
        details.findViewById(R.id.btn_factory_Pending).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_sell_declained)).setText(reason);
        dialog.findViewById(R.id.btn__submit_sell_declained).performClick();
        settle();
    }

    @Test
    public void postsThatFailAfterAnEarlierSuccessAreNotReportedAsSaved() throws Exception {
        login("factory@axis.test", "123456");
        Activity home = home();
        Activity details = openRow(home, page(home, R.id.pager, 0, R.id.list_newFactory), "2 x spindle bearings");
        // Pending_FactoryDetails is built straight from an intent carrying order 1, which gives a
        // second screen with the same pending button.
        Activity pendingDetails = Robolectric.buildActivity(Pending_FactoryDetails.class,
                new Intent(context(), Pending_FactoryDetails.class).putExtra("order_id", "1")).setup().get();
        settle();
        assertEquals("1", text(pendingDetails, R.id.tv_newFcatoryDetails_OId));
        // One inward entry succeeds while the server is up, so the failures below come after an
        // earlier success.
        Activity entry = drawer(home, R.id.entry);
        fillInward(entry, "Cast iron beds");
        click(entry, R.id.btn_entry_inwards_submit);
        assertTrue(started(entry) instanceof Entry_Home);

        // With the server stopped every post fails; each screen must toast Try Again, start
        // nothing and stay open.
        server.stop();
        for (Activity a : new Activity[] {details, pendingDetails}) {
            submitReason(a, "Motor awaited from vendor");
            assertEquals("Try Again", toast());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
        }
        fillInward(entry, "Tool holders");
        click(entry, R.id.btn_entry_inwards_submit);
        assertEquals("Try Again", toast());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void orderListsAnsweredAfterHomeIsGoneDoNotCrash() throws Exception {
        login("factory@axis.test", "123456");
        // Page 1 of Home's pager starts fetches that answer only after Home has been destroyed.
        leaveBeforeFetchesAnswer(Home.class, R.id.pager, 1);
    }

    @Test
    public void orderListsShowTheCachedOrdersOffline() throws Exception {
        login("factory@axis.test", "123456");
        Activity home = home();
        // Visiting the dispatch page while online loads the lists that the offline Home shows
        // next.
        page(home, R.id.pager, 2, R.id.list_dispatchFactory);
        setOnline(false);
        Activity offline = home();
        ListView news = page(offline, R.id.pager, 0, R.id.list_newFactory);
        // Offline, the new list shows the two cached orders.
        assertEquals(2, news.getAdapter().getCount());
        assertTrue(row(news, "Turning centre TC-200") >= 0);
        assertTrue(row(page(offline, R.id.pager, 1, R.id.list_pendingFactory), "Hydraulic pump assembly") >= 0);
        assertTrue(row(page(offline, R.id.pager, 2, R.id.list_dispatchFactory), "VMC 850 machining centre") >= 0);
        // While offline, tapping a cached row starts nothing.
        news.performItemClick(rowView(news, 0), 0, 0);
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    // ---- 3: day of production

    /** Ticks the checklist row and returns its label. */
    private static String tick(Activity dop, int position) {
        // Measuring and laying out at a fixed size creates the view holders; before layout,
        // findViewHolderForAdapterPosition returns null.
        RecyclerView rv = (RecyclerView) dop.findViewById(R.id.rv_dayOfProduction_orderList);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View box = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chk_cust_itemProduction);
        box.performClick();
        // The checkbox label starts with the order id and three tabs, which the tests match on.
        return String.valueOf(((TextView) box).getText());
    }

    private static Activity dayOfProduction(Activity home) throws Exception {
        Activity dop = drawer(home, R.id.dayOfProduction);
        RecyclerView rv = (RecyclerView) dop.findViewById(R.id.rv_dayOfProduction_orderList);
        // Waits until the two orders that make up the checklist have loaded.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        return dop;
    }

    private static void photo(Activity dop) throws Exception {
        click(dop, R.id.btn_dayOfProduction_camera);
        // The camera intent is caught rather than run; the result carries a small bitmap in the
        // data extra, as a capture without an output file returns it.
        Intent camera = shadowOf(dop).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(dop).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        settle();
    }

    @Test
    public void dayOfProductionWithTickedOrdersDatesAndPhotosIsSubmitted() throws Exception {
        login("factory@axis.test", "123456");
        Activity dop = dayOfProduction(home());

        // Validation order: a blank description is refused first; then submitting with no ticked
        // order shows a toast and starts nothing.
        type(dop, R.id.ed_dayOfProduction_orderDesc, " ");
        click(dop, R.id.btn_dayOfProduction_submit);
        assertEquals("Enter Order Description", String.valueOf(error(dop, R.id.ed_dayOfProduction_orderDesc)));
        type(dop, R.id.ed_dayOfProduction_orderDesc, "Spindle bearings fitted");
        click(dop, R.id.btn_dayOfProduction_submit);
        assertEquals("Select Order", toast());
        assertNull(shadowOf(dop).getNextStartedActivity());

        assertTrue(tick(dop, 0).startsWith("1\t\t\t"));
        // Month index 2 shows as the third month's name, and the label has no space after the
        // comma.
        pickDate(dop, R.id.tv_dayOfProduction_startDate, 2026, 2, 5);
        pickDate(dop, R.id.tv_dayOfProduction_endDate, 2026, 2, 7);
        assertEquals("March 5,2026", text(dop, R.id.tv_dayOfProduction_startDate));
        assertEquals("March 7,2026", text(dop, R.id.tv_dayOfProduction_endDate));
        type(dop, R.id.ed_dayOfProduction_otherExpense, "1500");

        photo(dop);
        photo(dop);
        ListView photos = (ListView) dop.findViewById(R.id.lst_dayOfProduction_images);
        assertEquals(2, photos.getAdapter().getCount());
        // uploaded_img is a static list; deleting row 0 must move the second photo to index 0.
        String kept = DayOfProduction.uploaded_img.get(1).getImgName();
        assertFalse(kept.isEmpty());
        rowView(photos, 0).findViewById(R.id.img_delete).performClick();
        assertEquals(1, photos.getAdapter().getCount());
        assertEquals(kept, DayOfProduction.uploaded_img.get(0).getImgName());
        // The kept photo is already on the server in the production folder before submit, so it is
        // uploaded when the photo is taken.
        HttpURLConnection image = (HttpURLConnection) new URL(Url_info.img_url + "production/" + kept).openConnection();
        assertEquals(200, image.getResponseCode());

        click(dop, R.id.btn_dayOfProduction_submit);
        // The submit succeeds, shows a toast and goes back to Home.
        assertEquals("Production details saved successfully", toast());
        assertTrue(started(dop) instanceof Home);
    }

    @Test
    public void dayOfProductionOfflineIsStoredAndUploadedByHome() throws Exception {
        login("factory@axis.test", "123456");
        Activity home = home();
        // An online visit comes first; the offline visit below still waits for the same two
        // orders.
        dayOfProduction(home).finish();
        setOnline(false);
        Activity dop = dayOfProduction(home);
        type(dop, R.id.ed_dayOfProduction_orderDesc, "Turning centre base machined");
        // Row 1 is the order whose label starts with 4, and that id is what the order1 column
        // stores.
        assertTrue(tick(dop, 1).startsWith("4\t\t\t"));
        click(dop, R.id.btn_dayOfProduction_submit);
        assertEquals("Offline Record Added !!!", toast());
        assertTrue(started(dop) instanceof Home);
        DatabaseHandler db = new DatabaseHandler(context());
        Cursor stored = db.get_dayOfProduction();
        assertTrue(stored.moveToFirst());
        assertEquals("4", stored.getString(stored.getColumnIndex("order1")));
        stored.close();

        // A fresh online Home sends the stored record, and the table ends up empty.
        setOnline(true);
        home();
        assertEquals(0, rows(db.get_dayOfProduction()));
    }

    // ---- 4: shortages

    @Test
    public void shortageRequestIsPendingAndArrivedMovesIt() throws Exception {
        login("factory@axis.test", "123456");
        Activity shortage = drawer(home(), R.id.shortage);
        // Validation order: description, then date, then time, each shown as an error on its own
        // field.
        click(shortage, R.id.btn_shortage_request_submit);
        assertEquals("Enter Description", String.valueOf(error(shortage, R.id.edt_shortage_request_desc)));
        type(shortage, R.id.edt_shortage_request_desc, "Coolant hose 2 m x 4");
        click(shortage, R.id.btn_shortage_request_submit);
        assertEquals("select Date", String.valueOf(error(shortage, R.id.tv_shortage_request_startTime)));
        pickDate(shortage, R.id.tv_shortage_request_startTime, 2026, 11, 20);
        click(shortage, R.id.btn_shortage_request_submit);
        assertEquals("Select Time", String.valueOf(error(shortage, R.id.tv_shortage_request_endTime)));
        shortage.findViewById(R.id.tv_shortage_request_endTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time 15:05 is drawn in 12-hour form with an unpadded minute and two spaces: 3,
        // colon, 5, two spaces, PM.
        time.updateTime(15, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3:5  PM", text(shortage, R.id.tv_shortage_request_endTime));
        click(shortage, R.id.btn_shortage_request_submit);

        // Submitting reopens Shortage_Home. The new request appears on the pending tab, with the
        // picked date shown as month name, day, comma and year.
        Activity again = started(shortage);
        assertTrue(again instanceof Shortage_Home);
        ListView pending = page(again, R.id.pager_shortage, 1, R.id.lst_shortage_pending);
        int i = row(pending, "Coolant hose 2 m x 4");
        assertTrue(i >= 0);
        assertEquals("December 20,2026", text(rowView(pending, i), R.id.tv_cust_shortage_Date));
        setOnline(false);
        // Offline, Arrived only shows a toast and the row stays.
        rowView(pending, i).findViewById(R.id.btn_cust_shortage_arrived).performClick();
        assertEquals("Please Check your Internet Connection", toast());
        setOnline(true);
        rowView(pending, i).findViewById(R.id.btn_cust_shortage_arrived).performClick();
        // Online, Arrived reloads Shortage_Home; the request leaves pending and shows on the
        // arrived tab without its button.
        Activity after = started(again);
        assertEquals(-1, row(page(after, R.id.pager_shortage, 1, R.id.lst_shortage_pending), "Coolant hose 2 m x 4"));
        ListView arrived = page(after, R.id.pager_shortage, 2, R.id.lst_shortage_Arrived);
        int j = row(arrived, "Coolant hose 2 m x 4");
        assertTrue(j >= 0);
        assertEquals(View.GONE, rowView(arrived, j).findViewById(R.id.btn_cust_shortage_arrived).getVisibility());
    }

    @Test
    public void shortageTabsLoadWhenTappedDirectlyAndKeepTheirListsWhenAReloadFails() throws Exception {
        login("factory@axis.test", "123456");
        Activity shortage = drawer(home(), R.id.shortage);
        // Both tabs load once while online, which stores the copies shown offline later.
        assertTrue(row(page(shortage, R.id.pager_shortage, 2, R.id.lst_shortage_Arrived), "Hydraulic oil 20 L") >= 0);
        assertTrue(row(page(shortage, R.id.pager_shortage, 1, R.id.lst_shortage_pending), "Bearings 6205 x 20") >= 0);

        // Each tab reloads when reached again; while the reload runs no list on screen may keep an
        // adapter whose rows changed without notice. The failed reloads keep the offline copies.
        server.stop();
        // Each pair is a pager page and the list on that page.
        for (int[] tab : new int[][] {{2, R.id.lst_shortage_Arrived}, {1, R.id.lst_shortage_pending}}) {
            ListView lv = (ListView) shortage.findViewById(tab[1]);
            ListAdapter shown = lv.getAdapter();
            ((ViewPager) shortage.findViewById(R.id.pager_shortage)).setCurrentItem(tab[0]);
            // Polls up to 500 times, 10 ms apart, while the adapter shown before still has rows.
            for (int i = 0; i < 500 && shown.getCount() > 0; i++) {
                Thread.sleep(10);
            }
            // ListView.getCount is the count from the list's last update; a matching count, or no
            // adapter, means the list was told of the change.
            assertTrue(lv.getAdapter() == null || lv.getAdapter().getCount() == lv.getCount());
            // Lets the failed reload finish before moving to the next tab.
            drainTasks();
        }
        // Offline, both tabs must still show the rows from the first load.
        setOnline(false);
        assertTrue(row(page(shortage, R.id.pager_shortage, 2, R.id.lst_shortage_Arrived), "Hydraulic oil 20 L") >= 0);
        assertTrue(row(page(shortage, R.id.pager_shortage, 1, R.id.lst_shortage_pending), "Bearings 6205 x 20") >= 0);
    }

    @Test
    public void shortageRequestOfflineIsUploadedByHome() throws Exception {
        login("factory@axis.test", "123456");
        Activity home = home();
        setOnline(false);
        Activity shortage = drawer(home, R.id.shortage);
        type(shortage, R.id.edt_shortage_request_desc, "V-belts B42 x 6");
        // The date comes from the picker, while the time label is set directly as text in the
        // picker's spaced format.
        pickDate(shortage, R.id.tv_shortage_request_startTime, 2026, 11, 21);
        ((TextView) shortage.findViewById(R.id.tv_shortage_request_endTime)).setText("10:30  AM");
        click(shortage, R.id.btn_shortage_request_submit);
        assertEquals("Shortage Request Added successfully", toast());
        assertTrue(started(shortage) instanceof Shortage_Home);
        // An offline submit still shows a success toast and goes back, but the server has no such
        // row yet.
        assertNull(row(post("shortage_view.php", "status", "0"), "shortage_list", "shortage_desc", "V-belts B42 x 6"));

        setOnline(true);
        home();
        // Home, once online, uploads the request with its picked date and empties the local table.
        JSONObject up = row(post("shortage_view.php", "status", "0"), "shortage_list", "shortage_desc", "V-belts B42 x 6");
        assertNotNull(up);
        assertEquals("December 21,2026", up.getString("date"));
        assertEquals(0, rows(new DatabaseHandler(context()).get_shortageRequest()));
    }

    // ---- 5: gate entries

    private static void fillInward(Activity entry, String material) {
        // Fills all four inward fields; the material passed in lets tests find the entry in
        // reports.
        type(entry, R.id.ed_entry_inwards_recieveMatirial, material);
        type(entry, R.id.ed_entry_inwards_From, "Shree Castings");
        type(entry, R.id.ed_entry_inwards_ForWhat, "Order 1");
        type(entry, R.id.ed_entry_inwards_Passonto, "Stores");
    }

    private static void fillOutward(Activity entry, String material) {
        // Fills all five outward fields; tests later check the docket value and blank the invoice.
        type(entry, R.id.ed_entry_outwards_materialSent, material);
        type(entry, R.id.ed_entry_outwards_whom, "Delta Auto Components");
        type(entry, R.id.ed_entry_outwards_sentThrough, "Road transport");
        type(entry, R.id.ed_entry_outwards_docketNo, "DK3003");
        type(entry, R.id.ed_entry_outwards_invoice, "INV-303");
    }

    @Test
    public void inwardAndOutwardEntriesAreSaved() throws Exception {
        login("factory@axis.test", "123456");
        // On the entry pager, page 0 is inward, page 1 is outward and page 2 is the report form.
        Activity entry = drawer(home(), R.id.entry);
        ((ViewPager) entry.findViewById(R.id.pager_entry)).setCurrentItem(0);
        settle();
        type(entry, R.id.ed_entry_inwards_recieveMatirial, "Cast iron beds");
        // With only the material filled in, the first error appears on From.
        click(entry, R.id.btn_entry_inwards_submit);
        assertEquals("Enter From", String.valueOf(error(entry, R.id.ed_entry_inwards_From)));
        fillInward(entry, "Cast iron beds");
        click(entry, R.id.btn_entry_inwards_submit);
        assertTrue(started(entry) instanceof Entry_Home);
        JSONObject in = row(report("inward"), "entry_list", "recieve_material", "Cast iron beds");
        // The date the form shows is the one stored with the entry.
        assertEquals(text(entry, R.id.tv_entry_inwards_date), in.getString("idate"));
        assertEquals("Stores", in.getString("pass_on_to"));

        ((ViewPager) entry.findViewById(R.id.pager_entry)).setCurrentItem(1);
        settle();
        fillOutward(entry, "Gearbox assembly");
        // Blanking only the invoice gives the invoice error.
        type(entry, R.id.ed_entry_outwards_invoice, "");
        click(entry, R.id.btn_entry_outwards_submit);
        assertEquals("Enter Invoice", String.valueOf(error(entry, R.id.ed_entry_outwards_invoice)));
        type(entry, R.id.ed_entry_outwards_invoice, "INV-303");
        click(entry, R.id.btn_entry_outwards_submit);
        assertTrue(started(entry) instanceof Entry_Home);
        JSONObject out = row(report("outward"), "entry_list", "material_sent", "Gearbox assembly");
        assertEquals("DK3003", out.getString("docket_no"));
        // The outward time shown on the form is the one stored.
        assertEquals(text(entry, R.id.tv_entry_outwards_time), out.getString("otime"));
    }

    @Test
    public void entriesOfflineAreUploadedByHome() throws Exception {
        login("factory@axis.test", "123456");
        Activity home = home();
        setOnline(false);
        Activity entry = drawer(home, R.id.entry);
        fillInward(entry, "Offline angle plates");
        click(entry, R.id.btn_entry_inwards_submit);
        assertEquals("Offline Record Added !!!", toast());
        assertTrue(started(entry) instanceof Entry_Home);
        ((ViewPager) entry.findViewById(R.id.pager_entry)).setCurrentItem(1);
        settle();
        fillOutward(entry, "Offline tool kit");
        click(entry, R.id.btn_entry_outwards_submit);
        assertEquals("Offline Record Added !!!", toast());
        assertTrue(started(entry) instanceof Entry_Home);
        // Offline entries are stored locally and do not appear in the server report.
        assertNull(row(report("inward"), "entry_list", "recieve_material", "Offline angle plates"));

        setOnline(true);
        home();
        // Opening Home while online uploads both entries and empties both tables.
        assertNotNull(row(report("inward"), "entry_list", "recieve_material", "Offline angle plates"));
        assertNotNull(row(report("outward"), "entry_list", "material_sent", "Offline tool kit"));
        DatabaseHandler db = new DatabaseHandler(context());
        assertEquals(0, rows(db.get_entryInward()));
        assertEquals(0, rows(db.get_entryOutward()));
    }

    @Test
    public void adminInwardGoesToTheAdminEndpoint() throws Exception {
        login("admin@axis.test", "admin123");
        Activity entry = drawer(home(), R.id.entry);
        fillInward(entry, "Admin pallets");
        click(entry, R.id.btn_entry_inwards_submit);
        assertTrue(started(entry) instanceof Entry_Home);
        // The count is taken after the app's own admin post.
        int count = report("inward").getJSONArray("entry_list").length();
        // The same fields the inward form sends, including the launcher's coordinates, so the body
        // repeats the entry the app just posted.
        String[] body = {"emp_id", "1", "idate", text(entry, R.id.tv_entry_inwards_date), "itime", text(entry, R.id.tv_entry_inwards_time),
                "recieve_material", "Admin pallets", "from_w", "Shree Castings", "for_what", "Order 1", "pass_on_to", "Stores",
                "lat", Welcome.latitude, "lng", Welcome.longitude};
        // The same body again is a duplicate only for the endpoint that accepted it first.
        assertEquals("1", post("admin_inward_entry.php", body).getString("status"));
        assertEquals(count, report("inward").getJSONArray("entry_list").length());
        // The inward endpoint adds the same body as a new row, so the report grows by one.
        assertEquals("1", post("inward_entry.php", body).getString("status"));
        assertEquals(count + 1, report("inward").getJSONArray("entry_list").length());
    }

    @Test
    public void viewReportListsTheChosenTypeBetweenTheChosenDates() throws Exception {
        login("factory@axis.test", "123456");
        Activity entry = drawer(home(), R.id.entry);
        ((ViewPager) entry.findViewById(R.id.pager_entry)).setCurrentItem(2);
        settle();
        // Month index 0 is the first month, so the range covers days 1 to 15 of it.
        pickDate(entry, R.id.tv_entry_viewwards_fromdate, 2025, 0, 1);
        pickDate(entry, R.id.tv_entry_viewwards_toDate, 2025, 0, 15);
        click(entry, R.id.btn_entry_viewwards_submit);
        Activity inward = started(entry);
        assertTrue(inward instanceof Entry_Inward_View_Report);
        ListView list = (ListView) inward.findViewById(R.id.lst_entry_viewReport);
        // Exactly one inward row falls in the range, and its row shows date and time in one label.
        assertEquals(1, list.getAdapter().getCount());
        View in = rowView(list, 0);
        assertEquals("January 15, 2025 10:00 AM", text(in, R.id.tv_cust_inward_datetime));
        assertEquals("Steel rods", text(in, R.id.tv_cust_inward_Material));

        ((Spinner) entry.findViewById(R.id.sp_entry_viewwards_type)).setSelection(1);
        // Spinner index 1 switches the report to outward, and the same range then lists nothing.
        settle();
        click(entry, R.id.btn_entry_viewwards_submit);
        list = (ListView) started(entry).findViewById(R.id.lst_entry_viewReport);
        assertEquals(0, list.getAdapter().getCount());
        // Moving the to-date one day later brings in one outward row, which shows that the to-date
        // bounds the range.
        pickDate(entry, R.id.tv_entry_viewwards_toDate, 2025, 0, 16);
        click(entry, R.id.btn_entry_viewwards_submit);
        list = (ListView) started(entry).findViewById(R.id.lst_entry_viewReport);
        assertEquals(1, list.getAdapter().getCount());
        View out = rowView(list, 0);
        assertEquals("Spindle assembly", text(out, R.id.tv_cust_outward_Material));
        assertEquals("Bharat Press Works", text(out, R.id.tv_cust_outward_Towhom));
        assertEquals("DK2001", text(out, R.id.tv_cust_outward_DocketNum));

        setOnline(false);
        click(entry, R.id.btn_entry_viewwards_submit);
        // Offline, the report screen still starts but gets no adapter, and a toast is shown.
        assertNull(((ListView) started(entry).findViewById(R.id.lst_entry_viewReport)).getAdapter());
        assertEquals("Connection Not Avaliable", toast());
    }
}
