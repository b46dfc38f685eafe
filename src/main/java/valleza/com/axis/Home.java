/*
 * Runs the main screen after login: reads the employee's session, builds role-specific tabs and
 * drawer items, asks once per day for present or absent attendance, and, when the network is up,
 * refreshes the local employee and customer name tables and uploads rows that were saved in SQLite
 * while offline. onCreate fixes the order: session values come first, because service_type and
 * emp_desination decide the drawer, the pager and which upload methods run. Each fatch_ method
 * copies one SQLite table into parallel list fields and then starts an AsyncTask that posts one
 * JSON object per row and deletes the table only when every row answered status "1". Attendance is
 * sent by the dialog straight to the server or saved locally, and the date string kept in the
 * session is what stops the dialog from reappearing the same day. Fields such as data_present,
 * data_absent, user_data and message1 are shared between the UI thread and the background tasks.
 */
package valleza.com.axis;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.robohorse.gpversionchecker.GPVersionChecker;
import com.robohorse.gpversionchecker.domain.CheckingStrategy;
import com.squareup.picasso.Picasso;

import valleza.com.axis.Adapter.Pager;
import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.For_Factory.DayOfProduction;
import valleza.com.axis.For_Factory.Dispatch_Factory;
import valleza.com.axis.For_Factory.Entry_Home;
import valleza.com.axis.For_Factory.New_Factory;
import valleza.com.axis.For_Factory.Pending_Factory;
import valleza.com.axis.For_Factory.Shortage_Home;
import valleza.com.axis.For_Sell.AssignLeed;
import valleza.com.axis.For_Sell.HOD_Home_sales;
import valleza.com.axis.For_Sell.InsertComplain;
import valleza.com.axis.For_Sell.SalesLeed_Insert;
import valleza.com.axis.For_Sell.Sells_Accept;
import valleza.com.axis.For_Sell.Sells_Complite;
import valleza.com.axis.For_Sell.Sells_Decliant;
import valleza.com.axis.For_Sell.Sells_New;
import valleza.com.axis.For_Sell.Sells_Pending;
import valleza.com.axis.For_Service.Accept_service;
import valleza.com.axis.For_Service.AddNewService;
import valleza.com.axis.For_Service.Complite_Service;
import valleza.com.axis.For_Service.Engineer_Report;
import valleza.com.axis.For_Service.HOD_Home;
import valleza.com.axis.For_Service.New_Service;
import valleza.com.axis.For_Service.Order_Home;
import valleza.com.axis.For_Service.Order_Insert;
import valleza.com.axis.For_Service.Order_View;
import valleza.com.axis.For_Service.Pending_Service;
import valleza.com.axis.For_Service.Visit_Service;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role strings compared against service_type are "service", "sales", "factory" and "admin".
 * Any other value falls into the last else branch of each check: Order_Insert and Order_View tabs,
 * no extra drawer items, and factory uploads in onCreate. service_type must be non-null, since
 * every branch calls equals on it.
 */
public class Home extends AppCompatActivity {
    /**
     * Assigned only near the end of initNavigationDrawer. The drawer item handlers read it when an
     * item is clicked, which happens after onCreate has finished, so the field is set by then.
     */
    private DrawerLayout drawerLayout;
    private TabLayout tabLayout;
    private ViewPager pager;
    private Toolbar toolbar;
    /**
     * str_attendance mirrors the session's "Attendance" value and is refreshed after each
     * SetAttendance call. The str_cdate field is written by the dialog buttons just before
     * Task_present or Task_absent starts, and their onPostExecute stores that same string in the
     * session.
     */
    String str_attendance, str_cdate;
    SessionManager sessionManager;
    /**
     * Task_present and Task_absent write their server status here, and "1" is the only value
     * treated as success. The tasks started in onCreate keep their own status1, because the next
     * task's doInBackground may run before the previous task's onPostExecute reads it.
     */
    String status1 = "0";
    /**
     * Shared by every upload task, so the last failing row from any task decides the text. When a
     * row fails only through an exception and no server message was read, the toast shows whatever
     * value message1 already held, starting with "try Again".
     */
    String message1 = "try Again";
    /**
     * user_data is the request body for the employee and customer list fetches, and both tasks put
     * keys into it. data_present and data_absent are filled by the dialog buttons and are also
     * reused row by row by the offline upload tasks, so they hold whichever values were put last.
     */
    JSONObject user_data = new JSONObject(), data_absent = new JSONObject(), data_present = new JSONObject();
    /**
     * user_details comes from the session and supplies emp_Id, emp_type, emp_designation, names,
     * email and image. user_attendance holds the session's attendance map, read again after each
     * SetAttendance call.
     */
    HashMap<String, String> user_details = new HashMap<>(), user_attendance = new HashMap<>();
    /**
     * Holds the attendance dialog most recently built by AttendanceDlg. The buttons dismiss it
     * through this field, so each new dialog replaces the one stored here.
     */
    AlertDialog alertDialog;
    /**
     * Set from the session's "emp_type" in onCreate before initNavigationDrawer and setupViewPager
     * run, since both branch on it.
     */
    String service_type = null;
    String emp_desination;
    /**
     * JSON keys read from every server reply. "status" equal to "1" means the row was accepted;
     * otherwise "message" carries the text shown to the user.
     */
    private static final String status = "status", message = "message";


    /**
     * Local SQLite store for rows saved while offline and for the employee and customer name
     * lists. Each fatch_ method reads one table from it, and each upload task deletes that table
     * after a full success.
     */
    DatabaseHandler databaseHandler;

    /**
     * Parallel lists for offline "add new service" rows. Index i in every list belongs to the same
     * stored row, so the lists must be cleared and filled together; Task_AddNewService reads them
     * all with the same index.
     */
    ArrayList<String> ar_service_custName = new ArrayList<>(), ar_service_empName = new ArrayList<>(), ar_service_pro_desc = new ArrayList<>(),
            ar_service_lat = new ArrayList<>(), ar_service_lng = new ArrayList<>();

    /**
     * Parallel lists of stored presence rows, filled by fatch_Att_Present and posted by
     * Task_present_OFfline. They stay equal in length because each row adds one value to every
     * list.
     */
    ArrayList<String> ar_service_present_empId = new ArrayList<>(), ar_service_present_pdate = new ArrayList<>(), ar_service_present_lat = new ArrayList<>(),
            ar_service_present_lng = new ArrayList<>();

    /**
     * Parallel lists of stored absence rows, filled by fatch_Att_Absent and posted by
     * Task_absent_Offline. Entry i of the reason list goes with entry i of the id, date and
     * location lists.
     */
    ArrayList<String> ar_service_absent_empId = new ArrayList<>(), ar_service_absent_adate = new ArrayList<>(),
            ar_service_absent_reason = new ArrayList<>(),
            ar_service_absent_lat = new ArrayList<>(),
            ar_service_absent_lng = new ArrayList<>();

    /**
     * Parallel lists of stored orders, filled by fatch_orderInsert for every role and posted by
     * Task_orderInsert, which uses the empId list size as its row count.
     */
    ArrayList<String> ar_service_insertorder_empId = new ArrayList<>(), ar_service_insertorder_custName = new ArrayList<>(),
            ar_service_insertorder_paymentTerms = new ArrayList<>(), ar_service_insertorder_desc = new ArrayList<>(),
            ar_service_insertorder_oTime = new ArrayList<>(), ar_service_insertorder_oDate = new ArrayList<>(),
            ar_service_insertorder_lat = new ArrayList<>(), ar_service_insertorder_lng = new ArrayList<>();


    /**
     * Parallel lists of stored production rows. Task_DayOfProduction uses the empId list size both
     * as its loop bound and as the success target.
     */
    ArrayList<String> ar_Factory_dayOfProduction_ordeDesc = new ArrayList<>(), ar_Factory_dayOfProduction_order = new ArrayList<>(),
            ar_Factory_dayOfProduction_empId = new ArrayList<>(), ar_Factory_dayOfProduction_startDate = new ArrayList<>(),
            ar_Factory_dayOfProduction_endDate = new ArrayList<>(), ar_Factory_dayOfProduction_otherExpense = new ArrayList<>(),
            ar_Factory_dayOfProduction_lat = new ArrayList<>(), ar_Factory_dayOfProduction_lng = new ArrayList<>();

    /**
     * Parallel lists of stored shortage requests. Task_shortageRequest uses the date list size as
     * the row count.
     */
    ArrayList<String> ar_Factory_shortageReq_empId = new ArrayList<>(), ar_Factory_shortageReq_desc = new ArrayList<>(),
            ar_Factory_shortageReq_date = new ArrayList<>(), ar_Factory_shortageReq_time = new ArrayList<>(),
            ar_Factory_shortageReq_lat = new ArrayList<>(), ar_Factory_shortageReq_lng = new ArrayList<>();

    /**
     * Parallel lists of stored inward entries. Task_InwardEntry uses the Idate list size as the
     * row count.
     */
    ArrayList<String> ar_Factory_EntryInward_empId = new ArrayList<>(), ar_Factory_EntryInward_Idate = new ArrayList<>(),
            ar_Factory_EntryInward_iTime = new ArrayList<>(), ar_Factory_EntryInward_receviematirial = new ArrayList<>(),
            ar_Factory_EntryInward_from = new ArrayList<>(), ar_Factory_EntryInward_forwhat = new ArrayList<>(),
            ar_Factory_EntryInward_passonto = new ArrayList<>(), ar_Factory_EntryInward_lat = new ArrayList<>(),
            ar_Factory_EntryInward_lng = new ArrayList<>();

