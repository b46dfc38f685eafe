/*
 * Activity that shows one service complaint to the logged-in employee and lets them accept it,
 * decline it with a reason, or open the on-call and on-visit screens. onCreate binds the views and
 * reads the session user and the intent extras. The btnHide extra chooses which button bars and
 * map sections show. Online, Task_newServiceDetails fetches the header text and the call and visit
 * lists; offline, getofflineDetails reads only the header from SQLite. Accept and decline fill the
 * shared data_accept object and run Task_Accept_declaind, which opens Home when the reply
 * succeeds. The background work and the UI thread pass results through the activity's fields, and
 * onPostExecute reads them.
 */
package valleza.com.axis.For_Service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.CustomAdapter.NewServiceDetailsCallList_adapter;
import valleza.com.axis.CustomAdapter.NewServiceDetailsVisitList_adapter;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Getter_Setter.GetSetNewServiceDetails_CallList;
import valleza.com.axis.Getter_Setter.GetSetNewServiceDetails_VisitList;
import valleza.com.axis.Home;
import valleza.com.axis.Location_distance.presenter.HomePresenter;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;
import valleza.com.axis.Welcome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class New_ServiceDetails extends AppCompatActivity {
    FrameLayout ll_map;
    LinearLayout ll_maptrack, ll_callList, ll_visitList, ll_bottom_accept, ll_bottom_otherThree;
    Button btn_accept, btn_declaind, btn_onCall, btn_onVisite;

    RecyclerView lstCallList, lstVisitlist;
    List<GetSetNewServiceDetails_CallList> listCall;
    List<GetSetNewServiceDetails_VisitList> listVisit;
    NewServiceDetailsCallList_adapter detailsCallListAdapter;
    NewServiceDetailsVisitList_adapter detailsVisitListAdapter;
    TextView tv_empName, tv_compName, tv_custName, tv_contact, tv_complaintdate, tv_visitdate, tv_problem;
    ImageView img_distanceView;

    /**
     * str_complain_id comes from the intent. The two tags are set by the details task to "0" when
     * the reply has no list and to "1" when it holds an array.
     */
    String str_complain_id, str_callListTag, str_visitListTag;
    /**
     * Filled from the session in onCreate. The keys read here are emp_Id, emp_fname and emp_lname.
     */
    HashMap<String, String> user_details = new HashMap<>();
    SessionManager sessionManager;
    /**
     * JSON keys read from every server reply by both tasks.
     */
    private static final String status = "status";
    private static final String message = "message";
    /**
     * Defaults for the last server reply. Both AsyncTasks write these shared fields; the accept /
     * decline task resets them first, so a failed or unparsable reply is not taken for the details
     * task's success.
     */
    String status1 = "0", message1 = "Try Again";
    /**
     * data_user is the request body of the details task. data_accept is the request body of accept
     * and decline; both handlers write into the same object, so keys written by one click remain
     * for the next.
     */
    JSONObject data_user = new JSONObject();
    JSONObject data_accept = new JSONObject();
    /**
     * Header values set either by the details task or by the offline cursor, and passed on as
     * extras to the on-call and on-visit screens. strVisitDate is set only by the online path.
     */
    String strCustName, strProblem, strContact, strCompany, strVisitDate, strCOmplainDate;

    @Bind(R.id.toolbar)
    LinearLayout toolbar;

    // message bar
    @Bind(R.id.linearlayout_warn)
    LinearLayout linearLayoutWarn;
    @Bind(R.id.textview_warn)
    TextView textViewWarn;
    @Bind(R.id.fab_startstop)
    FloatingActionButton floatingActionButtonStartStop;
    /**
     * Assigned by the injection adapter's injectMembers.
     */
    @Inject
    HomePresenter presenter;

    /**
     * Field initializers run during construction, so this already refers to the activity. The task
     * dialogs and toasts use it.
     */
    Context context = this;
    HelperClass helperClass = new HelperClass();

    DatabaseHandler databaseHandler;
    Activity activity;
    /**
     * The public no-argument constructor is needed because the injection adapter's get creates the
     * activity with new New_ServiceDetails().
     */
    public New_ServiceDetails() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service__details);

        // Replaces the default title with a custom layout whose back image finishes the activity.
        // This needs a theme that supplies a support action bar, since the result is used without
        // a null check.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        View view = getSupportActionBar().getCustomView();
        ImageView imageButton = (ImageView) view.findViewById(R.id.custAction_back);
        TextView textView=(TextView)view.findViewById(R.id.custAction_title);
        textView.setText("Service");

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before the visibility and text calls below, which use the view fields it
        // assigns.
        bindControls();
        databaseHandler = new DatabaseHandler(this);

        sessionManager = new SessionManager(this);
        user_details = sessionManager.getUserDetails();

        Intent intent = getIntent();
        str_complain_id = intent.getStringExtra("complain_id");
        // Mode that decides which sections show. equals is called on it with no null check, so
        // every caller has to supply this extra.
        String btnHide = intent.getStringExtra("btnHide");
        String str_EmpName = user_details.get("emp_fname") + " " + user_details.get("emp_lname");
        tv_empName.setText(str_EmpName);

        if (helperClass.isNetworkAvailable(this)) {

            // Online modes: "1" hides both button bars and the map; "2" hides the map and tracking
            // area and shows only the accept bar; "3" shows the other bar without the on-call
            // button; any other value shows the other bar without the on-visit button. For
            // example, btnHide "3" leaves only the on-visit button.
            if (btnHide.equals("1")) {
                ll_bottom_otherThree.setVisibility(View.GONE);
                ll_bottom_accept.setVisibility(View.GONE);
                ll_map.setVisibility(View.GONE);

            } else if (btnHide.equals("2")) {
                ll_map.setVisibility(View.GONE);
                ll_maptrack.setVisibility(View.GONE);
                ll_map.setVisibility(View.GONE);
                ll_bottom_otherThree.setVisibility(View.GONE);
                ll_bottom_accept.setVisibility(View.VISIBLE);

            } else if (btnHide.equals("3")) {
                ll_bottom_otherThree.setVisibility(View.VISIBLE);
                ll_bottom_accept.setVisibility(View.GONE);
                btn_onCall.setVisibility(View.GONE);
            } else {
                ll_bottom_otherThree.setVisibility(View.VISIBLE);
                ll_bottom_accept.setVisibility(View.GONE);
                btn_onVisite.setVisibility(View.GONE);
            }

            // Started after the visibility choices, because its onPostExecute may then show or
            // hide the call and visit list sections.
            Task_newServiceDetails serviceDetails = new Task_newServiceDetails();
            serviceDetails.execute();
        } else {
            // Offline, both button bars are hidden in every mode, so no accept, decline, on-call
            // or on-visit is offered. Mode "2" also hides the call and visit list sections.
            if (btnHide.equals("1")) {
                ll_bottom_otherThree.setVisibility(View.GONE);
                ll_bottom_accept.setVisibility(View.GONE);
                ll_map.setVisibility(View.GONE);
            } else if (btnHide.equals("2")) {
                ll_map.setVisibility(View.GONE);
                ll_maptrack.setVisibility(View.GONE);
                ll_map.setVisibility(View.GONE);
                ll_bottom_otherThree.setVisibility(View.GONE);
                ll_bottom_accept.setVisibility(View.GONE);
                ll_callList.setVisibility(View.GONE);
                ll_visitList.setVisibility(View.GONE);
            } else {
                ll_bottom_otherThree.setVisibility(View.GONE);
                ll_bottom_accept.setVisibility(View.GONE);
            }
            getofflineDetails();
        }

        // The on-call and on-visit screens receive the complaint id and the header strings that
        // were loaded earlier.
        btn_onCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(New_ServiceDetails.this, New_ServiceDetails_onCall.class);
                intent.putExtra("complain_id", str_complain_id);
                intent.putExtra("cust_name", strCustName);
                intent.putExtra("datetime", strCOmplainDate);
                intent.putExtra("problem", strProblem);
                startActivity(intent);
            }
        });
        btn_onVisite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(New_ServiceDetails.this, New_ServiceDetails_onVisite.class);
                intent.putExtra("complain_id", str_complain_id);
                intent.putExtra("cust_name", strCustName);
                intent.putExtra("datetime", strCOmplainDate);
                intent.putExtra("problem", strProblem);
                startActivity(intent);
            }
        });

        // Accept sends status "5" with the location held in Welcome's static latitude and
        // longitude. Unlike decline, it does not check the network first.
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    data_accept.put("complain_id", str_complain_id);
                    data_accept.put("emp_id", user_details.get("emp_Id"));
                    data_accept.put("status", "5");
                    data_accept.put("lat", Welcome.latitude);
                    data_accept.put("lng", Welcome.longitude);
                    Log.d("Accept", data_accept.toString());
                    Task_Accept_declaind task_accept_declaind = new Task_Accept_declaind();
                    task_accept_declaind.execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        btn_declaind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog cannot be cancelled by back or an outside tap, so only its two
                // buttons close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(New_ServiceDetails.this);
                View view = LayoutInflater.from(New_ServiceDetails.this).inflate(R.layout.cust_sell_declaind, null, false);
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                dialog.setTitle("Your Reason");
                dialog.setCancelable(false);

                Button btnAccept = (Button) view.findViewById(R.id.btn__submit_sell_declained);
                Button btncancel = (Button) view.findViewById(R.id.btn__cancel_sell_declained);
                final EditText ed_Reason = (EditText) view.findViewById(R.id.edt_sell_declained);
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String reason = ed_Reason.getText().toString();
                        // Blank reasons are rejected and the dialog stays open. For example, "   "
                        // trims to length 0 and shows the error.
                        if (reason.trim().length() == 0) {
                            ed_Reason.setError("Please Enter Your Reason");
                            ed_Reason.requestFocus();
                        } else {
                            // Without a network the dialog still closes, but nothing is sent.
                            if (helperClass.isNetworkAvailable(New_ServiceDetails.this)) {
                                try {
                                    data_accept.put("complain_id", str_complain_id);
                                    data_accept.put("emp_id", user_details.get("emp_Id"));
                                    // Decline sends status "0" together with the reason typed in
                                    // the dialog.
                                    data_accept.put("status", "0");
                                    data_accept.put("reason", reason);
                                    data_accept.put("lat", Welcome.latitude);
                                    data_accept.put("lng", Welcome.longitude);
                                    Log.d("Accept", "_Declind " + data_accept.toString());
                                    Task_Accept_declaind task_accept_declaind = new Task_Accept_declaind();
                                    task_accept_declaind.execute();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // Dismissed right after the task starts; the task then shows its own
                            // progress dialog.
                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
            }
        });

    }


    /**
     * Fills the header from the local complaint table for this employee and complaint. Each row
     * overwrites the strings, so the last row's values win. With no rows the strings stay as they
     * were, null on a fresh start.
     */
    private void getofflineDetails() {
        String empId = user_details.get("emp_Id");
        Cursor cursor = databaseHandler.get_FatchComplainListDetailsService(empId, str_complain_id);
        // A null cursor leaves the header views untouched.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {
                    // Company comes from cust_name and customer from contact_person, the same
                    // mapping the online reply uses.
                    strCompany = cursor.getString(cursor.getColumnIndex("cust_name"));
                    strCustName = cursor.getString(cursor.getColumnIndex("contact_person"));
                    strContact = cursor.getString(cursor.getColumnIndex("mobile"));
                    strProblem = cursor.getString(cursor.getColumnIndex("problem"));
                    strCOmplainDate = cursor.getString(cursor.getColumnIndex("datetime"));
                    cursor.moveToNext();
                }
            }
            tv_compName.setText(strCompany);
            tv_custName.setText(strCustName);
            tv_contact.setText(strContact);
            // The offline table gives no visit date, so a blank is shown.
            tv_visitdate.setText(" ");
            tv_complaintdate.setText(strCOmplainDate);
            tv_problem.setText(strProblem);

        }
    }

    /**
     * Stores a decline locally with status "0" and the reason, then shows a toast.
     */
    private void ofline_insert_declaindService(String reason) {
        databaseHandler.insert_serviceDeclaind(user_details.get("emp_Id"), str_complain_id, "0", reason);
        helperClass.Toast(this, "Complain Successfully declaind");
    }

    /**
     * Looks up the plain views and sets up both lists. Both are vertical, use fixed-size
     * RecyclerViews, and draw dividers from the divider color and dimension resources.
     */
    private void bindControls() {
        ll_map = (FrameLayout) findViewById(R.id.ll_map);
        ll_maptrack = (LinearLayout) findViewById(R.id.ll_mapTrack);
        ll_callList = (LinearLayout) findViewById(R.id.ll_callList);
        ll_visitList = (LinearLayout) findViewById(R.id.ll_visitList);
        btn_accept = (Button) findViewById(R.id.btn_serviceDetails_Accept);
        btn_declaind = (Button) findViewById(R.id.btn_serviceDetails_declaind);
        ll_bottom_accept = (LinearLayout) findViewById(R.id.ll_service_Details_acceptBtn);
        ll_bottom_otherThree = (LinearLayout) findViewById(R.id.ll_service_Details_otherThreeBtn);
        img_distanceView = (ImageView) findViewById(R.id.measurement);
        btn_onCall = (Button) findViewById(R.id.btn_serviceDetails_OnCall);
        btn_onVisite = (Button) findViewById(R.id.btn_serviceDetails_OnVisite);

        tv_empName = (TextView) findViewById(R.id.tv_newserviceDetails_EmployeeName);
        tv_compName = (TextView) findViewById(R.id.tv_newserviceDetails_company);
        tv_custName = (TextView) findViewById(R.id.tv_newserviceDetails_customer);
        tv_contact = (TextView) findViewById(R.id.tv_newserviceDetails_mobile);
        tv_visitdate = (TextView) findViewById(R.id.tv_newserviceDetails_visitdate);
        tv_complaintdate = (TextView) findViewById(R.id.tv_newserviceDetails_complaintdate);
        tv_problem = (TextView) findViewById(R.id.tv_newserviceDetails_problem);

        lstCallList = (RecyclerView) findViewById(R.id.list_newserviceDetails_CallList);
        lstVisitlist = (RecyclerView) findViewById(R.id.list_newserviceDetails_visitist);
        LinearLayoutManager callListManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        lstCallList.setHasFixedSize(true);
        lstCallList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.divider))
                        .sizeResId(R.dimen.divider)
                        .build());
        lstCallList.setLayoutManager(callListManager);
        lstCallList.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager visitListManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        lstVisitlist.setHasFixedSize(true);
        lstVisitlist.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.divider))
                        .sizeResId(R.dimen.divider)
                        .build());
        lstVisitlist.setLayoutManager(visitListManager);
        lstVisitlist.setItemAnimator(new DefaultItemAnimator());

    }


    /**
     * Fetches the complaint details from the server. doInBackground runs on a worker thread and
     * writes the activity's fields; onPostExecute reads them on the UI thread.
     */
    public class Task_newServiceDetails extends AsyncTask {

        ProgressDialog progressDialog;

        @SuppressLint("SetTextI18n")
        @Override
        protected Object doInBackground(Object[] params) {
            // New lists on each run, so an adapter already on screen keeps its own list.
            listCall = new ArrayList<>();
            listVisit = new ArrayList<>();
            listVisit.clear();
            listCall.clear();
            try {
                // put replaces same-named keys, so running the task again sends the current ids
                // only.
                data_user.put("emp_id", user_details.get("emp_Id"));
                data_user.put("complain_id", str_complain_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Postdata postdata = new Postdata();
                // Any exception from the request, the parsing or a missing key falls to the catch
                // below, which sets status1 to "0".
                String str_details = postdata.post(Url_info.main_url + "fetch_complain_detail.php", data_user.toString());
                JSONObject jobj_details = new JSONObject(str_details);
                status1 = jobj_details.getString(status);
                // On a status other than "1", message1 takes the reply's message. If that key is
                // missing, the catch resets status1 and message1 keeps its earlier value.
                if (status1.equals("1")) {

                    //-------For Header------
                    strCompany = jobj_details.getString("cust_name");
                    strCustName = jobj_details.getString("contact_person");
                    strContact = jobj_details.getString("mobile");
                    strProblem = jobj_details.getString("problem");
                    strVisitDate = jobj_details.getString("visit_datetime");
                    strCOmplainDate = jobj_details.getString("datetime");

                    //-------For Call_list------
                    if (jobj_details.getString("call_list").equals("0")) {
                        str_callListTag = "0";
                    } else {
                        str_callListTag = "1";
                        GetSetNewServiceDetails_CallList callList;
                        // Every entry needs all eight keys. One missing key throws, and the catch
                        // turns the whole load into a failure.
                        JSONArray callArray = jobj_details.getJSONArray("call_list");
                        for (int i = 0; i < callArray.length(); i++) {
                            JSONObject serviceCallList = callArray.getJSONObject(i);
                            callList = new GetSetNewServiceDetails_CallList();
                            callList.setCall_id(serviceCallList.getString("call_id"));
                            callList.setCall_emp_id(serviceCallList.getString("call_emp_id"));
                            callList.setCall_problem(serviceCallList.getString("call_problem"));
                            callList.setCall_solution(serviceCallList.getString("call_solution"));
                            callList.setCall_feedback(serviceCallList.getString("call_feedback"));
                            callList.setCall_findings(serviceCallList.getString("call_findings"));
                            callList.setCall_datetime(serviceCallList.getString("call_datetime"));
                            callList.setCall_images(serviceCallList.getString("call_image"));
                            listCall.add(callList);
                        }
                    }

                    //-------For Visit_list------
                    if (jobj_details.getString("visit_list").equals("0")) {
                        str_visitListTag = "0";
                    } else {
                        str_visitListTag = "1";
                        GetSetNewServiceDetails_VisitList visitList;
                        JSONArray visitArray = jobj_details.getJSONArray("visit_list");
                        for (int i = 0; i < visitArray.length(); i++) {
                            JSONObject serviceVisitList = visitArray.getJSONObject(i);
                            visitList = new GetSetNewServiceDetails_VisitList();
                            // Visit entries are stored through the setCall_ setters, reading the
                            // visit_ keys.
                            visitList.setCall_id(serviceVisitList.getString("visit_id"));
                            visitList.setCall_emp_id(serviceVisitList.getString("visit_emp_id"));
                            visitList.setCall_problem(serviceVisitList.getString("visit_problem"));
                            visitList.setCall_solution(serviceVisitList.getString("visit_solution"));
                            visitList.setCall_feedback(serviceVisitList.getString("visit_feedback"));
                            visitList.setCall_findings(serviceVisitList.getString("visit_findings"));
                            visitList.setCall_datetime(serviceVisitList.getString("visit_datetime"));
                            visitList.setCall_images(serviceVisitList.getString("visit_image"));
                            listVisit.add(visitList);
                        }
                    }


                } else {
                    message1 = jobj_details.getString(message);
                }
            } catch (Exception e) {
                // Makes a partly parsed reply count as a failure, so the UI never reads
                // half-filled fields.
                status1 = "0";
                e.printStackTrace();
            }

            return null;
        }

        //================Before background===============
        @Override
        protected void onPreExecute() {
            // Not cancellable; it is dismissed at the end of onPostExecute on both branches.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        //=============After background=================
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // On success, fills the header, then shows or hides each list section by its tag.
            if (status1.equals("1")) {
                tv_compName.setText(strCompany);
                tv_custName.setText(strCustName);
                tv_contact.setText(strContact);
                // Only the online path fills the visit date.
                tv_visitdate.setText(strVisitDate);
                tv_complaintdate.setText(strCOmplainDate);
                tv_problem.setText(strProblem);

                // str_callListTag is set only on success (a reply that fails to parse resets status1),
                // so this check sits inside the status "1" branch to avoid a null.
                if (str_callListTag.equals("0")) {
                    ll_callList.setVisibility(View.GONE);
                } else {
                    ll_callList.setVisibility(View.VISIBLE);
                    detailsCallListAdapter = new NewServiceDetailsCallList_adapter(context, listCall);
                    lstCallList.setAdapter(detailsCallListAdapter);
                }

                if (str_visitListTag.equals("0")) {
                    ll_visitList.setVisibility(View.GONE);
                } else {
                    ll_visitList.setVisibility(View.VISIBLE);
                    detailsVisitListAdapter = new NewServiceDetailsVisitList_adapter(New_ServiceDetails.this, listVisit);
                    lstVisitlist.setAdapter(detailsVisitListAdapter);
                }

            } else {
                // Shows the server message, or "Try Again" when no message was read.
                Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Posts data_accept for either accept or decline. On status "1" it closes this screen and
     * opens Home; otherwise it shows a toast.
     */
    public class Task_Accept_declaind extends AsyncTask {

        ProgressDialog progressDialog;

        @SuppressLint("SetTextI18n")
        @Override
        protected Object doInBackground(Object[] params) {
            status1 = "0";
            message1 = "Try Again";

            try {
                Postdata postdata = new Postdata();
                String str_accept = postdata.post(Url_info.main_url + "complain_accept.php", data_accept.toString());
                JSONObject jobj_accept = new JSONObject(str_accept);
                // status1 is set before message is read. So a non-"1" reply without a message
                // leaves that status in place and message1 at "Try Again".
                status1 = jobj_accept.getString(status);
                if (!status1.equals("1")) {
                    message1 = jobj_accept.getString(message);

                }
            } catch (Exception e) {
                // If the request or parsing fails before status is read, status1 stays "0" from
                // the reset above.
                e.printStackTrace();
            }

            return null;
        }

        //================Before background===============
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }

        //=============After background=================
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (status1.equals("1")) {
                // finish only schedules the close, so the activity can still start Home on the
                // next line.
                finish();
                startActivity(new Intent(New_ServiceDetails.this, Home.class));
            } else {
                Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }

}
