/*
 * Drives the app's service screens end to end under Robolectric. Each test logs in as one seeded
 * user, starts Home, and moves through drawer items, pager tabs, list rows and buttons. It then
 * checks what the screens show and what the server's fetch endpoints return. Screen content is
 * read through rows and texts, which join every TextView's text with a trailing bar, so assertions
 * match with startsWith, contains or endsWith on those strings. Steps that start background work
 * are followed by settle, and steps that start an activity go through next, which launches that
 * activity and settles again. Network state is switched off, or the server stopped, between
 * activity starts, so the next started activity meets it on its first fetches.
 */
package valleza.com.axis;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.For_Service.AddNewService;
import valleza.com.axis.For_Service.HOD_Home;
import valleza.com.axis.For_Service.HOD_detailsPage;
import valleza.com.axis.For_Service.New_ServiceDetails;
import valleza.com.axis.For_Service.New_ServiceDetails_onCall;
import valleza.com.axis.For_Service.New_ServiceDetails_onVisite;
import valleza.com.axis.For_Service.Order_Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Service jobs: the engineer's complaint tabs and reports, the HOD's complaints and board, engineer report, orders. */
public class ServiceJobsTest extends AxisTestBase {

    // ---- job 1: engineer's tabs

    /** The company of engineer 1's one complaint on each tab, in tab order. */
    private static final String[] companies = {"Bharat Press Works", "Cosmos Machining Works", "Delta Auto Components",
            "Acme Engineering Pvt Ltd", "Bharat Press Works"};

    /**
     * The first pass runs online and fills the local cache for all five tabs. The second start
     * runs with the network off, so its toast and rows can only come from that cache. Each tab
     * must hold exactly one row, which is why companies has one entry per tab index.
     */
    @Test
    public void engineerTabsListOwnComplaintsByStatusAndCachedRowsOffline() throws Exception {
        Home home = home("engineer1@axis.test");
        for (int i = 0; i < 5; i++) {
            // tab selects page i and settles before reading, so the rows reflect that page's
            // finished fetch.
            List<String> rows = rows(tab(home, R.id.pager, i));
            assertEquals(1, rows.size());
            // A row is flattened by texts, so it starts with its first TextView's text; the tab
            // character after the colon is part of the shown label.
            assertTrue(rows.get(0).startsWith("Company Name : \t" + companies[i]));
        }
        setOnline(false);
        Home offline = start(Home.class);
        // showedToast passes if that text was shown at any point, not only as the latest toast.
        assertTrue(ShadowToast.showedToast("Connection Not Avaliable"));
        for (int i = 0; i < 5; i++) {
            assertTrue(rows(tab(offline, R.id.pager, i)).get(0).startsWith("Company Name : \t" + companies[i]));
        }
    }

    /**
     * Unlike the test above, the server is stopped before the middle Home starts, so every tab's
     * refetch fails. The final offline start proves those failures left the cached rows in place.
     */
    @Test
    public void engineerTabsKeepCachedRowsWhenTheirRefetchFails() throws Exception {
        Home home = home("engineer1@axis.test");
        for (int i = 0; i < 5; i++) {
            assertEquals(1, rows(tab(home, R.id.pager, i)).size());
        }
        server.stop();
        Home failed = start(Home.class);
        for (int i = 0; i < 5; i++) {
            // Only selecting the tab matters here: it triggers that page's failing fetch, and the
            // returned list is not read.
            tab(failed, R.id.pager, i);
        }
        setOnline(false);
        Home offline = start(Home.class);
        for (int i = 0; i < 5; i++) {
            assertTrue(rows(tab(offline, R.id.pager, i)).get(0).startsWith("Company Name : \t" + companies[i]));
        }
    }

    @Test
    public void engineerTabsLeftBeforeTheirFetchAnswersDoNotCrash() throws Exception {
        // Only the login is done here; leaveBeforeFetchesAnswer receives the activity class rather
        // than a started instance.
        login("engineer1@axis.test", "123456");
        // Pages 0 and 1 start their fetch at once, pages 2 to 4 when the pager moves to page 3.
        leaveBeforeFetchesAnswer(Home.class, R.id.pager, 3);
    }

    // ---- job 2: accept / decline

    @Test
    public void acceptMovesComplaintToNewTab() throws Exception {
        // Tab 0 holds the complaint not yet accepted. Its details screen hides the group of three
        // other buttons, leaving accept and decline.
        Home home = home("engineer1@axis.test");
        Activity details = open(home, tab(home, R.id.pager, 0), "Bharat Press Works");
        assertTrue(details instanceof New_ServiceDetails);
        assertEquals("Coolant pump leaking", text(details, R.id.tv_newserviceDetails_problem));
        assertEquals(View.GONE, details.findViewById(R.id.ll_service_Details_otherThreeBtn).getVisibility());
        details.findViewById(R.id.btn_serviceDetails_Accept).performClick();
        // next launches whatever the details screen started after accept, which must be a Home,
        // and the details screen must have finished itself.
        Home next = (Home) next(details);
        assertTrue(details.isFinishing());
        // The restarted Home shows the complaint moved from tab 0 to tab 1.
        assertTrue(rows(tab(next, R.id.pager, 0)).isEmpty());
        assertTrue(rows(tab(next, R.id.pager, 1)).get(0).startsWith("Company Name : \tBharat Press Works"));
    }