    /**
     * Parallel lists of stored outward entries. Task_outwardEntry uses the odate list size as the
     * row count.
     */
    ArrayList<String> ar_Factory_EntryOutward_empId = new ArrayList<>(), ar_Factory_EntryOutward_odate = new ArrayList<>(),
            ar_Factory_EntryOutward_otime = new ArrayList<>(), ar_Factory_EntryOutward_materialSend = new ArrayList<>(),
            ar_Factory_EntryOutward_whom = new ArrayList<>(), ar_Factory_EntryOutward_sentThrough = new ArrayList<>(),
            ar_Factory_EntryOutward_docketNo = new ArrayList<>(), ar_Factory_EntryOutward_invoice = new ArrayList<>(),
            ar_Factory_EntryOutward_lat = new ArrayList<>(), ar_Factory_EntryOutward_lng = new ArrayList<>();

    /**
     * Parallel lists of stored sales leads, thirteen values per row. Task_SalesLeed renames
     * several of them in the JSON it sends; for example, the company list is sent as
     * contact_person and the contact list as mobile.
     */
    ArrayList<String> ar_sales_salesLeed_empId = new ArrayList<>(), ar_sales_salesLeed_sourceId = new ArrayList<>(),
            ar_sales_salesLeed_company = new ArrayList<>(), ar_sales_salesLeed_customer = new ArrayList<>(),
            ar_sales_salesLeed_contact = new ArrayList<>(), ar_sales_salesLeed_address = new ArrayList<>(), ar_sales_salesLeed_requirement = new ArrayList<>(),
            ar_sales_salesLeed_quotation = new ArrayList<>(), ar_sales_salesLeed_fluidQuotation = new ArrayList<>(), ar_sales_salesLeed_paymentTerms = new ArrayList<>(),
            ar_sales_salesLeed_otherReq = new ArrayList<>(), ar_sales_salesLeed_lat = new ArrayList<>(), ar_sales_salesLeed_lng = new ArrayList<>();

    /**
     * Parallel lists of stored complaints, filled by fatch_InsertComplain for the "sales" role and
     * posted by Task_InsertComplain.
     */
    ArrayList<String> ar_sales_InsertComplain_empId = new ArrayList<>(),
            ar_sales_InsertComplain_custId = new ArrayList<>(),
            ar_sales_InsertComplain_problem = new ArrayList<>(),
            ar_sales_InsertComplain_lat = new ArrayList<>(),
            ar_sales_InsertComplain_lng = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        try {
            // If the constructor throws, the exception is only printed and onCreate continues.
            databaseHandler = new DatabaseHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The session is read before any UI is built, because initNavigationDrawer and
        // setupViewPager both branch on service_type and, for service and sales, on
        // emp_desination.
        sessionManager = new SessionManager(this);
        user_details = sessionManager.getUserDetails();
        service_type = user_details.get("emp_type");
        emp_desination = user_details.get("emp_designation");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be installed before initNavigationDrawer, which passes it to
        // ActionBarDrawerToggle to draw the drawer button.
        setSupportActionBar(toolbar);
        initNavigationDrawer();

        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter is set before setupWithViewPager so that the tab strip is built from the
        // pages just added.
        setupViewPager(pager);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(pager);
        // With 5 pages (service or sales), 5 > 4 selects scrollable tabs. With 3 (factory) or 2
        // (any other role), the tabs are fixed and share the width.
        if (tabLayout.getTabCount() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // The dialog opens when no date was ever stored, or when the stored date differs from
        // today's. Both the present and the leave path store the date, so either choice suppresses
        // the dialog for the rest of the day.
        user_attendance = sessionManager.getAttendance();
        str_attendance = user_attendance.get("Attendance");
        if (str_attendance == null) {
            AttendanceDlg();
        } else {
            // This local variable shadows the str_cdate field. It uses the same "MMMM d, yyyy "
            // pattern, trailing space included, as the dialog, so plain string equality works as a
            // same-day test.
            String str_cdate = String.valueOf(DateFormat.format("MMMM d, yyyy ", new Date().getTime()));
            if (str_cdate.equals(str_attendance)) {
                Log.d("Present", "already present ");
            } else {
                Log.d("Present", "welcome ");
                AttendanceDlg();
            }
        }
        if (HelperClass.isNetworkAvailable(Home.this)) {
            // Task_enggName is queued before Task_custName. On AsyncTask's default serial executor
            // their doInBackground calls run one after the other, so the customer request sees the
            // "type" key already put into the shared user_data by the employee task.
            Task_enggName task_enggName = new Task_enggName();
            task_enggName.execute();

            Task_custName task_custName = new Task_custName();
            task_custName.execute();

            // These calls upload rows saved while offline. Each one starts its task only when its
            // table has rows, and its task runs after the two name fetches already queued.
            // Attendance and orders are flushed for every role.
            fatch_Att_Present();
            fatch_Att_Absent();
            fatch_orderInsert();


            // Role-specific tables follow. "service" flushes added services, "sales" flushes leads
            // and complaints, and every other value, "admin" included, flushes the four factory
            // tables.
            if (service_type.equals("service")) {
                fatch_AddNewService();
            } else if (service_type.equals("sales")) {
                fatch_salesLeed();
                fatch_InsertComplain();
            } else {
                fatch_dayOfProduction();
                fatch_shortageRequest();
                fatch_entryInward();
                fatch_entryOutward();
            }
        } else {
            // With no connection, no name refresh or upload happens now. Stored rows stay in
            // SQLite until a later onCreate finds the network up.
            HelperClass.Toast(this, "Connection Not Avaliable");
        }
        // The checker is created from this activity, and its strategy is set to at most one check
        // per day.
        GPVersionChecker versionChecker = new GPVersionChecker.Builder(this).create();
        versionChecker.setCheckingStrategy(CheckingStrategy.ONE_PER_DAY);
    }

    /**
     * Builds and shows the attendance dialog. It has a present panel and a leave panel inside one
     * view, switched by toggling their visibility. The dialog is stored in alertDialog so the
     * buttons can dismiss it, and it may be built again by Task_present, Task_absent or
     * Task_present_OFfline after a failed reply.
     */
    private void AttendanceDlg() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.cust_attendance, null);
        dialogBuilder.setView(dialogView);
        // The dialog cannot be closed with Back or an outside touch, so it leaves only through the
        // present or take-leave paths.
        dialogBuilder.setCancelable(false);

        final LinearLayout ll_present_View = (LinearLayout) dialogView.findViewById(R.id.ll_attendance_present);
        Button btn_present = (Button) dialogView.findViewById(R.id.btn_attendance_present);
        Button btn_absent = (Button) dialogView.findViewById(R.id.btn_attendance_absent);

        final LinearLayout ll_abcentView = (LinearLayout) dialogView.findViewById(R.id.ll_attendance_absen);
        final EditText ed_reason = (EditText) dialogView.findViewById(R.id.ed_attendance_absenr_reaseon);
        Button btn_takeLeave = (Button) dialogView.findViewById(R.id.btn_attendance_takeLeave);
        Button btn_back = (Button) dialogView.findViewById(R.id.btn_attendance_back);
        alertDialog = dialogBuilder.create();

        // The dialog always opens on the present panel; the absent button reveals the reason field
        // and the back button returns.
        ll_abcentView.setVisibility(View.GONE);
        ll_present_View.setVisibility(View.VISIBLE);

