/*
 * Drives the sales screens end to end under Robolectric. Each test logs in, builds Home, and
 * follows drawer items, pager tabs and list rows into the next activity, then checks what the
 * screen or the server holds. A screen is opened from the intent the previous activity started,
 * and settle waits until no progress dialog is showing, so every read happens after the background
 * requests finish. Base-class helpers switch the connection and stop the server to cover offline
 * caching, failed requests, and offline records that are queued in the local database and uploaded
 * when Home next starts online. Server data is read back with post and row to confirm what a form
 * sent.
 */
package valleza.com.axis;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import valleza.com.axis.Adapter.Pager;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.For_Sell.HOD_Home_sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sales jobs: lead lists, new lead, lead details, complaint, sales HOD board and assignment. */
public class SalesJobsTest extends AxisTestBase {

    /**
     * Accounts whose email starts with admin log in with a different seeded password. Going online
     * before Home is built lets its first fetches reach the server, and settle holds the test
     * until they finish.
     */
    private static Activity home(String email) throws Exception {
        login(email, email.startsWith("admin") ? "admin123" : "123456");
        setOnline(true);
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        settle();
        return home;
    }

    /** Waits until no progress dialog is showing (every task started so far has finished). */
    private static void settle() throws Exception {
        waitFor(() -> {
            // Only a ProgressDialog that is still showing blocks. Dismissed dialogs stay in the
            // shown list without blocking, and other dialogs, such as the decline form, are
            // ignored, so a test can settle while a form dialog is open.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    /**
     * Fires the drawer item by id as if it were tapped, then open starts whatever activity that
     * click asked for.
     */
    private static Activity drawer(Activity home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.navigation_service)).getMenu().performIdentifierAction(item, 0);
        return open(home);
    }

    private static Activity open(Activity from) throws Exception {
        // The intent is the one the source activity asked to start last. Settle then waits for the
        // new screen's own loading dialogs.
        Activity next = Start.start(nextStarted(from));
        settle();
        return next;
    }

    private static ListView tab(Activity host, int pagerId, int page) throws Exception {
        ViewPager pager = (ViewPager) host.findViewById(pagerId);
        // Selecting the page does not create its fragment at once. Idling the main looper lets the
        // pager attach it and run its setup, and settle then waits for any loading it started.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        // The fragment's view is searched for a list. If the page has none, null is returned, and
        // callers such as companies fail on it.
        return list(((Pager) pager.getAdapter()).getItem(page).getView());
    }

    private static ListView list(View v) {
        // Searches depth-first through the children in order, so if a layout nests several lists,
        // the first one found is returned.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static List<String> companies(ListView lv) {
        List<String> names = new ArrayList<>();
        // A null adapter counts as no rows, which is how an empty tab reads. Each row view is
        // built fresh with no recycled view, and the label prefix is stripped so that only the
        // company name is compared.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            names.add(text(lv.getAdapter().getView(i, null, lv), R.id.custNewSells_company).replace("Company Name : \t", ""));
        }
        return names;
    }

    private static Activity clickRow(Activity host, ListView lv, String company) throws Exception {
        // Uses the first row with that company. The failure message prints every row, showing what
        // the tab actually held.
        int i = companies(lv).indexOf(company);
        assertTrue(company + " in " + companies(lv), i >= 0);
        // The click receives a freshly built row view, with position and id both set to the index.
        // Open then follows whatever activity the click started.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return open(host);
    }