    /**
     * Exercises the decline dialog's guards in order: a back press, an empty reason, then a valid
     * reason.
     */
    @Test
    public void declineNeedsReasonAndReturnsComplaintToHodPending() throws Exception {
        Home home = home("engineer1@axis.test");
        Activity details = open(home, tab(home, R.id.pager, 0), "Bharat Press Works");
        details.findViewById(R.id.btn_serviceDetails_declaind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your Reason", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.onBackPressed();
        // The dialog must ignore back presses, so it is still showing.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn__submit_sell_declained).performClick();
        EditText reason = (EditText) dialog.findViewById(R.id.edt_sell_declained);
        // getError returns a CharSequence. String.valueOf turns a missing error into the word
        // null, which fails the comparison.
        assertEquals("Please Enter Your Reason", String.valueOf(reason.getError()));
        assertTrue(dialog.isShowing());
        // With the reason refused, the complaint is still returned by the same employee and status
        // query as before the decline.
        assertNotNull(row(complaints("3", "4"), "complain_list", "problem", "Coolant pump leaking"));

        reason.setText("Customer site closed");
        dialog.findViewById(R.id.btn__submit_sell_declained).performClick();
        assertTrue(next(details) instanceof Home);
        assertFalse(dialog.isShowing());
        // After the decline the complaint appears in the HOD's status 1 fetch with employee_name
        // empty.
        JSONObject pending = row(post("fetch_hod_complain.php", "status", "1"), "complain_list", "problem", "Coolant pump leaking");
        assertEquals("", pending.getString("employee_name"));
        // The complaint's detail now carries a declined entry holding the declining engineer's
        // name and the typed reason.
        JSONObject declined = post("fetch_complain_detail.php", "complain_id", "2").getJSONArray("declined_list").getJSONObject(0);
        assertEquals("Ravi Patel", declined.getString("emp_name"));
        assertEquals("Customer site closed", declined.getString("reason"));
    }

    @Test
    public void acceptThatFailsAfterDetailsLoadedKeepsDetailsOpen() throws Exception {
        // Details load while the server is up, so only the accept post fails after the stop.
        Home home = home("engineer1@axis.test");
        Activity details = open(home, tab(home, R.id.pager, 0), "Bharat Press Works");
        assertEquals("Coolant pump leaking", text(details, R.id.tv_newserviceDetails_problem));
        server.stop();
        details.findViewById(R.id.btn_serviceDetails_Accept).performClick();
        // settle lets the failed request's callback run before the toast and activity checks.
        settle();
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        // getNextStartedActivity returns null when nothing was started, so no Home was opened
        // after the failure.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    // ---- job 3: on call / on visit

    @Test
    public void onCallAskingForVisitKeepsDateAndTimeAndShowsInCallList() throws Exception {
        Home home = home("engineer1@axis.test");
        // Tab 1 holds complaints after accept; their details hide the on-visit button and offer
        // on-call.
        Activity details = open(home, tab(home, R.id.pager, 1), "Cosmos Machining Works");
        assertEquals(View.GONE, details.findViewById(R.id.btn_serviceDetails_OnVisite).getVisibility());
        details.findViewById(R.id.btn_serviceDetails_OnCall).performClick();
        Activity call = next(details);
        assertTrue(call instanceof New_ServiceDetails_onCall);
        assertEquals("Farah Khan", text(call, R.id.tv_serviceOnCall_custName));
        assertEquals("Hydraulic pressure low", text(call, R.id.tv_serviceOnCall_problem));

        // Choosing the visit result reveals the visit date row, which the date and time pickers
        // then fill.
        report(call, "Pressure drops under load", "Replaced seal temporarily", R.id.rb_serviceOnCall_visit);
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_serviceOnCall_visitDate).getVisibility());
        // DatePickerDialog months are zero-based, so month 2 is shown in the field as the third
        // month's name.
        pickDate(call.findViewById(R.id.tv_serviceOnCall_visitDate), 2025, 2, 5);
        pickTime(call.findViewById(R.id.tv_serviceOnCall_visitTime), 14, 5);
        assertEquals("March 5,2025", text(call, R.id.tv_serviceOnCall_visitDate));
        call.findViewById(R.id.btn_serviceOnCall_submit).performClick();

        Home after = (Home) next(call);
        // Submitting with a visit request moves the complaint off tab 1 and onto tab 3.
        assertTrue(rows(tab(after, R.id.pager, 1)).isEmpty());
        Activity visit = open(after, tab(after, R.id.pager, 3), "Cosmos Machining Works");
        assertEquals("Hydraulic pressure low", text(visit, R.id.tv_newserviceDetails_problem));
        // The details show the picked date and time joined: hour 14 appears in twelve-hour form
        // with PM, and minute 5 stays unpadded.
        assertEquals("March 5,2025 2:5  PM", text(visit, R.id.tv_newserviceDetails_visitdate));
        assertEquals(View.VISIBLE, visit.findViewById(R.id.ll_callList).getVisibility());
        // The report filed on call lands in the call list, while the visit list stays hidden.
        assertTrue(texts(visit.findViewById(R.id.ll_callList)).contains("Replaced seal temporarily"));
        assertEquals(View.GONE, visit.findViewById(R.id.ll_visitList).getVisibility());
    }