        btn_absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_present_View.setVisibility(View.GONE);
                ll_abcentView.setVisibility(View.VISIBLE);
            }
        });

        btn_present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is formatted at click time with the same pattern onCreate compares
                // against, and is stored in the str_cdate field for Task_present's onPostExecute
                // to read.
                Date d = new Date();
                CharSequence s = DateFormat.format("MMMM d, yyyy ", d.getTime());
                str_cdate = String.valueOf(s);
                try {
                    data_present.put("emp_id", user_details.get("emp_Id"));
                    data_present.put("pdate", str_cdate);
                    // The location comes from Welcome's static latitude and longitude as they are
                    // at the moment of the click.
                    data_present.put("lat", Welcome.latitude);
                    data_present.put("lng", Welcome.longitude);

                    // Online, the session is only marked after the server answers "1" in
                    // Task_present. Offline, the row goes to SQLite and the day is marked at once,
                    // so the next online onCreate uploads it through fatch_Att_Present.
                    if (HelperClass.isNetworkAvailable(Home.this)) {
                        Log.d("DataPresent", "Online" + data_present.toString());
                        Task_present task_present = new Task_present();
                        task_present.execute();
                    } else {
                        Log.d("DataPresent", "Ofline" + data_present.toString());
                        // The offline row carries the same four values as data_present, so the
                        // later upload sends an identical payload.
                        databaseHandler.insert_Att_Present(user_details.get("emp_Id"), str_cdate, Welcome.latitude, Welcome.longitude);
                        sessionManager.SetAttendance(str_cdate);
                        user_attendance = sessionManager.getAttendance();
                        str_attendance = user_attendance.get("Attendance");
                        String strName = user_details.get("emp_fname") + "\t" + user_details.get("emp_lname");
                        Toast.makeText(Home.this, "Welcome\t " + strName, Toast.LENGTH_SHORT).show();
                    }
                    // The dismiss is inside the try, so a JSONException from a put leaves the
                    // dialog open. The online path dismisses before any reply arrives; if
                    // Task_present fails, a new dialog is built.
                    alertDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_abcentView.setVisibility(View.GONE);
                ll_present_View.setVisibility(View.VISIBLE);
            }
        });

        btn_takeLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_reason = ed_reason.getText().toString();
                // An empty reason only sets an error on the field, and the dialog stays open. Any
                // non-empty text, even a single space, passes the check.
                if (str_reason.length() == 0) {
                    ed_reason.setError("Please Enter Reason");
                    ed_reason.setFocusable(true);
                } else {
                    Date d = new Date();
                    CharSequence s = DateFormat.format("MMMM d, yyyy ", d.getTime());
                    str_cdate = String.valueOf(s);
                    try {
                        data_absent.put("emp_id", user_details.get("emp_Id"));
                        data_absent.put("adate", str_cdate);
                        data_absent.put("reason", str_reason);
                        data_absent.put("lat", Welcome.latitude);
                        data_absent.put("lng", Welcome.longitude);
                        // The online path hands data_absent to Task_absent, which marks the day in
                        // the session only after a "1" reply.
                        if (HelperClass.isNetworkAvailable(Home.this)) {
                            Log.d("DataPresent", "Online " + data_absent.toString());
                            Task_absent task_absent = new Task_absent();
                            task_absent.execute();
                        } else {
                            // The offline path stores the row with its reason and marks the day
                            // right away, so leaving is treated like presence for suppressing the
                            // dialog.
                            databaseHandler.insert_Att_ABSENT(user_details.get("emp_Id"), str_cdate, str_reason, Welcome.latitude, Welcome.longitude);
                            Log.d("DataPresent", "Ofline " + data_absent.toString());
                            sessionManager.SetAttendance(str_cdate);
                            user_attendance = sessionManager.getAttendance();
                            str_attendance = user_attendance.get("Attendance");

                            Log.d("Attendance11", str_cdate + "\n" + str_attendance);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unlike the present button, this dismiss is outside the try and runs whenever
                    // a reason was given.
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }


    /**
     * Chooses the tab set by role. Each branch builds its own Pager on the support fragment
     * manager and sets it as the adapter. The page titles given here are the tab labels, so
     * service has Accept, New, Pending, Visit and Complete, while "admin" and unknown roles get
     * Insert and View.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (service_type.equals("service")) {
            Pager adapter = new Pager(getSupportFragmentManager());
            adapter.addFrag(new Accept_service(), "Accept");
            adapter.addFrag(new New_Service(), "New");
            adapter.addFrag(new Pending_Service(), "Pending");
            adapter.addFrag(new Visit_Service(), "Visit");
            adapter.addFrag(new Complite_Service(), "Complete");
            viewPager.setAdapter(adapter);
        } else if (service_type.equals("sales")) {
            Pager adapter = new Pager(getSupportFragmentManager());
            adapter.addFrag(new Sells_Accept(), "Accept");
            adapter.addFrag(new Sells_New(), "New");
            adapter.addFrag(new Sells_Pending(), "Pending");
            adapter.addFrag(new Sells_Complite(), "Complete");
            adapter.addFrag(new Sells_Decliant(), "Declaind");

            viewPager.setAdapter(adapter);
        } else if (service_type.equals("factory")) {
            Pager adapter = new Pager(getSupportFragmentManager());
            adapter.addFrag(new New_Factory(), "New");
            adapter.addFrag(new Pending_Factory(), "Pending");
            adapter.addFrag(new Dispatch_Factory(), "Dispatch");

            viewPager.setAdapter(adapter);
        } else {
            Pager adapter = new Pager(getSupportFragmentManager());
            adapter.addFrag(new Order_Insert(), "Insert");
            adapter.addFrag(new Order_View(), "View");
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Shows the navigation view, shows or hides menu items by role and designation, wires item
     * clicks to activities, fills the profile header and attaches the drawer toggle. Menu items
     * that are not touched here keep the visibility declared in the menu resource.
     */
    private void initNavigationDrawer() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_service);
        navigationView.setVisibility(View.VISIBLE);

        // For service staff, the order item is always shown and engi_report is always hidden. HOD
        // also sees addNewService and HOD_service. emp_desination must be non-null on the service
        // and sales paths, since equals is called on it.
        if (service_type.equals("service")) {
            navigationView.getMenu().findItem(R.id.order).setVisible(true);
            if (emp_desination.equals("HOD")) {
                navigationView.getMenu().findItem(R.id.addNewService).setVisible(true);
                navigationView.getMenu().findItem(R.id.HOD_service).setVisible(true);
            } else {
                navigationView.getMenu().findItem(R.id.addNewService).setVisible(false);
            }
            navigationView.getMenu().findItem(R.id.engi_report).setVisible(false);
        } else if (service_type.equals("sales")) {
            navigationView.getMenu().findItem(R.id.sales_leeds).setVisible(true);
            navigationView.getMenu().findItem(R.id.insertComplain).setVisible(true);
            navigationView.getMenu().findItem(R.id.order).setVisible(true);
            // sales_leeds_assign is hidden on both sides of this check, so designation only
            // decides whether HOD_sales is shown.
            if (emp_desination.equals("HOD")) {
                navigationView.getMenu().findItem(R.id.sales_leeds_assign).setVisible(false);
                navigationView.getMenu().findItem(R.id.HOD_sales).setVisible(true);
            } else {
                navigationView.getMenu().findItem(R.id.sales_leeds_assign).setVisible(false);
            }
        } else if (service_type.equals("factory")) {
            navigationView.getMenu().findItem(R.id.dayOfProduction).setVisible(true);
            navigationView.getMenu().findItem(R.id.shortage).setVisible(true);
            navigationView.getMenu().findItem(R.id.entry).setVisible(true);
        } else if (service_type.equals("admin")) {
            navigationView.getMenu().findItem(R.id.entry).setVisible(true);
        }

        // Most items start an activity and then close the drawer; home and settings only close it.
        // Returning true marks the click as handled, including for ids that reach the default
        // case.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                switch (id) {
                    case R.id.home:
                        drawerLayout.closeDrawers();
                        break;
                    // This case starts SqlQuery without closing the drawer, so the drawer is still
                    // open when the user returns.
                    case R.id.sqlQuery:
                        startActivity(new Intent(Home.this, SqlQuery.class));
                        break;

                    case R.id.addNewService:
                        // These activities are started from the application context rather than
                        // Home.this.
                        Intent int_addNewService = new Intent(getApplicationContext(), AddNewService.class);
                        startActivity(int_addNewService);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.engi_report:
                        Intent int_engireport = new Intent(getApplicationContext(), Engineer_Report.class);
                        startActivity(int_engireport);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.order:
                        Intent int_order = new Intent(getApplicationContext(), Order_Home.class);
                        startActivity(int_order);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.HOD_service:
                        Intent int_HOD = new Intent(getApplicationContext(), HOD_Home.class);
                        startActivity(int_HOD);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.sales_leeds:
                        Intent int_sales = new Intent(getApplicationContext(), SalesLeed_Insert.class);
                        startActivity(int_sales);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.sales_leeds_assign:
                        Intent int_sales_assign = new Intent(getApplicationContext(), AssignLeed.class);
                        startActivity(int_sales_assign);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.insertComplain:
                        Intent int_insertComplain = new Intent(getApplicationContext(), InsertComplain.class);
                        startActivity(int_insertComplain);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.HOD_sales:
                        Intent int_HOD_sales = new Intent(getApplicationContext(), HOD_Home_sales.class);
                        startActivity(int_HOD_sales);
                        drawerLayout.closeDrawers();
                        break;


                    case R.id.dayOfProduction:
                        Intent int_dayproduction = new Intent(getApplicationContext(), DayOfProduction.class);
                        startActivity(int_dayproduction);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.shortage:
                        Intent int_shortage = new Intent(getApplicationContext(), Shortage_Home.class);
                        startActivity(int_shortage);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.entry:
                        Intent int_entry = new Intent(getApplicationContext(), Entry_Home.class);
                        startActivity(int_entry);
                        drawerLayout.closeDrawers();
                        break;

                    // Both chat items open the same Chat_Holder activity, and only the "chatType"
                    // extra, "Group" or "Personal", tells them apart.
                    case R.id.Chat:
                        Intent int_chat = new Intent(getApplicationContext(), Chat_Holder.class);
                        int_chat.putExtra("chatType", "Group");
                        startActivity(int_chat);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.Personal_Chat:
                        Intent int_personal_chat = new Intent(getApplicationContext(), Chat_Holder.class);
                        int_personal_chat.putExtra("chatType", "Personal");
                        startActivity(int_personal_chat);
                        drawerLayout.closeDrawers();
                        break;

                    case R.id.settings:
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.change_password:
                        Intent int_chngPwd = new Intent(getApplicationContext(), ChangePassword.class);
                        startActivity(int_chngPwd);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.logout:
                        // The attendance date is read before logoutUser and written back after it,
                        // so whatever logoutUser clears, the day's mark is stored again in the
                        // session. Home is finished and MainActivity is started.
                        user_attendance = sessionManager.getAttendance();
                        str_attendance = user_attendance.get("Attendance");
                        finish();
                        sessionManager.logoutUser();
                        sessionManager.SetAttendance(str_attendance);
                        finish();
                        startActivity(new Intent(Home.this, MainActivity.class));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        View header = navigationView.getHeaderView(0);

        LinearLayout ll_profile = (LinearLayout) header.findViewById(R.id.ll_profile);
        CircularImageView img_profil = (CircularImageView) header.findViewById(R.id.profile_image);
        TextView tv_email = (TextView) header.findViewById(R.id.tv_email);
        TextView tv_uname = (TextView) header.findViewById(R.id.tv_uname);
        // All four role branches run the same three calls: Picasso loads img_url plus "emp_img/"
        // plus the stored image name into the circular view, and the first name and email fill the
        // two text views.
        if (service_type.equals("service")) {
            Picasso.with(this).load(Url_info.img_url + "emp_img/" + user_details.get("emp_image")).into(img_profil);
            tv_uname.setText(user_details.get("emp_fname"));
            tv_email.setText(user_details.get("emp_email"));
        } else if (service_type.equals("sales")) {
            Picasso.with(this).load(Url_info.img_url + "emp_img/" + user_details.get("emp_image")).into(img_profil);
            tv_uname.setText(user_details.get("emp_fname"));
            tv_email.setText(user_details.get("emp_email"));
        } else if (service_type.equals("factory")) {
            Picasso.with(this).load(Url_info.img_url + "emp_img/" + user_details.get("emp_image")).into(img_profil);
            tv_uname.setText(user_details.get("emp_fname"));
            tv_email.setText(user_details.get("emp_email"));
        } else {
            Picasso.with(this).load(Url_info.img_url + "emp_img/" + user_details.get("emp_image")).into(img_profil);
            tv_uname.setText(user_details.get("emp_fname"));
            tv_email.setText(user_details.get("emp_email"));
        }

        // Tapping the header's profile area opens UserProfile from any role.
        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home.this, UserProfile.class));
            }
        });

        // drawerLayout is assigned only here, after the item listener has been registered. That
        // works because the listener reads the field when a click happens, not when it is created.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Called when a drawer has settled in a completely closed state.
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Called when a drawer has settled in a completely open state.
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState makes the toolbar's drawer button match the drawer's current state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Copies the stored presence table into the present lists and starts Task_present_OFfline. An
     * empty table starts nothing. The lists are cleared first, so calling this again does not add
     * the same rows twice.
     */
    private void fatch_Att_Present() {
        Cursor cursor = databaseHandler.get_AttPresent();
        int total_record = cursor.getCount();
        if (total_record != 0 && cursor != null) {
            ar_service_present_empId.clear();
            ar_service_present_pdate.clear();
            ar_service_present_lat.clear();
            ar_service_present_lng.clear();
            // A new cursor sits before the first row, so this moveToNext steps onto row one; the
            // loop then reads until isAfterLast. With 3 stored rows, each present list ends with
            // size 3 and the task posts 3 requests.
            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {
                    String empId = cursor.getString(cursor.getColumnIndex("empId"));
                    String pDate = cursor.getString(cursor.getColumnIndex("pdate"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));

                    ar_service_present_empId.add(empId);
                    ar_service_present_pdate.add(pDate);
                    ar_service_present_lat.add(lat);
                    ar_service_present_lng.add(lng);

                    cursor.moveToNext();
                }
                Task_present_OFfline task_present_oFfline = new Task_present_OFfline();
                task_present_oFfline.execute();
            }

        }
    }

    /**
     * Copies the stored absence table into the absent lists in row order, then starts
     * Task_absent_Offline. Nothing is started when the table is empty.
     */
    private void fatch_Att_Absent() {
        Cursor cursor = databaseHandler.get_AttAbsent();
        int total_record = cursor.getCount();
        if (total_record != 0 && cursor != null) {
            ar_service_absent_empId.clear();
            ar_service_absent_adate.clear();
            ar_service_absent_reason.clear();
            ar_service_absent_lat.clear();
            ar_service_absent_lng.clear();
            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {
                    String empId = cursor.getString(cursor.getColumnIndex("empId"));
                    // The absence date is read from the "pdate" column, stored in the adate list,
                    // and sent under the key "adate".
                    String pDate = cursor.getString(cursor.getColumnIndex("pdate"));
                    String reason = cursor.getString(cursor.getColumnIndex("reason"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));

                    ar_service_absent_empId.add(empId);
                    ar_service_absent_adate.add(pDate);
                    ar_service_absent_reason.add(reason);
                    ar_service_absent_lat.add(lat);
                    ar_service_absent_lng.add(lng);

                    cursor.moveToNext();
                }
                Task_absent_Offline task_absent_offline = new Task_absent_Offline();
                task_absent_offline.execute();
            }

        }
    }

    /**
     * Runs only for the "service" role. It loads stored added services into the service lists and
     * starts Task_AddNewService. The emp_name and cust_name columns are later sent as emp_id and
     * cust_id.
     */
    private void fatch_AddNewService() {
        Cursor cursor = databaseHandler.get_AddNewService();
        int total_record = cursor.getCount();
        if (total_record != 0 && cursor != null) {
            ar_service_custName.clear();
            ar_service_empName.clear();
            ar_service_pro_desc.clear();
            ar_service_lat.clear();
            ar_service_lng.clear();

            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {
                    String custName = cursor.getString(cursor.getColumnIndex("cust_name"));
                    String empName = cursor.getString(cursor.getColumnIndex("emp_name"));
                    String pro_desc = cursor.getString(cursor.getColumnIndex("problem_desc"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));

                    ar_service_custName.add(custName);
                    ar_service_empName.add(empName);
                    ar_service_pro_desc.add(pro_desc);
                    ar_service_lat.add(lat);
                    ar_service_lng.add(lng);

                    cursor.moveToNext();
                }

                Task_AddNewService task_addNewService = new Task_AddNewService();
                task_addNewService.execute();
            }

        }
    }

    /**
     * Runs for every role when online. It loads the stored orders, eight columns per row, into the
     * order lists and then starts Task_orderInsert.
     */
    private void fatch_orderInsert() {
        Cursor cursor = databaseHandler.get_OrderInsert();
        int total_record = cursor.getCount();
        if (total_record != 0 && cursor != null) {
            ar_service_insertorder_empId.clear();
            ar_service_insertorder_custName.clear();
            ar_service_insertorder_paymentTerms.clear();
            ar_service_insertorder_desc.clear();
            ar_service_insertorder_oTime.clear();
            ar_service_insertorder_oDate.clear();
            ar_service_insertorder_lat.clear();
            ar_service_insertorder_lng.clear();
            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {
                    String empid = cursor.getString(cursor.getColumnIndex("emp_id"));
                    String custName = cursor.getString(cursor.getColumnIndex("cust_name"));
                    String payementTerms = cursor.getString(cursor.getColumnIndex("payment_terms"));
                    String desc = cursor.getString(cursor.getColumnIndex("description"));
                    String oTime = cursor.getString(cursor.getColumnIndex("o_time"));
                    String oDate = cursor.getString(cursor.getColumnIndex("o_date"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));

                    ar_service_insertorder_empId.add(empid);
                    ar_service_insertorder_custName.add(custName);
                    ar_service_insertorder_paymentTerms.add(payementTerms);
                    ar_service_insertorder_desc.add(desc);
                    ar_service_insertorder_oTime.add(oTime);
                    ar_service_insertorder_oDate.add(oDate);
                    ar_service_insertorder_lat.add(lat);
                    ar_service_insertorder_lng.add(lng);
                    cursor.moveToNext();
                }
                Task_orderInsert task_orderInsert = new Task_orderInsert();
                task_orderInsert.execute();

            }
        }
    }

    /**
     * Runs only for the "sales" role. It loads stored leads into thirteen parallel lists. The
     * column otherReuuirement is read under exactly that name, so it must match the table
     * definition.
     */
    private void fatch_salesLeed() {
        Cursor cursor = databaseHandler.get_salesLeed();
        int total_record = cursor.getCount();
        if (total_record != 0 && cursor != null) {
            ar_sales_salesLeed_empId.clear();
            ar_sales_salesLeed_sourceId.clear();
            ar_sales_salesLeed_company.clear();
            ar_sales_salesLeed_customer.clear();
            ar_sales_salesLeed_contact.clear();
            ar_sales_salesLeed_address.clear();
            ar_sales_salesLeed_requirement.clear();
            ar_sales_salesLeed_quotation.clear();
            ar_sales_salesLeed_fluidQuotation.clear();
            ar_sales_salesLeed_paymentTerms.clear();
            ar_sales_salesLeed_otherReq.clear();
            ar_sales_salesLeed_lat.clear();
            ar_sales_salesLeed_lng.clear();
            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {
                    String empId = cursor.getString(cursor.getColumnIndex("empId"));
                    String source = cursor.getString(cursor.getColumnIndex("sourceId"));
                    String company = cursor.getString(cursor.getColumnIndex("compName"));
                    String customer = cursor.getString(cursor.getColumnIndex("custName"));
                    String contact = cursor.getString(cursor.getColumnIndex("contact"));
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    String requirement = cursor.getString(cursor.getColumnIndex("requirements"));
                    String quotationGiven = cursor.getString(cursor.getColumnIndex("quotationGiven"));
                    String fluidQuotation = cursor.getString(cursor.getColumnIndex("fluidQuotation"));
                    String paymentTerms = cursor.getString(cursor.getColumnIndex("paymentTerms"));
                    String otherSpeRequirement = cursor.getString(cursor.getColumnIndex("otherReuuirement"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));


                    ar_sales_salesLeed_empId.add(empId);
                    ar_sales_salesLeed_sourceId.add(source);
                    ar_sales_salesLeed_company.add(company);
                    ar_sales_salesLeed_customer.add(customer);
                    ar_sales_salesLeed_contact.add(contact);
                    ar_sales_salesLeed_address.add(address);
                    ar_sales_salesLeed_requirement.add(requirement);
                    ar_sales_salesLeed_quotation.add(quotationGiven);
                    ar_sales_salesLeed_fluidQuotation.add(fluidQuotation);
                    ar_sales_salesLeed_paymentTerms.add(paymentTerms);
                    ar_sales_salesLeed_otherReq.add(otherSpeRequirement);
                    ar_sales_salesLeed_lat.add(lat);
                    ar_sales_salesLeed_lng.add(lng);

                    cursor.moveToNext();
                }
                Task_SalesLeed task_salesLeed = new Task_SalesLeed();
                task_salesLeed.execute();
            }

        }
    }

    /**
     * Runs only for the "sales" role. It loads stored complaints into the complaint lists and
     * starts Task_InsertComplain.
     */
    private void fatch_InsertComplain() {
        Cursor cursor = databaseHandler.get_InsertComplain();
        int total_record = cursor.getCount();
        if (total_record != 0 && cursor != null) {
            ar_sales_InsertComplain_empId.clear();
            ar_sales_InsertComplain_custId.clear();
            ar_sales_InsertComplain_problem.clear();
            ar_sales_InsertComplain_lat.clear();
            ar_sales_InsertComplain_lng.clear();
            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {
                    String empId = cursor.getString(cursor.getColumnIndex("empId"));
                    String custId = cursor.getString(cursor.getColumnIndex("custId"));
                    String problem = cursor.getString(cursor.getColumnIndex("problem"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));


                    ar_sales_InsertComplain_empId.add(empId);
                    ar_sales_InsertComplain_custId.add(custId);
                    ar_sales_InsertComplain_problem.add(problem);
                    ar_sales_InsertComplain_lat.add(lat);
                    ar_sales_InsertComplain_lng.add(lng);

                    cursor.moveToNext();
                }
                Task_InsertComplain task_insertComplain = new Task_InsertComplain();
                task_insertComplain.execute();
            }

        }
    }


    /**
     * Runs for any role other than service and sales. It loads stored production rows and starts
     * Task_DayOfProduction.
     */
    private void fatch_dayOfProduction() {
        Cursor cursor = databaseHandler.get_dayOfProduction();
        int total_record = cursor.getCount();
        if (total_record != 0 && cursor != null) {
            ar_Factory_dayOfProduction_ordeDesc.clear();
            ar_Factory_dayOfProduction_order.clear();
            ar_Factory_dayOfProduction_empId.clear();
            ar_Factory_dayOfProduction_startDate.clear();
            ar_Factory_dayOfProduction_endDate.clear();
            ar_Factory_dayOfProduction_otherExpense.clear();
            ar_Factory_dayOfProduction_lat.clear();
            ar_Factory_dayOfProduction_lng.clear();
            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {
                    String orderDesc = cursor.getString(cursor.getColumnIndex("orderDesc"));
                    // The order value is read from the column "order1" and sent under the key
                    // "order".
                    String order = cursor.getString(cursor.getColumnIndex("order1"));
                    String empId = cursor.getString(cursor.getColumnIndex("empId"));
                    String startDate = cursor.getString(cursor.getColumnIndex("startDate"));
                    String endDate = cursor.getString(cursor.getColumnIndex("endDate"));
                    String otherExp = cursor.getString(cursor.getColumnIndex("otherExpense"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));


                    ar_Factory_dayOfProduction_ordeDesc.add(orderDesc);
                    ar_Factory_dayOfProduction_order.add(order);
                    ar_Factory_dayOfProduction_empId.add(empId);
                    ar_Factory_dayOfProduction_startDate.add(startDate);
                    ar_Factory_dayOfProduction_endDate.add(endDate);
                    ar_Factory_dayOfProduction_otherExpense.add(otherExp);
                    ar_Factory_dayOfProduction_lat.add(lat);
                    ar_Factory_dayOfProduction_lng.add(lng);
                    cursor.moveToNext();
                }
                Task_DayOfProduction task_dayOfProduction = new Task_DayOfProduction();
                task_dayOfProduction.execute();
            }

        }
    }

    /**
     * Loads stored shortage requests, six columns per row, into the shortage lists and starts
     * Task_shortageRequest.
     */
    private void fatch_shortageRequest() {
        Cursor cursor = databaseHandler.get_shortageRequest();
        int total_record = cursor.getCount();
        if (total_record != 0 && cursor != null) {
            ar_Factory_shortageReq_empId.clear();
            ar_Factory_shortageReq_desc.clear();
            ar_Factory_shortageReq_date.clear();
            ar_Factory_shortageReq_time.clear();
            ar_Factory_shortageReq_lat.clear();
            ar_Factory_shortageReq_lng.clear();
            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {

                    String empId = cursor.getString(cursor.getColumnIndex("empId"));
                    String desc = cursor.getString(cursor.getColumnIndex("description"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    String time = cursor.getString(cursor.getColumnIndex("time"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));

                    ar_Factory_shortageReq_empId.add(empId);
                    ar_Factory_shortageReq_desc.add(desc);
                    ar_Factory_shortageReq_date.add(date);
                    ar_Factory_shortageReq_time.add(time);
                    ar_Factory_shortageReq_lat.add(lat);
                    ar_Factory_shortageReq_lng.add(lng);
                    cursor.moveToNext();
                }
                Task_shortageRequest task_shortageRequest = new Task_shortageRequest();
                task_shortageRequest.execute();
            }

        }
    }

    /**
     * Loads stored inward entries, nine columns per row, into the inward lists and starts
     * Task_InwardEntry.
     */
    private void fatch_entryInward() {
        Cursor cursor = databaseHandler.get_entryInward();
        int total_record = cursor.getCount();
        if (total_record != 0 && cursor != null) {
            ar_Factory_EntryInward_empId.clear();
            ar_Factory_EntryInward_Idate.clear();
            ar_Factory_EntryInward_iTime.clear();
            ar_Factory_EntryInward_receviematirial.clear();
            ar_Factory_EntryInward_from.clear();
            ar_Factory_EntryInward_forwhat.clear();
            ar_Factory_EntryInward_passonto.clear();
            ar_Factory_EntryInward_lat.clear();
            ar_Factory_EntryInward_lng.clear();

            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {

                    String empId = cursor.getString(cursor.getColumnIndex("empId"));
                    String idate = cursor.getString(cursor.getColumnIndex("idate"));
                    String itime = cursor.getString(cursor.getColumnIndex("itime"));
                    String recieve_material = cursor.getString(cursor.getColumnIndex("recieve_material"));
                    String from_w = cursor.getString(cursor.getColumnIndex("from_w"));
                    String for_what = cursor.getString(cursor.getColumnIndex("for_what"));
                    String pass_on_to = cursor.getString(cursor.getColumnIndex("pass_on_to"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));

                    ar_Factory_EntryInward_empId.add(empId);
                    ar_Factory_EntryInward_Idate.add(idate);
                    ar_Factory_EntryInward_iTime.add(itime);
                    ar_Factory_EntryInward_receviematirial.add(recieve_material);
                    ar_Factory_EntryInward_from.add(from_w);
                    ar_Factory_EntryInward_forwhat.add(for_what);
                    ar_Factory_EntryInward_passonto.add(pass_on_to);
                    ar_Factory_EntryInward_lat.add(lat);
                    ar_Factory_EntryInward_lng.add(lng);

                    cursor.moveToNext();
                }
                Task_InwardEntry task_inwardEntry = new Task_InwardEntry();
                task_inwardEntry.execute();
            }

        }
    }

    /**
     * Loads stored outward entries, ten columns per row, into the outward lists and starts
     * Task_outwardEntry.
     */
    private void fatch_entryOutward() {
        Cursor cursor = databaseHandler.get_entryOutward();
        int total_record = cursor.getCount();
        if (total_record != 0 && cursor != null) {
            ar_Factory_EntryOutward_empId.clear();
            ar_Factory_EntryOutward_odate.clear();
            ar_Factory_EntryOutward_otime.clear();
            ar_Factory_EntryOutward_materialSend.clear();
            ar_Factory_EntryOutward_whom.clear();
            ar_Factory_EntryOutward_sentThrough.clear();
            ar_Factory_EntryOutward_docketNo.clear();
            ar_Factory_EntryOutward_invoice.clear();
            ar_Factory_EntryOutward_lat.clear();
            ar_Factory_EntryOutward_lng.clear();

            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {

                    String empId = cursor.getString(cursor.getColumnIndex("empId"));
                    String odate = cursor.getString(cursor.getColumnIndex("odate"));
                    String otime = cursor.getString(cursor.getColumnIndex("otime"));
                    String material_sent = cursor.getString(cursor.getColumnIndex("material_sent"));
                    String whom = cursor.getString(cursor.getColumnIndex("whom"));
                    String sent_through = cursor.getString(cursor.getColumnIndex("sent_through"));
                    String docket_no = cursor.getString(cursor.getColumnIndex("docket_no"));
                    String invoice = cursor.getString(cursor.getColumnIndex("invoice"));
                    String lat = cursor.getString(cursor.getColumnIndex("latitude"));
                    String lng = cursor.getString(cursor.getColumnIndex("longitude"));

                    ar_Factory_EntryOutward_empId.add(empId);
                    ar_Factory_EntryOutward_odate.add(odate);
                    ar_Factory_EntryOutward_otime.add(otime);
                    ar_Factory_EntryOutward_materialSend.add(material_sent);
                    ar_Factory_EntryOutward_whom.add(whom);
                    ar_Factory_EntryOutward_sentThrough.add(sent_through);
                    ar_Factory_EntryOutward_docketNo.add(docket_no);
                    ar_Factory_EntryOutward_invoice.add(invoice);
                    ar_Factory_EntryOutward_lat.add(lat);
                    ar_Factory_EntryOutward_lng.add(lng);

                    cursor.moveToNext();
                }
                Task_outwardEntry task_outwardEntry = new Task_outwardEntry();
                task_outwardEntry.execute();
            }

        }
    }


    @Override
    public void onBackPressed() {
        // Calling finish() after super means Back always closes Home, even when super only popped
        // a fragment back-stack entry.
        super.onBackPressed();
        finish();
    }

    /**
     * Posts each outward row on its own. After the loop, the whole local table is deleted only if
     * the server answered "1" for every row; otherwise all rows stay for the next start.
     */
    private class Task_outwardEntry extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String status1 = "0";
        /**
         * sent counts rows whose reply had status "1". It is compared with the list size in
         * onPostExecute to decide whether the table may be deleted.
         */
        int sent = 0;

        @Override
        protected String doInBackground(String... params) {
            // The loop reads index i from all ten outward lists, which relies on them having equal
            // sizes as filled by fatch_entryOutward.
            for (int i = 0; i < ar_Factory_EntryOutward_odate.size(); i++) {
                try {
                    JSONObject data_Outward = new JSONObject();
                    data_Outward.put("emp_id", ar_Factory_EntryOutward_empId.get(i));
                    data_Outward.put("odate", ar_Factory_EntryOutward_odate.get(i));
                    data_Outward.put("otime", ar_Factory_EntryOutward_otime.get(i));
                    data_Outward.put("material_sent", ar_Factory_EntryOutward_materialSend.get(i));
                    data_Outward.put("whom", ar_Factory_EntryOutward_whom.get(i));
                    data_Outward.put("sent_through", ar_Factory_EntryOutward_sentThrough.get(i));
                    data_Outward.put("docket_no", ar_Factory_EntryOutward_docketNo.get(i));
                    data_Outward.put("invoice", ar_Factory_EntryOutward_invoice.get(i));
                    data_Outward.put("lat", ar_Factory_EntryOutward_lat.get(i));
                    data_Outward.put("lng", ar_Factory_EntryOutward_lng.get(i));
                    Postdata postdata = new Postdata();
                    String str_outward = postdata.post(Url_info.main_url + "outward_entry.php", data_Outward.toString());
                    //status and message
                    JSONObject jobj_outward = new JSONObject(str_outward);
                    status1 = jobj_outward.getString(status);
                    if (status1.equals("1")) {
                        Log.d("Factory", "EntryOutWard :\t" + ar_Factory_EntryOutward_odate.get(i));
                        sent++;
                    } else {
                        message1 = jobj_outward.getString(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // With 4 rows and replies 1, 1, 0, 1, sent is 3, which is not 4, so the toast shows
            // the failing row's message and no row is removed.
            if (sent == ar_Factory_EntryOutward_odate.size()) {
                try {
                    databaseHandler.delete_entryOutward();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(Home.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it after the last row.
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same upload pattern as the outward task, for inward entries posted to inward_entry.php. The
     * whole inward table is deleted only when sent equals the Idate list size.
     */
    private class Task_InwardEntry extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String status1 = "0";
        int sent = 0;

        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < ar_Factory_EntryInward_Idate.size(); i++) {
                try {
                    JSONObject data_inward = new JSONObject();
                    data_inward.put("emp_id", ar_Factory_EntryInward_empId.get(i));
                    data_inward.put("idate", ar_Factory_EntryInward_Idate.get(i));
                    data_inward.put("itime", ar_Factory_EntryInward_iTime.get(i));
                    data_inward.put("recieve_material", ar_Factory_EntryInward_receviematirial.get(i));
                    data_inward.put("from_w", ar_Factory_EntryInward_from.get(i));
                    data_inward.put("for_what", ar_Factory_EntryInward_forwhat.get(i));
                    data_inward.put("pass_on_to", ar_Factory_EntryInward_passonto.get(i));
                    data_inward.put("lat", ar_Factory_EntryInward_lat.get(i));
                    data_inward.put("lng", ar_Factory_EntryInward_lng.get(i));
                    Postdata postdata = new Postdata();
                    String str_inward = postdata.post(Url_info.main_url + "inward_entry.php", data_inward.toString());
                    //status and message
                    JSONObject jobj_inward = new JSONObject(str_inward);
                    status1 = jobj_inward.getString(status);
                    if (status1.equals("1")) {
                        Log.d("Factory", "EntryInward :\t\t" + ar_Factory_EntryInward_Idate.get(i));
                        sent++;
                    } else {
                        message1 = jobj_inward.getString(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // With 2 rows where the second throws while its reply is parsed, sent is 1, the table
            // is kept, and the toast shows message1 as left by earlier failures or its initial
            // value.
            if (sent == ar_Factory_EntryInward_Idate.size()) {
                try {
                    databaseHandler.delete_entryInward();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(Home.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Posts each stored shortage request to shortage_entry.php. When every row answered "1", the
     * whole local shortage table is deleted.
     */
    private class Task_shortageRequest extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String status1 = "0";
        int sent = 0;

        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < ar_Factory_shortageReq_date.size(); i++) {
                try {
                    JSONObject data_request = new JSONObject();
                    data_request.put("emp_id", ar_Factory_shortageReq_empId.get(i));
                    data_request.put("description", ar_Factory_shortageReq_desc.get(i));
                    data_request.put("date", ar_Factory_shortageReq_date.get(i));
                    data_request.put("time", ar_Factory_shortageReq_time.get(i));
                    data_request.put("lat", ar_Factory_shortageReq_lat.get(i));
                    data_request.put("lng", ar_Factory_shortageReq_lng.get(i));

                    Postdata postdata = new Postdata();
                    String str_shortage = postdata.post(Url_info.main_url + "shortage_entry.php", data_request.toString());
                    //status and message
                    JSONObject jobj_shortage = new JSONObject(str_shortage);
                    status1 = jobj_shortage.getString(status);
                    if (status1.equals("1")) {
                        Log.d("Factory", "shortageReq :\t\t" + ar_Factory_shortageReq_date.get(i));
                        sent++;
                    } else {
                        message1 = jobj_shortage.getString(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A partial success keeps every stored request, including those the server accepted,
            // so all of them are posted again on the next start.
            if (sent == ar_Factory_shortageReq_date.size()) {
                try {
                    databaseHandler.delete_shortageRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(Home.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * A raw AsyncTask with Object parameters. It posts each production row to
     * insert_day_production.php and deletes the table only when all rows succeed.
     */
    public class Task_DayOfProduction extends AsyncTask {
        ProgressDialog progressDialog;
        String status1 = "0";
        int sent = 0;

        @SuppressLint("SetTextI18n")
        @Override
        protected Object doInBackground(Object[] params) {
            for (int i = 0; i < ar_Factory_dayOfProduction_empId.size(); i++) {
                JSONObject data_production = new JSONObject();
                try {
                    data_production.put("order_desc", ar_Factory_dayOfProduction_ordeDesc.get(i));
                    data_production.put("order", ar_Factory_dayOfProduction_order.get(i));
                    data_production.put("emp_id", ar_Factory_dayOfProduction_empId.get(i));
                    data_production.put("start_date", ar_Factory_dayOfProduction_startDate.get(i));
                    data_production.put("end_date", ar_Factory_dayOfProduction_endDate.get(i));
                    data_production.put("other_expance", ar_Factory_dayOfProduction_otherExpense.get(i));
                    data_production.put("lat", ar_Factory_dayOfProduction_lat.get(i));
                    data_production.put("lng", ar_Factory_dayOfProduction_lng.get(i));

                    Postdata postdata = new Postdata();
                    String str_production = postdata.post(Url_info.main_url + "insert_day_production.php", data_production.toString());

                    JSONObject jobj_production = new JSONObject(str_production);
                    status1 = jobj_production.getString(status);
                    if (status1.equals("1")) {
                        Log.d("Factory", "DayOfProduction:\t" + ar_Factory_dayOfProduction_empId.get(i));
                        sent++;
                        // On success the server's message is also stored, so after a fully
                        // accepted run message1 holds the last success text, although no toast is
                        // shown then.
                        message1 = jobj_production.getString(message);
                    } else {
                        message1 = jobj_production.getString(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // With one stored row that is accepted, sent is 1, which equals the size, so the
            // production table is deleted and no toast appears.
            if (sent == ar_Factory_dayOfProduction_empId.size()) {
                try {

                    databaseHandler.delete_dayOfProduction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Home.this, message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Shows "Please wait..." before the first post, and cannot be cancelled until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Posts each stored complaint to insert_complain.php. The inner catch keeps a failing row from
     * stopping the loop, and the outer try wraps the loop as a whole.
     */
    private class Task_InsertComplain extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String status1 = "0";
        int sent = 0;

        @Override
        protected String doInBackground(String... params) {
            try {
                for (int i = 0; i < ar_sales_InsertComplain_empId.size(); i++) {
                    try {
                        JSONObject data_complain = new JSONObject();
                        data_complain.put("emp_id", ar_sales_InsertComplain_empId.get(i));
                        data_complain.put("cust_id", ar_sales_InsertComplain_custId.get(i));
                        data_complain.put("problem", ar_sales_InsertComplain_problem.get(i));
                        data_complain.put("lat", ar_sales_InsertComplain_lat.get(i));
                        data_complain.put("lng", ar_sales_InsertComplain_lng.get(i));

                        Postdata postdata = new Postdata();
                        Log.d("insertComplain", data_complain.toString());
                        String str_complain = postdata.post(Url_info.main_url + "insert_complain.php", data_complain.toString());
                        //status and message
                        JSONObject jsonObject = new JSONObject(str_complain);
                        status1 = jsonObject.getString(status);
                        if (status1.equals("1")) {
                            Log.d("Sales", "InsertComplain :\t\t" + ar_sales_InsertComplain_empId.get(i));
                            sent++;
                        } else {
                            message1 = jsonObject.getString(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The complaint table is removed only when every complaint was accepted; otherwise the
            // last server message is shown.
            if (sent == ar_sales_InsertComplain_empId.size()) {
                try {
                    databaseHandler.delete_InsertComplain();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Home.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * A raw AsyncTask that posts each stored lead to insert_leed.php and clears the lead table
     * after a full success.
     */
    public class Task_SalesLeed extends AsyncTask {
        ProgressDialog progressDialog;
        String status1 = "0";
        int sent = 0;

        @Override
        protected Object doInBackground(Object[] params) {
            for (int i = 0; i < ar_sales_salesLeed_empId.size(); i++) {
                try {
                    JSONObject data_leed = new JSONObject();
                    data_leed.put("emp_id", ar_sales_salesLeed_empId.get(i));
                    data_leed.put("source_id", ar_sales_salesLeed_sourceId.get(i));
                    // Keys are renamed on the way out: the company list goes out as
                    // contact_person, the customer list as cust_name, and the contact list as
                    // mobile.
                    data_leed.put("contact_person", ar_sales_salesLeed_company.get(i));
                    data_leed.put("cust_name", ar_sales_salesLeed_customer.get(i));
                    data_leed.put("mobile", ar_sales_salesLeed_contact.get(i));
                    data_leed.put("address", ar_sales_salesLeed_address.get(i));
                    data_leed.put("requirement", ar_sales_salesLeed_requirement.get(i));
                    data_leed.put("quotation", ar_sales_salesLeed_quotation.get(i));
                    data_leed.put("fluids_quotation", ar_sales_salesLeed_fluidQuotation.get(i));
                    data_leed.put("payment_term", ar_sales_salesLeed_paymentTerms.get(i));
                    data_leed.put("other_requirement", ar_sales_salesLeed_otherReq.get(i));
                    data_leed.put("lat", ar_sales_salesLeed_lat.get(i));
                    data_leed.put("lng", ar_sales_salesLeed_lng.get(i));

                    Postdata p_data = new Postdata();
                    String str_leed = p_data.post(Url_info.main_url + "insert_leed.php", data_leed.toString());
                    JSONObject jobj_leed = new JSONObject(str_leed);
                    status1 = jobj_leed.getString(status);
                    if (status1.equals("1")) {
                        Log.d("Sales", "SalesLeed :\t" + ar_sales_salesLeed_empId.get(i));
                        sent++;
                    } else {
                        message1 = jobj_leed.getString(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Wrapping the whole block in a try means a failure in the toast or the dismiss is
            // only printed.
            try {
                if (sent == ar_sales_salesLeed_empId.size()) {
                    try {
                        databaseHandler.delete_salesLeed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Home.this, message1, Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setMessage("Please wait....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Posts each order. When every order answered "1", the local order table is cleared.
     */
    private class Task_orderInsert extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String status1 = "0";
        int sent = 0;

        @Override
        protected String doInBackground(String... params) {
            // The loop count comes from the empId list, and every other order list is read at the
            // same index.
            for (int i = 0; i < ar_service_insertorder_empId.size(); i++) {
                JSONObject data_insertorder = new JSONObject();
                try {
                    data_insertorder.put("emp_id", ar_service_insertorder_empId.get(i));
                    data_insertorder.put("customer", ar_service_insertorder_custName.get(i));
                    data_insertorder.put("payment_terms", ar_service_insertorder_paymentTerms.get(i));
                    data_insertorder.put("description", ar_service_insertorder_desc.get(i));
                    // The order date and time come from separate columns and are sent as o_date
                    // and o_time.
                    data_insertorder.put("o_date", ar_service_insertorder_oDate.get(i));
                    data_insertorder.put("o_time", ar_service_insertorder_oTime.get(i));
                    data_insertorder.put("lat", ar_service_insertorder_lat.get(i));
                    data_insertorder.put("lng", ar_service_insertorder_lng.get(i));

                    Postdata postdata = new Postdata();
                    Log.d("Order", data_insertorder.toString());
                    String str_oderInsert = postdata.post(Url_info.main_url + "insert_order.php", data_insertorder.toString());
                    //status and message
                    JSONObject jsonObject = new JSONObject(str_oderInsert);
                    status1 = jsonObject.getString(status);
                    if (status1.equals("1")) {
                        Log.d("Service :\t", "OrderInsert :\t" + ar_service_insertorder_empId.get(i));
                        sent++;
                    } else {
                        message1 = jsonObject.getString(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            progressDialog.dismiss();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Delete and toast follow the same all-or-nothing rule as the other upload tasks. With
            // 0 of 2 orders accepted, both stay stored and the last message is shown.
            if (sent == ar_service_insertorder_empId.size()) {
                databaseHandler.delete_Orderinsert();
            } else {
                Toast.makeText(Home.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows the title "Please Wait" and cannot be cancelled while orders are
            // being posted.
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Uploads absences saved offline to attendance_absent.php. It reuses the Activity's
     * data_absent object for each row and deletes the absence table only when every row was
     * accepted.
     */
    private class Task_absent_Offline extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String status1 = "0";
        int sent = 0;

        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < ar_service_absent_empId.size(); i++) {
                try {
                    // Each put overwrites the same five keys in data_absent, so the object always
                    // holds the current row before it is posted, and afterwards keeps the last
                    // row's values.
                    data_absent.put("emp_id", ar_service_absent_empId.get(i));
                    data_absent.put("adate", ar_service_absent_adate.get(i));
                    data_absent.put("reason", ar_service_absent_reason.get(i));
                    data_absent.put("lat", ar_service_absent_lat.get(i));
                    data_absent.put("lng", ar_service_absent_lng.get(i));

                    Postdata p_user = new Postdata();
                    String str_absent = p_user.post(Url_info.main_url + "attendance_absent.php", data_absent.toString());
                    JSONObject jobj_absent = new JSONObject(str_absent);
                    status1 = jobj_absent.getString(status);
                    if (status1.equals("1")) {
                        Log.d("Service", "Absent :\t" + ar_service_absent_empId.get(i));
                        sent++;
                    } else {
                        message1 = jobj_absent.getString(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String o) {

            if (sent == ar_service_absent_empId.size()) {
                // A full success removes every stored absence; any failure keeps them all and
                // shows message1. Unlike the present upload, the dialog is not reopened.
                databaseHandler.delete_AttAbsent();
            } else {
                Toast.makeText(Home.this, message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
            super.onPostExecute(o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This spinner is indeterminate and does not call setCancelable(false), so it keeps
            // ProgressDialog's default cancel behaviour.
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait Loading in..");
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Uploads stored presences using the shared data_present object. If any row did not answer "1",
     * the attendance dialog is shown again.
     */
    private class Task_present_OFfline extends AsyncTask<String, String, String> {
        /**
         * Its own status1 and sent fields track each row of this upload, separate from the
         * Activity's status1 field.
         */
        ProgressDialog progressDialog;
        String status1 = "0";
        int sent = 0;

        @Override
        protected String doInBackground(String... params) {
            for (int i = 0; i < ar_service_present_empId.size(); i++) {
                try {
                    // The same data_present object is filled by the dialog's present button, so
                    // the last put, from here or from the dialog, decides what the object holds.
                    data_present.put("emp_id", ar_service_present_empId.get(i));
                    data_present.put("pdate", ar_service_present_pdate.get(i));
                    data_present.put("lat", ar_service_present_lat.get(i));
                    data_present.put("lng", ar_service_present_lng.get(i));

                    Postdata p_user = new Postdata();
                    Log.d("attendance", data_present.toString());
                    String str_present = p_user.post(Url_info.main_url + "attendance_present.php", data_present.toString());
                    JSONObject jobj_present = new JSONObject(str_present);
                    status1 = jobj_present.getString(status);
                    if (status1.equals("1")) {
                        Log.d("Service", "Present empId" + ar_service_present_empId.get(i));
                        sent++;
                    } else {
                        message1 = jobj_present.getString(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String o) {

            // With 2 stored days and replies 1 and 0, sent is 1, the table is kept, the message is
            // shown, and the attendance dialog is built again.
            if (sent == ar_service_present_empId.size()) {
                try {
                    databaseHandler.delete_AttPRESENT();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Home.this, message1, Toast.LENGTH_SHORT).show();
                AttendanceDlg();
            }
            progressDialog.dismiss();
            super.onPostExecute(o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait Loading in..");
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Posts each stored added service to insert_complain.php, the same endpoint
     * Task_InsertComplain uses, and deletes the service table after a full success.
     */
    public class Task_AddNewService extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String status1 = "0";
        int sent = 0;

        @Override
        protected String doInBackground(String[] params) {

            for (int i = 0; i < ar_service_custName.size(); i++) {
                try {
                    JSONObject data_addService = new JSONObject();
                    // The empName list is sent as emp_id and the custName list as cust_id, so
                    // whatever the table stores in those columns is what the server receives.
                    data_addService.put("emp_id", ar_service_empName.get(i));
                    data_addService.put("cust_id", ar_service_custName.get(i));
                    data_addService.put("problem", ar_service_pro_desc.get(i));
                    data_addService.put("lat", ar_service_lat.get(i));
                    data_addService.put("lng", ar_service_lng.get(i));

                    Postdata p_data = new Postdata();
                    // The log line prints user_data, the shared body of the name fetches, not the
                    // payload posted on the next line.
                    Log.d("data", user_data.toString());
                    String str_service = p_data.post(Url_info.main_url + "insert_complain.php", data_addService.toString());
                    JSONObject jobj_service = new JSONObject(str_service);
                    status1 = jobj_service.getString(status);
                    if (status1.equals("1")) {
                        Log.d("AddService", "EmpID  :\t" + ar_service_empName.get(i));
                        sent++;

                    } else {
                        message1 = jobj_service.getString(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            try {
                // Only a full success shows "Service Added Successfully" and removes the rows; a
                // partial one shows message1 and keeps every row.
                if (sent == ar_service_custName.size()) {
                    Log.d("AddService", "service Addred Successfully");
                    Toast.makeText(Home.this, "Service Added Successfully", Toast.LENGTH_SHORT).show();
                    try {
                        databaseHandler.delete_AddNewService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Home.this, message1, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Refreshes the local customer name table. It deletes the old rows, posts user_data with the
     * employee id to fetch_customer_list.php, and inserts each returned cust_id and customer_name
     * pair.
     */
    private class Task_custName extends AsyncTask<String, String, String> {
        String status1 = "0";
        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject job_cName;
                try {
                    // The old rows are deleted before the request, so if the fetch fails or the
                    // reply is not "1", the customer table stays empty until a later successful
                    // run.
                    databaseHandler.delete_customerName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // emp_id is added to the shared user_data. Because Task_enggName ran before
                    // this on the serial executor, the body posted here also carries its "type"
                    // key.
                    user_data.put("emp_id", user_details.get("emp_Id"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Postdata get_custName = new Postdata();
                String str_custName = get_custName.post(Url_info.main_url + "fetch_customer_list.php", user_data.toString());

                job_cName = new JSONObject(str_custName);
                status1 = job_cName.getString(status);
                if (status1.equals("1")) {
                    // Each element of the "customer" array must have both cust_id and
                    // customer_name; a missing key throws JSONException, which ends the loop, and
                    // rows already inserted stay.
                    JSONArray array = job_cName.getJSONArray("customer");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj_name = array.getJSONObject(i);
                        String custId = jobj_name.getString("cust_id");
                        String custName = jobj_name.getString("customer_name");
                        databaseHandler.insert_CustomerName(custId, custName);
                    }

                } else {
                    message1 = job_cName.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The toast appears only when the server answered "1"; a failed fetch is silent
                // here and only sets message1.
                if (status1.equals("1")) {
                    HelperClass.Toast(Home.this, "Customer Name Added Offline");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the local employee name table from fetch_emp_list.php, sending the employee type.
     * The old rows are deleted first, as in Task_custName.
     */
    private class Task_enggName extends AsyncTask<String, String, String> {
        String status1 = "0";


        @Override
        protected String doInBackground(String... params) {

            JSONObject job_eName;
            try {
                databaseHandler.delete_employeeName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // user_data is shared, so "type" stays in it and is also sent by the customer list
                // request queued right after this task.
                user_data.put("type", user_details.get("emp_type"));
                Postdata get_empName = new Postdata();


                String str_empName = get_empName.post(Url_info.main_url + "fetch_emp_list.php", user_data.toString());

                job_eName = new JSONObject(str_empName);
                status1 = job_eName.getString(status);
                if (status1.equals("1")) {
                    JSONArray array = job_eName.getJSONArray("employee");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj_name = array.getJSONObject(i);
                        String empid = jobj_name.getString("emp_id");
                        String fame = jobj_name.getString("emp_fname");
                        String lname = jobj_name.getString("emp_lname");

                        // The stored name is first name, a tab, then last name; for example,
                        // "Asha" and "Rao" become "Asha\tRao".
                        String eName = fame + "\t" + lname;
                        databaseHandler.insert_employeeName(empid, eName);

                    }

                } else {
                    message1 = job_eName.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (status1.equals("1")) {
                    // As with customers, the confirmation toast appears only when the reply status
                    // was "1".
                    HelperClass.Toast(Home.this, "Employee Name Added Offline");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one presence built by the dialog's present button. It writes the Activity's status1
     * field, since it has none of its own, and on success stores the date in the session.
     */
    private class Task_present extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            {
                try {

                    Postdata p_user = new Postdata();
                    Log.d("attendance", data_present.toString());
                    // data_present holds the emp_id, pdate, lat and lng put by the present button
                    // just before this task was started.
                    String str_present = p_user.post(Url_info.main_url + "attendance_present.php", data_present.toString());
                    JSONObject jobj_present = new JSONObject(str_present);
                    status1 = jobj_present.getString(status);
                    if (!status1.equals("1")) {
                        message1 = jobj_present.getString(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

        }

        @Override
        protected void onPostExecute(String o) {

            // On "1" the str_cdate field, set by the present click, becomes the session's
            // attendance date and a welcome toast appears. Otherwise the server message is shown
            // and a fresh attendance dialog is built.
            if (status1.equals("1")) {
                try {
                    sessionManager.SetAttendance(str_cdate);
                    user_attendance = sessionManager.getAttendance();
                    str_attendance = user_attendance.get("Attendance");
                    String strName = user_details.get("emp_fname") + "\t" + user_details.get("emp_lname");
                    Toast.makeText(Home.this, "Welcome\t " + strName, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(Home.this, message1, Toast.LENGTH_SHORT).show();
                AttendanceDlg();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Sends one absence with its reason, built by the take-leave button, and writes the Activity's
     * status1 field like Task_present.
     */
    private class Task_absent extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            {
                try {
                    Postdata p_user = new Postdata();
                    Log.d("attendance", data_absent.toString());
                    // data_absent carries emp_id, adate, reason, lat and lng as put by the
                    // take-leave button before this task was started.
                    String str_absent = p_user.post(Url_info.main_url + "attendance_absent.php", data_absent.toString());
                    JSONObject jobj_absent = new JSONObject(str_absent);
                    status1 = jobj_absent.getString(status);
                    if (!status1.equals("1")) {
                        message1 = jobj_absent.getString(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

        }

        @Override
        protected void onPostExecute(String o) {

            // On "1" the leave date is stored in the session, so onCreate will not ask again
            // today, and no toast is shown. Any other status shows the message and rebuilds the
            // dialog so the user can choose again.
            if (status1.equals("1")) {
                sessionManager.SetAttendance(str_cdate);
                user_attendance = sessionManager.getAttendance();
                str_attendance = user_attendance.get("Attendance");
                Log.d("Attendance11", str_cdate + "\n" + str_attendance);
            } else {
                Toast.makeText(Home.this, message1, Toast.LENGTH_SHORT).show();
                AttendanceDlg();
            }
            super.onPostExecute(o);
        }
    }
}