    private static String text(Activity a, int id) {
        // Searching from the content root lets one lookup serve both activities and plain row
        // views.
        return text(a.findViewById(android.R.id.content), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void select(Spinner sp, String item) throws Exception {
        // Each item's toString must match exactly. Idling the looper runs the selection listener
        // before the test moves on, and a missing item fails the test instead of silently keeping
        // the old choice.
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            if (item.equals(sp.getAdapter().getItem(i).toString())) {
                sp.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " not in spinner");
    }

    private static Intent assertHome(Activity from) throws Exception {
        // Settling first lets the submit request finish before the started intent is read. The
        // intent is returned so a test can later start Home itself, which is how queued offline
        // records get uploaded.
        settle();
        Intent next = nextStarted(from);
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Touches the customer box (its full list drops down) and taps the customer. */
    private static void pickCustomer(Activity form, String name) throws Exception {
        // Setting the text alone does not register a pick. The popup's own item click is therefore
        // driven through the private mPopup field, which runs the view's item-click handling the
        // way a tap would, and the text check confirms the pick landed.
        AutoCompleteTextView box = (AutoCompleteTextView) form.findViewById(R.id.sp_sell_insertComplain_custName);
        box.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < box.getAdapter().getCount(); i++) {
            if (name.equals(box.getAdapter().getItem(i))) {
                ReflectionHelpers.<ListPopupWindow>getField(box, "mPopup").performItemClick(i);
                assertEquals(name, box.getText().toString());
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** Who, quotation and fluids quotation of the first follow-up row the details screen shows. */
    private static List<String> followUps(Activity details) throws Exception {
        // Fails at once if the follow-up section is hidden. Idling lets the RecyclerView lay out
        // its rows so that child 0 exists, and the three texts keep their label prefixes.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_salesDetails_followup).getVisibility());
        RecyclerView rv = (RecyclerView) details.findViewById(R.id.list_salesDetails_followup);
        shadowOf(Looper.getMainLooper()).idle();
        View row = rv.getChildAt(0);
        return Arrays.asList(text(row, R.id.tv_custsalesleedFollowup_empName), text(row, R.id.tv_custsalesleedFollowup_Quotation),
                text(row, R.id.tv_custsalesleedFollowup_fluidQuotation));
    }

    @Test
    public void salesPersonSeesLeadsInFiveTabsAndCachedRowsOffline() throws Exception {
        // Entry i holds the single company expected on pager tab i for this salesperson.
        List<List<String>> expected = Arrays.asList(Collections.singletonList("Sunrise Auto Parts"),
                Collections.singletonList("Metro Dies & Moulds"), Collections.singletonList("Apex Forgings"),
                Collections.singletonList("Acme Engineering Pvt Ltd"), Collections.singletonList("Zenith Fabricators"));
        Activity home = home("sales1@axis.test");
        for (int i = 0; i < 5; i++) {
            assertEquals(expected.get(i), companies(tab(home, R.id.pager, i)));
        }
        // Going offline and building a fresh Home shows the connection toast. Walking the tabs
        // backwards still gives the same rows, so they come from local storage, not from page
        // order or a live fetch.
        setOnline(false);
        Activity offline = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("Connection Not Avaliable", ShadowToast.getTextOfLatestToast());
        for (int i = 4; i >= 0; i--) {
            assertEquals(expected.get(i), companies(tab(offline, R.id.pager, i)));
        }
    }

    @Test
    public void salesTabsKeepCachedRowsWhenARefreshFails() throws Exception {
        Activity home = home("sales1@axis.test");
        List<List<String>> expected = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            expected.add(companies(tab(home, R.id.pager, i)));
        }
        // With the server stopped, every refresh fails: the tabs show no rows and a retry toast
        // appears. The later offline pass proves the failed refresh left the earlier cached rows
        // in place.
        server.stop();
        Activity failed = Robolectric.buildActivity(Home.class).setup().get();
        for (int i = 0; i < 5; i++) {
            assertEquals(Collections.emptyList(), companies(tab(failed, R.id.pager, i)));
        }
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        setOnline(false);
        Activity offline = Robolectric.buildActivity(Home.class).setup().get();
        for (int i = 4; i >= 0; i--) {
            assertEquals(expected.get(i), companies(tab(offline, R.id.pager, i)));
        }
    }

    @Test
    public void salesTabsAnsweringAfterHomeIsGoneDoNotCrash() throws Exception {
        login("sales1@axis.test", "123456");
        // Page 3 of the sales pager goes to the base-class helper, which leaves Home before its
        // fetches answer; the test passes if nothing crashes afterwards.
        leaveBeforeFetchesAnswer(Home.class, R.id.pager, 3);
    }

    @Test
    public void newLeadOnlineReachesHodNewTab() throws Exception {
        Activity form = drawer(home("sales1@axis.test"), R.id.sales_leeds);
        Spinner source = (Spinner) form.findViewById(R.id.sp_salesLeed_source);
        // The source spinner must offer seven entries before one is chosen.
        assertEquals(7, source.getAdapter().getCount());
        select(source, "Exhibition");
        type(form, R.id.edt_salesLeed_company, "Nova Tooling");
        type(form, R.id.edt_salesLeed_customer, "Ritu Sen");
        type(form, R.id.edt_salesLeed_contact, "9876500001");
        type(form, R.id.edt_salesLeed_quotation, "250000");
        form.findViewById(R.id.btn_salesLeed_submit).performClick();
        assertHome(form);
        assertTrue(ShadowToast.showedToast("Leed Added Successfully"));
        // The new lead must appear in the status "0" HOD list. Its generated_by holds the
        // logged-in salesperson's name, which was never typed into the form.
        JSONObject lead = row(post("fetch_hod_leed.php", "status", "0"), "leed_list", "cust_name", "Nova Tooling");
        assertEquals("Ritu Sen", lead.getString("contact_person"));
        assertEquals("9876500001", lead.getString("mobile"));
        assertEquals("250000", lead.getString("quotation"));
        assertEquals("Neha Joshi", lead.getString("generated_by"));
    }

    @Test
    public void newLeadNeedsSourceAndCompanyAndIsKeptOfflineUntilHomeUploadsIt() throws Exception {
        Activity home = home("sales1@axis.test");
        Activity form = drawer(home, R.id.sales_leeds);
        type(form, R.id.edt_salesLeed_company, "Nova Tooling");
        // The source is validated before the company: with a company typed but no source chosen,
        // the source toast shows.
        form.findViewById(R.id.btn_salesLeed_submit).performClick();
        assertEquals("Please Select Source", ShadowToast.getTextOfLatestToast());
        select((Spinner) form.findViewById(R.id.sp_salesLeed_source), "Website");
        // A company of only spaces counts as empty and gets a field error, and no screen is
        // started.
        type(form, R.id.edt_salesLeed_company, "  ");
        form.findViewById(R.id.btn_salesLeed_submit).performClick();
        assertEquals("Fillup Company Name", String.valueOf(((EditText) form.findViewById(R.id.edt_salesLeed_company)).getError()));
        assertNull(shadowOf(form).getNextStartedActivity());

        // Offline, the form is reopened from the same Home. Submitting still returns to Home, but
        // the lead sits as one row in the local table and is absent from the server.
        setOnline(false);
        form = drawer(home, R.id.sales_leeds);
        select((Spinner) form.findViewById(R.id.sp_salesLeed_source), "Cold Call");
        type(form, R.id.edt_salesLeed_company, "Offline Gears");
        type(form, R.id.edt_salesLeed_customer, "Vikas Rane");
        form.findViewById(R.id.btn_salesLeed_submit).performClick();
        Intent next = assertHome(form);
        assertEquals(1, new DatabaseHandler(context()).get_salesLeed().getCount());
        assertNull(row(post("fetch_hod_leed.php", "status", "0"), "leed_list", "cust_name", "Offline Gears"));

        // Starting the Home intent that the form returned, now online, uploads the queued lead and
        // empties the local table.
        setOnline(true);
        Start.start(next);
        settle();
        assertEquals("Vikas Rane", row(post("fetch_hod_leed.php", "status", "0"), "leed_list", "cust_name", "Offline Gears")
                .getString("contact_person"));
        assertEquals(0, new DatabaseHandler(context()).get_salesLeed().getCount());
    }

    @Test
    public void acceptMovesAssignedLeadToNewTab() throws Exception {
        Activity home = home("sales1@axis.test");
        // Tab 0 holds leads that are assigned but not yet accepted. Their details show only the
        // accept row of buttons.
        Activity details = clickRow(home, tab(home, R.id.pager, 0), "Sunrise Auto Parts");
        assertEquals("Sunrise Auto Parts", text(details, R.id.tv_salesDetails_company));
        assertEquals("Kavita Rao", text(details, R.id.tv_salesDetails_custName));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_salesDetails_acceptBtn).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_salesDetails_otherBtn).getVisibility());
        details.findViewById(R.id.btn_salesDetails_accept).performClick();
        Activity next = open(details);
        // After acceptance, tab 1 lists the lead first, followed by the lead already there, and
        // tab 0 is left empty.
        assertEquals(Arrays.asList("Sunrise Auto Parts", "Metro Dies & Moulds"), companies(tab(next, R.id.pager, 1)));
        assertEquals(Collections.emptyList(), companies(tab(next, R.id.pager, 0)));
    }

    @Test
    public void declineNeedsReasonAndMovesLeadToDeclaindTab() throws Exception {
        Activity home = home("sales1@axis.test");
        Activity details = clickRow(home, tab(home, R.id.pager, 0), "Sunrise Auto Parts");
        details.findViewById(R.id.btn_salesDetails_declaind).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty reason sets a field error and keeps the dialog open.
        dialog.findViewById(R.id.btn__submit_sell_declained).performClick();
        assertEquals("Please Enter Your Reason", String.valueOf(((EditText) dialog.findViewById(R.id.edt_sell_declained)).getError()));
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edt_sell_declained)).setText("Went with a competitor");
        // Offline, even a filled-in reason is refused with the connection toast, and no screen
        // starts. Once online, the decline dialog is opened again and resubmitted.
        setOnline(false);
        dialog.findViewById(R.id.btn__submit_sell_declained).performClick();
        assertEquals("Connection Not Avaliable", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        setOnline(true);
        details.findViewById(R.id.btn_salesDetails_declaind).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_sell_declained)).setText("Went with a competitor");
        dialog.findViewById(R.id.btn__submit_sell_declained).performClick();
        Activity next = open(details);
        // Tab 4 lists declined leads; the newly declined lead appears first, followed by the one
        // seeded there.
        assertEquals(Arrays.asList("Sunrise Auto Parts", "Zenith Fabricators"), companies(tab(next, R.id.pager, 4)));
    }

    @Test
    public void followUpMovesLeadToPendingAndShowsInDetails() throws Exception {
        Activity home = home("sales1@axis.test");
        Activity details = clickRow(home, tab(home, R.id.pager, 1), "Metro Dies & Moulds");
        // A tab 1 lead has no follow-ups yet, so that section is hidden while the row holding the
        // follow-up button shows.
        assertEquals(View.GONE, details.findViewById(R.id.ll_salesDetails_followup).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_salesDetails_otherBtn).getVisibility());
        details.findViewById(R.id.btn_salesDetails_followUp).performClick();
        Activity followUp = open(details);
        // The follow-up form opens with the logged-in salesperson's name already filled in.
        assertEquals("Neha Joshi", text(followUp, R.id.edt_salesleeds_followup_by));
        type(followUp, R.id.edt_salesleedsFollUp_final_price_for_mc, "145000");
        followUp.findViewById(R.id.btn_submit_SalesLeedFollUp).performClick();
        // With only the machine price given, submitting sets an error on the fluids price field.
        assertEquals("Enter Price", String.valueOf(((EditText) followUp.findViewById(R.id.edt_salesleedsFollUp_final_price_for_fluids)).getError()));
        type(followUp, R.id.edt_salesleedsFollUp_final_price_for_fluids, "19000");
        followUp.findViewById(R.id.btn_submit_SalesLeedFollUp).performClick();
        Activity next = open(followUp);
        // The lead now sits on tab 2, and its details list the new follow-up with both prices.
        details = clickRow(next, tab(next, R.id.pager, 2), "Metro Dies & Moulds");
        assertEquals(Arrays.asList("Employee Name : \tNeha Joshi", "Quotation : \t145000", "Fluids Quotation : \t19000"),
                followUps(details));
    }

    @Test
    public void orderReceivedCompletesLeadAndReachesFactoryNewList() throws Exception {
        Activity home = home("sales1@axis.test");
        // Tab 2 leads already have follow-ups, so that section is visible.
        Activity details = clickRow(home, tab(home, R.id.pager, 2), "Apex Forgings");
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_salesDetails_followup).getVisibility());
        details.findViewById(R.id.btn_salesDetails_orderReceived).performClick();
        Activity order = open(details);
        order.findViewById(R.id.btn_submit_orderRecevied).performClick();
        // The description is checked before the payment terms, and each missing field gets its own
        // error.
        assertEquals("Enter Order Description", String.valueOf(((EditText) order.findViewById(R.id.edt_orderRecevied_description)).getError()));
        type(order, R.id.edt_orderRecevied_description, "Forging press FP-400");
        order.findViewById(R.id.btn_submit_orderRecevied).performClick();
        assertEquals("Enter Payment Terms", String.valueOf(((EditText) order.findViewById(R.id.edt_orderRecevied_paymentTerms)).getError()));
        type(order, R.id.edt_orderRecevied_paymentTerms, "50% advance");
        order.findViewById(R.id.btn_submit_orderRecevied).performClick();
        Activity next = open(order);
        assertTrue(ShadowToast.showedToast("Order Added Successfully"));
        // The new-order list must hold the order with the lead's company and contact, so the order
        // form carries the lead's data through to the server.
        JSONObject placed = row(post("fetch_new_order.php"), "order_list", "order_detail", "Forging press FP-400");
        assertEquals("Apex Forgings", placed.getString("company_name"));
        assertEquals("Deepak Verma", placed.getString("cust_name"));
        // The completed lead moves to tab 3, where its details hide both button rows.
        details = clickRow(next, tab(next, R.id.pager, 3), "Apex Forgings");
        assertEquals(View.GONE, details.findViewById(R.id.ll_salesDetails_acceptBtn).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_salesDetails_otherBtn).getVisibility());
    }

    @Test
    public void salesComplaintReachesServiceHodPendingAndEmptyProblemIsRefused() throws Exception {
        Activity form = drawer(home("sales1@axis.test"), R.id.insertComplain);
        pickCustomer(form, "Delta Auto Components");
        form.findViewById(R.id.btn_sell_insertComplain_submit).performClick();
        // With a customer picked but no description, the error is set on the description field and
        // no screen starts.
        assertEquals("Please Select description", String.valueOf(((EditText) form.findViewById(R.id.ed_sell_insertComplain_description)).getError()));
        assertNull(shadowOf(form).getNextStartedActivity());
        type(form, R.id.ed_sell_insertComplain_description, "Chuck not clamping");
        form.findViewById(R.id.btn_sell_insertComplain_submit).performClick();
        assertHome(form);
        // The complaint appears in the status "1" list with the picked customer and the logged-in
        // salesperson's name as its generator.
        JSONObject c = row(post("fetch_hod_complain.php", "status", "1"), "complain_list", "problem", "Chuck not clamping");
        assertEquals("Delta Auto Components", c.getString("cust_name"));
        assertEquals("Neha Joshi", c.getString("generated_by"));
    }

    @Test
    public void salesComplaintOfflineIsStoredAndUploadedByHome() throws Exception {
        Activity home = home("sales1@axis.test");
        setOnline(false);
        Activity form = drawer(home, R.id.insertComplain);
        pickCustomer(form, "Cosmos Machining Works");
        type(form, R.id.ed_sell_insertComplain_description, "Tool changer stuck");
        form.findViewById(R.id.btn_sell_insertComplain_submit).performClick();
        Intent next = assertHome(form);
        // An offline submit still returns to Home and shows the offline toast. One row sits in the
        // local complaint table and nothing reaches the server until Home starts online.
        assertEquals("Record Added Offline !!! ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DatabaseHandler(context()).get_InsertComplain().getCount());
        assertNull(row(post("fetch_hod_complain.php", "status", "1"), "complain_list", "problem", "Tool changer stuck"));
        setOnline(true);
        Start.start(next);
        settle();
        assertEquals("Cosmos Machining Works", row(post("fetch_hod_complain.php", "status", "1"), "complain_list", "problem",
                "Tool changer stuck").getString("cust_name"));
        assertEquals(0, new DatabaseHandler(context()).get_InsertComplain().getCount());
    }

    @Test
    public void salesComplaintFailingRequestKeepsTheFormOpen() throws Exception {
        Activity form = drawer(home("sales1@axis.test"), R.id.insertComplain);
        pickCustomer(form, "Delta Auto Components");
        type(form, R.id.ed_sell_insertComplain_description, "Chuck not clamping");
        // Stopping the server after the form is filled makes the submit request fail. The retry
        // toast shows and no screen starts, so the form and its typed data stay open.
        server.stop();
        form.findViewById(R.id.btn_sell_insertComplain_submit).performClick();
        settle();
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void salesComplaintSendsNoEarlierPickForANameTypedOverIt() throws Exception {
        Activity form = drawer(home("sales1@axis.test"), R.id.insertComplain);
        pickCustomer(form, "Delta Auto Components");
        // Typing a different name over the picked one leaves no pick in place, so the complaint
        // reaches the server with an empty customer name.
        type(form, R.id.sp_sell_insertComplain_custName, "Cosmos Machining Works");
        type(form, R.id.ed_sell_insertComplain_description, "Spindle noise");
        form.findViewById(R.id.btn_sell_insertComplain_submit).performClick();
        assertHome(form);
        assertEquals("", row(post("fetch_hod_complain.php", "status", "1"), "complain_list", "problem", "Spindle noise")
                .getString("cust_name"));
    }

    @Test
    public void salesHodBoardShowsLeadsWithFollowUpsAndAssignsNewLead() throws Exception {
        Activity board = drawer(home("sales.hod@axis.test"), R.id.HOD_sales);
        // The HOD board shows six tabs in this order, each listing its seeded companies, with two
        // on Assign.
        assertEquals(Arrays.asList("New", "Assign", "Accepted", "Pending", "Complete", "Declaind"), Start.tabs(board));
        List<List<String>> expected = Arrays.asList(Collections.singletonList("Orion Precision Components"),
                Arrays.asList("Sunrise Auto Parts", "Prime CNC Solutions"), Collections.singletonList("Metro Dies & Moulds"),
                Collections.singletonList("Apex Forgings"), Collections.singletonList("Acme Engineering Pvt Ltd"),
                Collections.singletonList("Zenith Fabricators"));
        for (int i = 0; i < 6; i++) {
            assertEquals(expected.get(i), companies(tab(board, R.id.pager_hod, i)));
        }
        // A pending lead's details hide the assign section but show its follow-up with the seeded
        // prices.
        Activity pending = clickRow(board, tab(board, R.id.pager_hod, 3), "Apex Forgings");
        assertEquals(View.GONE, pending.findViewById(R.id.ll_hodSalesDetails_assign).getVisibility());
        assertEquals(Arrays.asList("Employee Name : \tNeha Joshi", "Quotation : \t140000", "Fluids Quotation : \t18000"),
                followUps(pending));

        Activity details = clickRow(board, tab(board, R.id.pager_hod, 0), "Orion Precision Components");
        assertEquals("Mahesh Jain", text(details, R.id.tv_salesDetails_custName));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_hodSalesDetails_assign).getVisibility());
        Spinner employee = (Spinner) details.findViewById(R.id.sp_sell_asignLeed_employee);
        // The employee spinner offers four entries. Clicking assign before choosing one shows the
        // selection toast.
        assertEquals(4, employee.getAdapter().getCount());
        details.findViewById(R.id.btn_addAssignleed).performClick();
        settle();
        assertEquals("Please select lead and employee", ShadowToast.getTextOfLatestToast());
        // Employee entries join first and last name with a tab character.
        select(employee, "Neha\tJoshi");
        details.findViewById(R.id.btn_addAssignleed).performClick();
        assertHome(details);
        assertEquals("Lead assigned successfully", ShadowToast.getTextOfLatestToast());

        // After logging back in as the salesperson, the newly assigned lead heads tab 0.
        Activity sales = home("sales1@axis.test");
        assertEquals(Arrays.asList("Orion Precision Components", "Sunrise Auto Parts"), companies(tab(sales, R.id.pager, 0)));
    }

    @Test
    public void adminAssignsNewLeadFromAssignLeed() throws Exception {
        Activity assign = drawer(home("admin@axis.test"), R.id.sales_leeds_assign);
        select((Spinner) assign.findViewById(R.id.sp_sell_asignLeed_leed), "Orion Precision Components");
        select((Spinner) assign.findViewById(R.id.sp_sell_asignLeed_employee), "Amit\tDesai");
        assign.findViewById(R.id.btn_addAssignleed).performClick();
        assertHome(assign);
        assertEquals("Lead assigned successfully", ShadowToast.getTextOfLatestToast());
        // The assignment is confirmed through the server's fetch_leed.php list for the given
        // emp_id and status values.
        assertNotNull(row(post("fetch_leed.php", "emp_id", "7", "status", "4"), "leed_list", "cust_name", "Orion Precision Components"));
    }

    @Test
    public void salesHodTabsLeftBeforeTheirFetchAnswersDoNotCrash() throws Exception {
        home("sales.hod@axis.test");
        // Each of the six board pages is left early in turn.
        for (int page = 0; page < 6; page++) {
            leaveBeforeFetchesAnswer(HOD_Home_sales.class, R.id.pager_hod, page);
        }
    }

    @Test
    public void assignLeedSendsTheFirstOfTwoLeadsWithOneName() throws Exception {
        Activity home = home("admin@axis.test");
        // A second lead is added whose contact_person holds the seeded company name, so two leads
        // can match that one name.
        post("insert_leed.php", "emp_id", "1", "contact_person", "Orion Precision Components", "cust_name", "Second Contact");
        Activity assign = drawer(home, R.id.sales_leeds_assign);
        select((Spinner) assign.findViewById(R.id.sp_sell_asignLeed_leed), "Orion Precision Components");
        select((Spinner) assign.findViewById(R.id.sp_sell_asignLeed_employee), "Amit\tDesai");
        assign.findViewById(R.id.btn_addAssignleed).performClick();
        assertHome(assign);
        // The assigned lead keeps the first lead's contact. Select stops at the first matching
        // spinner entry, so the first lead is the one sent.
        assertEquals("Mahesh Jain", row(post("fetch_leed.php", "emp_id", "7", "status", "4"), "leed_list", "cust_name",
                "Orion Precision Components").getString("contact_person"));
    }

    @Test
    public void assignLeedFailingReassignKeepsTheScreenOpen() throws Exception {
        Activity assign = drawer(home("admin@axis.test"), R.id.sales_leeds_assign);
        select((Spinner) assign.findViewById(R.id.sp_sell_asignLeed_leed), "Orion Precision Components");
        select((Spinner) assign.findViewById(R.id.sp_sell_asignLeed_employee), "Amit\tDesai");
        // Stopping the server after both choices are made makes the assign request fail: the retry
        // toast shows and no screen is started.
        server.stop();
        assign.findViewById(R.id.btn_addAssignleed).performClick();
        settle();
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(assign).getNextStartedActivity());
    }
}