    @Test
    public void onCallRefusesEmptyProblemOrSolutionAndLeavesComplaintPending() throws Exception {
        Home home = home("engineer1@axis.test");
        Activity details = open(home, tab(home, R.id.pager, 1), "Cosmos Machining Works");
        details.findViewById(R.id.btn_serviceDetails_OnCall).performClick();
        Activity call = next(details);
        // An empty problem is refused first; once the problem is filled but the solution left
        // empty, the solution field gets the error.
        call.findViewById(R.id.btn_serviceOnCall_submit).performClick();
        assertEquals("Enter Problem", String.valueOf(((EditText) call.findViewById(R.id.ed_serviceOnCall_problem)).getError()));
        report(call, "Pressure drops under load", "", R.id.rb_serviceOnCall_pending);
        call.findViewById(R.id.btn_serviceOnCall_submit).performClick();
        assertEquals("Enter Solution", String.valueOf(((EditText) call.findViewById(R.id.ed_serviceOnCall_solution)).getError()));
        // settle gives any request time to finish before checking that no activity started and
        // that the server still returns the string 0 for call_list.
        settle();
        assertNull(shadowOf(call).getNextStartedActivity());
        assertEquals("0", post("fetch_complain_detail.php", "complain_id", "3").getString("call_list"));

        // The pending result is a valid submission that needs no visit date.
        report(call, "Pressure drops under load", "Waiting for spare seal", R.id.rb_serviceOnCall_pending);
        call.findViewById(R.id.btn_serviceOnCall_submit).performClick();
        Home after = (Home) next(call);
        List<String> pending = rows(tab(after, R.id.pager, 2));
        // Tab 2 already held one pending complaint, so it now holds two, with this one first.
        assertEquals(2, pending.size());
        assertTrue(pending.get(0).startsWith("Company Name : \tCosmos Machining Works"));
        // visit_datetime stays empty because a pending result schedules no visit.
        assertEquals("", post("fetch_complain_detail.php", "complain_id", "3").getString("visit_datetime"));
    }

    @Test
    public void onVisitCloseMovesComplaintToCompleteWithVisitReport() throws Exception {
        Home home = home("engineer1@axis.test");
        // Tab 3 holds complaints with a scheduled visit; their details show the visit date and
        // hide on-call.
        Activity details = open(home, tab(home, R.id.pager, 3), "Acme Engineering Pvt Ltd");
        assertEquals("January 20,2025 11:30  AM", text(details, R.id.tv_newserviceDetails_visitdate));
        assertEquals(View.GONE, details.findViewById(R.id.btn_serviceDetails_OnCall).getVisibility());
        details.findViewById(R.id.btn_serviceDetails_OnVisite).performClick();
        Activity visit = next(details);
        assertTrue(visit instanceof New_ServiceDetails_onVisite);
        // The on-visit screen uses the same form ids as on-call, so the action bar title is what
        // tells it apart here.
        assertEquals("On Visit", String.valueOf(((New_ServiceDetails_onVisite) visit).getSupportActionBar().getTitle()));
        report(visit, "Loose gib on Y axis", "Gib adjusted, vibration gone", R.id.rb_serviceOnCall_close);
        // The close result keeps the visit date row hidden.
        assertEquals(View.GONE, visit.findViewById(R.id.ll_serviceOnCall_visitDate).getVisibility());
        visit.findViewById(R.id.btn_serviceOnCall_submit).performClick();

        Home after = (Home) next(visit);
        // Closing moves the complaint from tab 3 to tab 4, which then holds its earlier row plus
        // this one.
        assertTrue(rows(tab(after, R.id.pager, 3)).isEmpty());
        List<String> complete = rows(tab(after, R.id.pager, 4));
        assertEquals(2, complete.size());
        Activity closed = open(after, tab(after, R.id.pager, 4), "Acme Engineering Pvt Ltd");
        assertEquals("Axis vibration at high feed", text(closed, R.id.tv_newserviceDetails_problem));
        assertTrue(texts(closed.findViewById(R.id.ll_visitList)).contains("Gib adjusted, vibration gone"));
        // A closed complaint shows neither the accept buttons nor the three other buttons.
        assertEquals(View.GONE, closed.findViewById(R.id.ll_service_Details_otherThreeBtn).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.ll_service_Details_acceptBtn).getVisibility());
    }

    // ---- job 4: HOD adds a complaint

    @Test
    public void hodAddsComplaintForPickedEngineerOrForPendingWithoutOne() throws Exception {
        Home home = home("service.hod@axis.test");
        Activity add = drawer(home, R.id.addNewService);
        assertTrue(add instanceof AddNewService);
        // The HOD first submits with no customer, then with no problem; each is refused before any
        // post.
        add.findViewById(R.id.btn_AddNewService).performClick();
        assertEquals("Please Select Customer Name", ShadowToast.getTextOfLatestToast());
        pick((AutoCompleteTextView) add.findViewById(R.id.sp_newService_custName), "Delta Auto Components");
        add.findViewById(R.id.btn_AddNewService).performClick();
        assertEquals("Fillup  Problem", String.valueOf(((EditText) add.findViewById(R.id.edt_newService_problem_facing_customer)).getError()));
        // The HOD's full complaint count stays at the seeded seven, confirming neither refused
        // submit reached the server.
        assertEquals(7, post("fetch_hod_complain.php").getJSONArray("complain_list").length());

        ((EditText) add.findViewById(R.id.edt_newService_problem_facing_customer)).setText("Chuck not clamping");
        add.findViewById(R.id.btn_AddNewService).performClick();
        Home next = (Home) next(add);
        assertTrue(ShadowToast.showedToast("Service Added Successfully"));
        // With no engineer picked, the new complaint shows in the HOD's status 1 fetch.
        assertNotNull(row(post("fetch_hod_complain.php", "status", "1"), "complain_list", "problem", "Chuck not clamping"));

        add = drawer(next, R.id.addNewService);
        pick((AutoCompleteTextView) add.findViewById(R.id.sp_newService_custName), "Delta Auto Components");
        // Spinner items hold first and last name separated by a tab character, so the exact string
        // must be given.
        select((Spinner) add.findViewById(R.id.sp_newService_custEnggnierName), "Meena\tIyer");
        ((EditText) add.findViewById(R.id.edt_newService_problem_facing_customer)).setText("Tailstock stuck");
        add.findViewById(R.id.btn_AddNewService).performClick();
        next(add);
        // With an engineer picked, the complaint is returned by the fetch for employee id 4 and
        // status 4.
        assertNotNull(row(complaints("4", "4"), "complain_list", "problem", "Tailstock stuck"));

        Home engineer = home("engineer2@axis.test");
        List<String> accept = rows(tab(engineer, R.id.pager, 0));
        // The second engineer now has two complaints to accept, with the new one last.
        assertEquals(2, accept.size());
        assertTrue(accept.get(1).startsWith("Company Name : \tDelta Auto Components"));
    }

    @Test
    public void hodComplaintAddedOfflineIsUploadedOnHomesNextStart() throws Exception {
        home("service.hod@axis.test");
        // local counts rows in the app's SQLite tables. The test waits until the employee and
        // customer tables are filled, so the offline form has names to offer.
        waitFor(() -> local("EmpName") == 3 && local("CustName") == 4);
        setOnline(false);
        Home home = start(Home.class);
        Activity add = drawer(home, R.id.addNewService);
        pick((AutoCompleteTextView) add.findViewById(R.id.sp_newService_custName), "Bharat Press Works");
        select((Spinner) add.findViewById(R.id.sp_newService_custEnggnierName), "Meena\tIyer");
        ((EditText) add.findViewById(R.id.edt_newService_problem_facing_customer)).setText("Way lube pump noisy");
        add.findViewById(R.id.btn_AddNewService).performClick();
        // Offline, the form still finishes and returns to Home. It queues the complaint in the
        // local AddNewService table instead of posting it.
        assertTrue(next(add) instanceof Home);
        assertTrue(add.isFinishing());
        assertEquals(1, local("AddNewService"));
        assertNull(row(complaints("4", "4"), "complain_list", "problem", "Way lube pump noisy"));

        setOnline(true);
        start(Home.class);
        // Starting Home online drains the queue: the table empties and the complaint reaches the
        // server.
        waitFor(() -> local("AddNewService") == 0);
        assertNotNull(row(complaints("4", "4"), "complain_list", "problem", "Way lube pump noisy"));
    }

    @Test
    public void hodComplaintPostThatFailsIsNotShownAsAdded() throws Exception {
        Home home = home("service.hod@axis.test");
        Activity add = drawer(home, R.id.addNewService);
        pick((AutoCompleteTextView) add.findViewById(R.id.sp_newService_custName), "Delta Auto Components");
        ((EditText) add.findViewById(R.id.edt_newService_problem_facing_customer)).setText("Chuck not clamping");
        // The server is stopped only after the form is filled, so only the submit post fails.
        server.stop();
        add.findViewById(R.id.btn_AddNewService).performClick();
        settle();
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    // ---- job 5: HOD board

    @Test
    public void hodBoardListsComplaintsByStatusAndDetailsShowReportsAndDeclinedReasons() throws Exception {
        Home home = home("service.hod@axis.test");
        Activity board = drawer(home, R.id.HOD_service);
        // The board has four tabs. problems lists each tab's expected rows in display order and is
        // checked by index.
        assertEquals(4, ((TabLayout) board.findViewById(R.id.tabLayout)).getTabCount());
        String[][] problems = {{"Spindle motor not starting", "Turret indexing jams"}, {"Coolant pump leaking", "Lubrication alarm"},
                {"Hydraulic pressure low"}, {"Axis vibration at high feed"}};
        for (int i = 0; i < 4; i++) {
            List<String> rows = rows(tab(board, R.id.pager_hod, i));
            assertEquals(problems[i].length, rows.size());
            for (int r = 0; r < rows.size(); r++) {
                assertTrue(rows.get(r).contains("Problem : \t" + problems[i][r]));
            }
        }
        // The second row of the second tab also names its assigned engineer.
        assertTrue(rows(tab(board, R.id.pager_hod, 1)).get(1).contains("Employee Name :\tMeena Iyer"));

        Activity declined = open(board, tab(board, R.id.pager_hod, 1), "Lubrication alarm");
        assertTrue(declined instanceof HOD_detailsPage);
        assertEquals("Lubrication alarm", text(declined, R.id.tv_newserviceDetails_problem));
        assertEquals("Cosmos Machining Works", text(declined, R.id.tv_newserviceDetails_company));
        String reasons = texts(declined.findViewById(R.id.ll_hodDetails_declaindList));
        // Reasons are matched with bars on both sides, so each value must be the whole text of one
        // TextView in the reasons list.
        assertTrue(reasons.contains("|Ravi Patel|") && reasons.contains("|On leave this week|"));
        assertEquals(View.GONE, declined.findViewById(R.id.ll_callList).getVisibility());

        Activity visited = open(board, tab(board, R.id.pager_hod, 3), "Axis vibration at high feed");
        assertEquals("January 20,2025 11:30  AM", text(visited, R.id.tv_newserviceDetails_visitdate));
        // A visited complaint shows only its call report; its visit and declined lists are hidden.
        assertTrue(texts(visited.findViewById(R.id.ll_callList)).contains("Adjusted and tested"));
        assertEquals(View.GONE, visited.findViewById(R.id.ll_visitList).getVisibility());
        assertEquals(View.GONE, visited.findViewById(R.id.ll_hodDetails_declaindList).getVisibility());
    }

    @Test
    public void hodAssignsPendingComplaintToPickedEngineer() throws Exception {
        Home home = home("service.hod@axis.test");
        Activity board = drawer(home, R.id.HOD_service);
        Activity details = open(board, tab(board, R.id.pager_hod, 0), "Spindle motor not starting");
        assertEquals("Spindle motor not starting", text(details, R.id.tv_newserviceDetails_problem));
        details.findViewById(R.id.btn_hodDetails_assign).performClick();
        // Assign with no engineer picked shows a toast and starts nothing.
        assertEquals("Please Select Employee Name", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(shadowOf(details).getNextStartedActivity());

        select((Spinner) details.findViewById(R.id.sp_hodDetails_engName), "Meena\tIyer");
        details.findViewById(R.id.btn_hodDetails_assign).performClick();
        assertTrue(next(details) instanceof Home);
        // After a pick, assign returns to Home, and the complaint is returned by the fetch for
        // employee id 4 and status 4.
        assertNotNull(row(complaints("4", "4"), "complain_list", "problem", "Spindle motor not starting"));
    }

    @Test
    public void hodBoardTabsKeepCachedRowsOfflineAfterAFailedFetch() throws Exception {
        Activity board = drawer(home("service.hod@axis.test"), R.id.HOD_service);
        List<List<String>> cached = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The first pass records each tab's rows from a successful fetch and requires none to
            // be empty.
            cached.add(rows(tab(board, R.id.pager_hod, i)));
            assertFalse(cached.get(i).isEmpty());
        }
        server.stop();
        HOD_Home failed = start(HOD_Home.class);
        for (int i = 0; i < 4; i++) {
            tab(failed, R.id.pager_hod, i);
        }
        // All four pages fail here, so the toast is checked across every toast shown rather than
        // only the latest.
        assertTrue(ShadowToast.showedToast("Try Again"));
        setOnline(false);
        HOD_Home offline = start(HOD_Home.class);
        for (int i = 0; i < 4; i++) {
            // Offline rows are compared as whole row strings with those recorded online, so any
            // change in content or order fails.
            assertEquals(cached.get(i), rows(tab(offline, R.id.pager_hod, i)));
        }
    }

    @Test
    public void hodBoardLeftBeforeEachPagesFetchAnswersDoesNotCrash() throws Exception {
        login("service.hod@axis.test", "123456");
        for (int i = 0; i < 4; i++) {
            // leaveBeforeFetchesAnswer runs once for each page index of the board pager.
            leaveBeforeFetchesAnswer(HOD_Home.class, R.id.pager_hod, i);
        }
    }

    // ---- job 6: engineer report

    @Test
    public void engineerReportListsPickedEngineersComplaintsWithStatus() throws Exception {
        Home home = home("admin@axis.test");
        Activity report = drawer(home, R.id.engi_report);
        ListView list = (ListView) report.findViewById(R.id.lst_engiReport);
        // The report list has no adapter until an engineer is picked; select's settle lets the
        // fetch that the pick starts finish.
        assertNull(list.getAdapter());
        select((Spinner) report.findViewById(R.id.sp_engiReport_engName), "Ravi\tPatel");
        List<String> rows = rows(list);
        assertEquals(5, rows.size());
        String[] statuses = {"Assigned", "Accepted", "Pending", "Visit", "Closed"};
        for (int i = 0; i < 5; i++) {
            // Each row ends with its status TextView, so endsWith on the status plus the bar
            // checks the last field. The row itself serves as the failure message.
            assertTrue(rows.get(i), rows.get(i).endsWith("Status : \t" + statuses[i] + "|"));
        }
        assertTrue(rows.get(0).contains("Problem : \tCoolant pump leaking"));

        setOnline(false);
        Activity offline = drawer(home, R.id.engi_report);
        Spinner names = (Spinner) offline.findViewById(R.id.sp_engiReport_engName);
        // Offline, the spinner still lists names after a leading prompt item.
        assertEquals("Select Employee Name", names.getAdapter().getItem(0));
        select(names, "Asha\tKulkarni");
        // Picking a name offline only shows a toast and leaves the list without an adapter.
        assertEquals("Now You Are Ofline So can't Visible Data !!!", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) offline.findViewById(R.id.lst_engiReport)).getAdapter());
    }

    // ---- job 7: orders

    @Test
    public void orderFromDrawerIsSentAndListedAndMissingFieldsAreRefused() throws Exception {
        Home home = home("engineer1@axis.test");
        Activity orders = drawer(home, R.id.order);
        assertTrue(orders instanceof Order_Home);
        // Order_Home refuses a missing customer with a toast and a missing description with a
        // field error.
        orders.findViewById(R.id.btn_orderInsert_submit).performClick();
        assertEquals("Select Customer Name", ShadowToast.getTextOfLatestToast());
        pick((AutoCompleteTextView) orders.findViewById(R.id.actv_orderInsert_custName), "Acme Engineering Pvt Ltd");
        ((EditText) orders.findViewById(R.id.ed_orderInsert_paymentTerms)).setText("50% advance");
        orders.findViewById(R.id.btn_orderInsert_submit).performClick();
        assertEquals("Enter Description", String.valueOf(((EditText) orders.findViewById(R.id.ed_orderInsert_description)).getError()));
        // The server's order count for employee id 3 stays at two until a valid submit.
        assertEquals(2, post("fetch_order.php", "emp_id", "3").getJSONArray("order").length());

        ((EditText) orders.findViewById(R.id.ed_orderInsert_description)).setText("Spare spindle motor");
        orders.findViewById(R.id.btn_orderInsert_submit).performClick();
        Activity again = next(orders);
        assertTrue(again instanceof Order_Home);
        assertEquals("Order Successfully Added", ShadowToast.getTextOfLatestToast());
        List<String> rows = rows(tab(again, R.id.pager_order, 1));
        // A valid submit restarts Order_Home; its tab 1 lists three orders, the new one last.
        assertEquals(3, rows.size());
        assertTrue(rows.get(2).contains("Customer Name : \tRajesh Kumar|"));
        assertTrue(rows.get(2).contains("Order Details : \tSpare spindle motor|"));
    }

    @Test
    public void adminOrderFromHomeTabIsListedWithEveryOrder() throws Exception {
        Home home = home("admin@axis.test");
        // The admin's Home carries the order form itself, so no drawer step is needed.
        pick((AutoCompleteTextView) home.findViewById(R.id.actv_orderInsert_custName), "Bharat Press Works");
        ((EditText) home.findViewById(R.id.ed_orderInsert_paymentTerms)).setText("Against delivery");
        ((EditText) home.findViewById(R.id.ed_orderInsert_description)).setText("Press brake tooling");
        home.findViewById(R.id.btn_orderInsert_submit).performClick();
        Home again = (Home) next(home);
        List<String> rows = rows(tab(again, R.id.pager, 1));
        // The admin's tab 1 shows rows with employee names, and this order is fifth.
        assertEquals(5, rows.size());
        assertTrue(rows.get(4).contains("Employee Name : \tAsha Kulkarni|"));
        assertTrue(rows.get(4).contains("Order Details : \tPress brake tooling|"));
    }

    @Test
    public void orderTakenOfflineIsUploadedWithItsDateAndTime() throws Exception {
        home("engineer1@axis.test");
        // The customer cache must hold all four customers before going offline, so the offline
        // form has customers to pick.
        waitFor(() -> local("CustName") == 4);
        setOnline(false);
        Activity orders = drawer(start(Home.class), R.id.order);
        pick((AutoCompleteTextView) orders.findViewById(R.id.actv_orderInsert_custName), "Cosmos Machining Works");
        ((EditText) orders.findViewById(R.id.ed_orderInsert_paymentTerms)).setText("30 days credit");
        ((EditText) orders.findViewById(R.id.ed_orderInsert_description)).setText("Hydraulic hose kit");
        // Month 3 is zero-based, so the order is dated in the fourth month. The re-posted date
        // string below matches that.
        pickDate(orders.findViewById(R.id.tv_orderInsert_date), 2025, 3, 7);
        pickTime(orders.findViewById(R.id.tv_orderInsert_time), 9, 30);
        orders.findViewById(R.id.btn_orderInsert_submit).performClick();
        assertEquals("Offline Record Added !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(next(orders) instanceof Order_Home);
        // The queued order has not reached the server yet, so the count stays at two.
        assertEquals(2, post("fetch_order.php", "emp_id", "3").getJSONArray("order").length());

        setOnline(true);
        start(Home.class);
        waitFor(() -> local("InsertOrder") == 0);
        assertNotNull(row(post("fetch_order.php", "emp_id", "3"), "order", "order_details", "Hydraulic hose kit"));
        // The same body re-posted is a duplicate only if the upload sent date and time under their own keys.
        post("insert_order.php", "emp_id", "3", "customer", "3", "payment_terms", "30 days credit", "description", "Hydraulic hose kit",
                "o_date", "April 7,2025", "o_time", "9:30  AM", "lat", Welcome.latitude, "lng", Welcome.longitude);
        // Three orders rather than four means the server treated the re-post as already present.
        assertEquals(3, post("fetch_order.php", "emp_id", "3").getJSONArray("order").length());
    }

    @Test
    public void adminOrderTakenOfflineIsUploadedAtHomesNextStart() throws Exception {
        home("admin@axis.test");
        waitFor(() -> local("CustName") == 4);
        setOnline(false);
        Home home = start(Home.class);
        pick((AutoCompleteTextView) home.findViewById(R.id.actv_orderInsert_custName), "Cosmos Machining Works");
        ((EditText) home.findViewById(R.id.ed_orderInsert_paymentTerms)).setText("Against delivery");
        ((EditText) home.findViewById(R.id.ed_orderInsert_description)).setText("Calibration of spindle probe");
        home.findViewById(R.id.btn_orderInsert_submit).performClick();
        assertEquals("Offline Record Added !!!", ShadowToast.getTextOfLatestToast());
        // The admin's order is queued in the InsertOrder table until the next online Home start.
        assertEquals(1, local("InsertOrder"));

        setOnline(true);
        start(Home.class);
        waitFor(() -> local("InsertOrder") == 0);
        // The upload is found under employee id 1, the id used for the admin's orders.
        assertNotNull(row(post("fetch_order.php", "emp_id", "1"), "order", "order_details", "Calibration of spindle probe"));
    }

    @Test
    public void orderTabShownAgainDoesNotChangeListsUnderItsShownAdapter() throws Exception {
        Activity orders = drawer(home("engineer1@axis.test"), R.id.order);
        // The list is captured once and reused after the pager moves away and back.
        ListView list = tab(orders, R.id.pager_order, 1);
        assertEquals(2, rows(list).size());
        // The order is added on the server while the list is showing, so the reload must bring a
        // third row.
        post("insert_order.php", "emp_id", "3", "customer", "3", "payment_terms", "30 days credit", "description", "Hydraulic hose kit",
                "o_date", "April 7,2025", "o_time", "9:30  AM", "lat", Welcome.latitude, "lng", Welcome.longitude);
        ViewPager pager = (ViewPager) orders.findViewById(R.id.pager_order);
        // Moving to tab 0 and settling first lets pending work finish, so the return to tab 1
        // starts a fresh load.
        pager.setCurrentItem(0);
        settle();
        PausedExecutorService background = new PausedExecutorService();
        // A paused executor holds AsyncTask background work until runAll. The test can then stop
        // after the worker finishes but before its result reaches the main thread.
        ShadowPausedAsyncTask.overrideExecutor(background);
        pager.setCurrentItem(1);
        background.runAll();
        // The reload's worker is done, its answer still waits for the main looper: a shown adapter
        // must still count the rows the list was told of.
        ListAdapter shown = list.getAdapter();
        // A ListView whose adapter count differs from the count it last saw fails at its next
        // layout, so a shown adapter must still agree.
        assertTrue(shown == null || shown.getCount() == list.getCount());
        settle();
        // Settling delivers the reload's result, and the list then shows the third row.
        assertEquals(3, rows(list).size());
    }

    // ---- helpers

    private static Home home(String email) throws Exception {
        // The admin account uses a different password from the other seeded users, chosen only by
        // the email prefix.
        login(email, email.startsWith("admin") ? "admin123" : "123456");
        return start(Home.class);
    }

    private static <T extends Activity> T start(Class<T> type) throws Exception {
        // setup drives the activity through create, start, post-create, resume and visible before
        // it is returned.
        T activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    /** Lets layout run and waits until no progress dialog is showing. */
    private static void settle() throws Exception {
        // The first idle gives 100 ms of main-looper time, so click handlers and layout run before
        // any dialog check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Each check idles the main looper another 20 ms, so results posted from background work
        // are delivered. The check passes once no ProgressDialog is showing, and it is repeated
        // until it does.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dialogs that are not ProgressDialogs, or that are no longer showing, do not hold
                // the wait.
                if (d instanceof ProgressDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    private static Activity next(Activity from) throws Exception {
        // Settling first lets the click's work finish, so the activity it starts is recorded
        // before nextStarted reads it.
        settle();
        Activity next = Start.start(nextStarted(from));
        // The second settle lets the new activity's first fetches complete before the caller reads
        // its screen.
        settle();
        return next;
    }

    private static Activity drawer(Activity home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.navigation_service)).getMenu().performIdentifierAction(item, 0);
        return next(home);
    }

    private static ListView tab(Activity host, int pagerId, int i) throws Exception {
        ViewPager pager = (ViewPager) host.findViewById(pagerId);
        pager.setCurrentItem(i);
        settle();
        // The page's view exists only after the pager has settled on it. The first ListView found
        // in that view is returned, or null if there is none.
        return find(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView(), ListView.class);
    }

    /** Clicks the list row showing the text. */
    private static Activity open(Activity host, ListView list, String text) throws Exception {
        // Rows are matched by substring, so the first row containing the text wins.
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                // A fresh view built by the adapter for that position is passed as the clicked
                // view, with the index as both position and id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return next(host);
            }
        }
        // The failure message lists every row read, to show what was on screen.
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /**
     * Fills the form shared by on-call and on-visit: problem and solution as given, fixed feedback
     * and findings, and checks the radio button whose id is result. An empty solution is allowed
     * so refusals can be tested.
     */
    private static void report(Activity form, String problem, String solution, int result) {
        ((EditText) form.findViewById(R.id.ed_serviceOnCall_problem)).setText(problem);
        ((EditText) form.findViewById(R.id.ed_serviceOnCall_solution)).setText(solution);
        ((EditText) form.findViewById(R.id.ed_serviceOnCall_feedback)).setText("Customer satisfied");
        ((EditText) form.findViewById(R.id.ed_serviceOnCall_findings)).setText("Seal worn");
        ((RadioButton) form.findViewById(result)).setChecked(true);
    }

    /** Opens the drop-down as a touch does and clicks the named customer. */
    private static void pick(AutoCompleteTextView field, String name) throws Exception {
        // The drop-down is shown and settled, so the adapter holds the customer list before it is
        // searched.
        field.showDropDown();
        settle();
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared with equals on the name, so a match must be exact, including case
            // and spacing.
            if (name.equals(adapter.getItem(i))) {
                field.setListSelection(i);
                // setListSelection followed by performCompletion chooses the item as a tap would
                // and notifies the field's item click listener. The text check confirms the
                // completion.
                field.performCompletion();
                assertEquals(name, field.getText().toString());
                return;
            }
        }
        fail("no " + name);
    }

    private static void select(Spinner spinner, String name) throws Exception {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i))) {
                // settle lets the spinner report the new selection and lets any fetch its listener
                // starts run.
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        fail("no " + name);
    }

    /** Rows of a table in the app's local database. */
    private static long local(String table) {
        // queryNumEntries counts every row of the named table in the database DatabaseHandler
        // opens from the test context.
        return DatabaseUtils.queryNumEntries(new DatabaseHandler(context()).getReadableDatabase(), table);
    }

    private static JSONObject complaints(String empId, String status) throws Exception {
        // Posts to the complaint fetch with the employee id and status as string values.
        return post("fetch_complain.php", "emp_id", empId, "status", status);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pickDate(View field, int year, int month, int day) {
        // The click must open a DatePickerDialog as the latest dialog. Its positive button fires
        // the date listener, and idling the main looper lets the field's text update before the
        // caller reads it.
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(View field, int hour, int minute) {
        // Same sequence as pickDate: the latest dialog must be a TimePickerDialog, and hour is
        // given on the 24-hour scale.
        field.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search in child order that returns v itself when it matches; a null view or
        // a non-matching leaf yields null.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // A list with no adapter yields an empty list, so isEmpty covers both no adapter and no
        // rows.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // getView with a null convertView builds a fresh row, so reading rows does not touch
            // the views the list shows.
            rows.add(texts(a.getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View v) {
        // Every TextView, including buttons and edit fields, adds its text and a bar; a row with
        // labels A and B gives A|B|.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Children are read in order, and views that are neither TextView nor ViewGroup add
        // nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
