/*
 * Loads one complaint's details for the HOD and lets them hand it to a service engineer. onCreate
 * reads compId and empId from the intent. With a network connection, Task_hodServiceDetails posts
 * them, fills the header and three optional lists, and then starts Task_enggName to fill the
 * engineer spinner. Without one, the spinner is filled from the local database instead. The
 * spinner listener keeps the chosen id in str_engId, and the assign button posts it through
 * Task_assign, which returns to Home on success. All three tasks share status1 and message1,
 * resetting them before each request and reading them in onPostExecute.
 */
package valleza.com.axis.For_Service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.CustomAdapter.NewServiceDetailsCallList_adapter;
import valleza.com.axis.CustomAdapter.NewServiceDetailsVisitList_adapter;
import valleza.com.axis.CustomAdapter.adapter_serviceHOD_DeclaindReason;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Getter_Setter.GetSetNewServiceDetails_CallList;
import valleza.com.axis.Getter_Setter.GetSetNewServiceDetails_VisitList;
import valleza.com.axis.Getter_Setter.GetSet_serviceHOD_declaindReason;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.Url_info;
import valleza.com.axis.Welcome;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One complaint as the service HOD sees it: header, call and visit reports, declined reasons, and
 * an engineer spinner to assign it.
 */
public class HOD_detailsPage extends AppCompatActivity {
    /**
     * JSON keys of the status and message fields that every reply handled here is read through.
     */
    private static final String status = "status";
    private static final String message = "message";

    /**
     * Each report list is a RecyclerView (lst*) inside a wrapper layout (ll_*). The wrapper is
     * hidden when the reply flags that list as empty.
     */
    LinearLayout ll_callList, ll_visitList, ll_declaindList;
    RecyclerView lstCallList, lstVisitlist, lstDeclaindList;
    List<GetSetNewServiceDetails_CallList> listCall;
    List<GetSetNewServiceDetails_VisitList> listVisit;
    List<GetSet_serviceHOD_declaindReason> listDeclaind;
    TextView tv_compName, tv_custName, tv_contact, tv_complaintdate, tv_visitdate, tv_problem;
    Spinner sp_engName;
    Button btn_assign;

    /**
     * str_engId stays null until the spinner reports a selection, and it is "0" while the
     * placeholder row is selected.
     */
    String str_compId, str_empId, str_engId;
    /**
     * Each tag is "0" or "1". It is set in the background while parsing and read in onPostExecute
     * to show or hide the matching block.
     */
    String str_callListTag, str_visitListTag, str_declaindListTag;
    String strCompany, strCustName, strContact, strProblem, strVisitDate, strCOmplainDate;
    /**
     * Shared outcome of the most recent request: "1" means success. message1 keeps "Try Again"
     * unless the reply supplies its own message.
     */
    String status1 = "0", message1 = "Try Again";

    /**
     * These two lists run in parallel: index i holds the id and the display name of the same
     * employee. Index 0 is always the placeholder, with id "0".
     */
    ArrayList<String> ar_empId = new ArrayList<>();
    ArrayList<String> ar_empName = new ArrayList<>();

    /**
     * Request bodies are kept as fields and reused. JSONObject.put replaces an existing key, so a
     * second run overwrites values rather than adding to them.
     */
    JSONObject data_user = new JSONObject();
    JSONObject data_emp = new JSONObject();
    JSONObject data_assign = new JSONObject();

    Context context = this;
    HelperClass helperClass = new HelperClass();
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hod_details_page);

        // A custom action bar view replaces the default one. Its back icon only finishes this
        // screen, unlike a successful assign, which also starts Home.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        View view = getSupportActionBar().getCustomView();
        ImageView imageButton = (ImageView) view.findViewById(R.id.custAction_back);
        TextView textView = (TextView) view.findViewById(R.id.custAction_title);
        textView.setText("Complain Details");
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindControls();
        databaseHandler = new DatabaseHandler(this);

        Intent intent = getIntent();
        str_compId = intent.getStringExtra("compId");
        str_empId = intent.getStringExtra("empId");

        // Online, the engineer list comes from the server after the details load. Offline, the
        // details request is skipped and only the spinner is filled, from the local table.
        if (helperClass.isNetworkAvailable(this)) {
            Task_hodServiceDetails task_details = new Task_hodServiceDetails();
            task_details.execute();
        } else {
            offline_EmployeeList();
        }

        sp_engName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i in the spinner indexes ar_empId, because the adapter was built from
                // ar_empName in the same order. For example, position 0 gives "0" and position 2
                // gives the second employee's id.
                str_engId = ar_empId.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both null (no selection event yet) and "0" (the placeholder row) block the
                // request and show a prompt instead.
                if (str_engId == null || str_engId.equals("0")) {
                    Toast.makeText(context, "Please Select Employee Name", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        data_assign.put("complain_id", str_compId);
                        data_assign.put("emp_id", str_engId);
                        // The fixed status code "4" is sent with the complaint id and the chosen
                        // engineer id, together with the location values held in Welcome.
                        data_assign.put("status", "4");
                        data_assign.put("lat", Welcome.latitude);
                        data_assign.put("lng", Welcome.longitude);
                        Task_assign task_assign = new Task_assign();
                        task_assign.execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Gives each list a vertical LinearLayoutManager and turns off its nested scrolling, so that
     * it does not dispatch nested scroll events to the page that holds it.
     */
    private void bindControls() {
        ll_callList = (LinearLayout) findViewById(R.id.ll_callList);
        ll_visitList = (LinearLayout) findViewById(R.id.ll_visitList);
        ll_declaindList = (LinearLayout) findViewById(R.id.ll_hodDetails_declaindList);

        tv_compName = (TextView) findViewById(R.id.tv_newserviceDetails_company);
        tv_custName = (TextView) findViewById(R.id.tv_newserviceDetails_customer);
        tv_contact = (TextView) findViewById(R.id.tv_newserviceDetails_mobile);
        tv_visitdate = (TextView) findViewById(R.id.tv_newserviceDetails_visitdate);
        tv_complaintdate = (TextView) findViewById(R.id.tv_newserviceDetails_complaintdate);
        tv_problem = (TextView) findViewById(R.id.tv_newserviceDetails_problem);

        sp_engName = (Spinner) findViewById(R.id.sp_hodDetails_engName);
        btn_assign = (Button) findViewById(R.id.btn_hodDetails_assign);

        lstCallList = (RecyclerView) findViewById(R.id.list_newserviceDetails_CallList);
        lstVisitlist = (RecyclerView) findViewById(R.id.list_newserviceDetails_visitist);
        lstDeclaindList = (RecyclerView) findViewById(R.id.list_hodDetails_declaindList);
        lstCallList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lstVisitlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lstDeclaindList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lstCallList.setNestedScrollingEnabled(false);
        lstVisitlist.setNestedScrollingEnabled(false);
        lstDeclaindList.setNestedScrollingEnabled(false);
    }

    /**
     * Builds the spinner from the local employee table when there is no network. The placeholder
     * goes first, followed by one entry per row from the empId and empName columns. The adapter is
     * set only when the cursor is non-null, and any exception is logged, leaving the spinner as it
     * was.
     */
    private void offline_EmployeeList() {
        try {
            Cursor cursor = databaseHandler.get_employeeNameList();
            if (cursor != null) {
                ar_empId.clear();
                ar_empName.clear();

                ar_empId.add("0");
                ar_empName.add("Select Employee Name");
                // moveToFirst returns false for an empty cursor, so an empty table leaves only the
                // placeholder in the spinner.
                if (cursor.moveToFirst()) {
                    while (cursor.isAfterLast() == false) {
                        ar_empId.add(cursor.getString(cursor.getColumnIndex("empId")));
                        ar_empName.add(cursor.getString(cursor.getColumnIndex("empName")));
                        cursor.moveToNext();
                    }
                }
                // The cursor values have already been copied into the lists as strings, so the
                // cursor can be closed before the adapter is built.
                cursor.close();
                ArrayAdapter<String> ar_empEngginer_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ar_empName);
                sp_engName.setAdapter(ar_empEngginer_adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Task_hodServiceDetails extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Fresh lists on every run mean a repeated load replaces the earlier rows instead of
            // appending duplicates.
            listCall = new ArrayList<>();
            listVisit = new ArrayList<>();
            listDeclaind = new ArrayList<>();
            // These are reset before the request so that a failure before the reply is parsed
            // shows "Try Again" instead of an earlier outcome.
            status1 = "0";
            message1 = "Try Again";
            try {
                data_user.put("emp_id", str_empId);
                data_user.put("complain_id", str_compId);

                Postdata postdata = new Postdata();
                // Sends emp_id and complain_id to main_url plus the endpoint name. The reply is
                // parsed as a JSON object with a status field.
                String str_details = postdata.post(Url_info.main_url + "fetch_complain_detail.php", data_user.toString());
                JSONObject jobj_details = new JSONObject(str_details);
                status1 = jobj_details.getString(status);
                if (status1.equals("1")) {
                    strCompany = jobj_details.getString("cust_name");
                    strCustName = jobj_details.getString("contact_person");
                    strContact = jobj_details.getString("mobile");
                    strProblem = jobj_details.getString("problem");
                    strVisitDate = jobj_details.getString("visit_datetime");
                    strCOmplainDate = jobj_details.getString("datetime");

                    // The value "0" stands for no entries. Any other value is read as an array of
                    // call reports, and the tag records which case applied. The visit and declined
                    // lists below follow the same rule.
                    if (jobj_details.getString("call_list").equals("0")) {
                        str_callListTag = "0";
                    } else {
                        str_callListTag = "1";
                        JSONArray callArray = jobj_details.getJSONArray("call_list");
                        for (int i = 0; i < callArray.length(); i++) {
                            JSONObject serviceCallList = callArray.getJSONObject(i);
                            GetSetNewServiceDetails_CallList callList = new GetSetNewServiceDetails_CallList();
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

                    if (jobj_details.getString("visit_list").equals("0")) {
                        str_visitListTag = "0";
                    } else {
                        str_visitListTag = "1";
                        JSONArray visitArray = jobj_details.getJSONArray("visit_list");
                        for (int i = 0; i < visitArray.length(); i++) {
                            JSONObject serviceVisitList = visitArray.getJSONObject(i);
                            GetSetNewServiceDetails_VisitList visitList = new GetSetNewServiceDetails_VisitList();
                            // The visit entries reuse the call-named setters: for example,
                            // visit_id goes into setCall_id and visit_image goes into
                            // setCall_images.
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

                    if (jobj_details.getString("declined_list").equals("0")) {
                        str_declaindListTag = "0";
                    } else {
                        str_declaindListTag = "1";
                        JSONArray declaindArray = jobj_details.getJSONArray("declined_list");
                        for (int i = 0; i < declaindArray.length(); i++) {
                            JSONObject jobj_reason = declaindArray.getJSONObject(i);
                            GetSet_serviceHOD_declaindReason declaindReason = new GetSet_serviceHOD_declaindReason();
                            declaindReason.setName(jobj_reason.getString("emp_name"));
                            declaindReason.setReason(jobj_reason.getString("reason"));
                            declaindReason.setDateTime(jobj_reason.getString("datetime"));
                            listDeclaind.add(declaindReason);
                        }
                    }
                } else {
                    message1 = jobj_details.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog blocks the screen from before the request until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The header fields and the lists are filled only when the status is "1". Otherwise
            // only the message is shown.
            if (status1.equals("1")) {
                tv_compName.setText(strCompany);
                tv_custName.setText(strCustName);
                tv_contact.setText(strContact);
                tv_visitdate.setText(strVisitDate);
                tv_complaintdate.setText(strCOmplainDate);
                tv_problem.setText(strProblem);

                // A "0" tag hides the whole block. Otherwise the block is shown and a new adapter
                // is attached over the parsed list.
                if (str_callListTag.equals("0")) {
                    ll_callList.setVisibility(View.GONE);
                } else {
                    ll_callList.setVisibility(View.VISIBLE);
                    lstCallList.setAdapter(new NewServiceDetailsCallList_adapter(context, listCall));
                }

                if (str_visitListTag.equals("0")) {
                    ll_visitList.setVisibility(View.GONE);
                } else {
                    ll_visitList.setVisibility(View.VISIBLE);
                    lstVisitlist.setAdapter(new NewServiceDetailsVisitList_adapter(context, listVisit));
                }

                if (str_declaindListTag.equals("0")) {
                    ll_declaindList.setVisibility(View.GONE);
                } else {
                    ll_declaindList.setVisibility(View.VISIBLE);
                    lstDeclaindList.setAdapter(new adapter_serviceHOD_DeclaindReason(context, listDeclaind));
                }
            } else {
                Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
            }
            // This dialog is dismissed before the employee task starts, because that task shows
            // its own dialog in its onPreExecute.
            progressDialog.dismiss();

            // Started after the details so the two tasks do not share status1 at the same time.
            Task_enggName task_enggName = new Task_enggName();
            task_enggName.execute();
        }
    }

    /**
     * Fetches the employees of type "service" and rebuilds the parallel id and name lists. The
     * spinner gets a new adapter only on success.
     */
    private class Task_enggName extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // The lists are cleared and the placeholder is re-added first. For example, with two
            // employees in the reply, ar_empId becomes ["0", id1, id2], aligned with the names.
            ar_empId.clear();
            ar_empName.clear();
            ar_empId.add("0");
            ar_empName.add("Select Employee Name");
            status1 = "0";
            message1 = "Try Again";
            try {
                data_emp.put("type", "service");
                Postdata postdata = new Postdata();
                String str_empName = postdata.post(Url_info.main_url + "fetch_emp_list.php", data_emp.toString());
                JSONObject job_eName = new JSONObject(str_empName);
                status1 = job_eName.getString(status);
                if (status1.equals("1")) {
                    JSONArray array = job_eName.getJSONArray("employee");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj_name = array.getJSONObject(i);
                        ar_empId.add(jobj_name.getString("emp_id"));
                        // The display name is the first name and the last name joined by a tab
                        // character.
                        ar_empName.add(jobj_name.getString("emp_fname") + "\t" + jobj_name.getString("emp_lname"));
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
            // On failure the spinner's adapter is left unchanged and the reply's message, or "Try
            // Again", is shown.
            if (status1.equals("1")) {
                ArrayAdapter<String> ar_adapter_empName = new ArrayAdapter<String>(HOD_detailsPage.this, android.R.layout.simple_list_item_1, ar_empName);
                sp_engName.setAdapter(ar_adapter_empName);
            } else {
                Toast.makeText(HOD_detailsPage.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HOD_detailsPage.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Posts the data_assign body built by the assign button. Any exception is logged and counts as
     * failure.
     */
    public class Task_assign extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            status1 = "0";
            message1 = "Try Again";
            try {
                Postdata postdata = new Postdata();
                // data_assign already holds complain_id, emp_id, status and location, filled just
                // before this task was executed.
                String str_assign = postdata.post(Url_info.main_url + "complain_accept.php", data_assign.toString());
                JSONObject jobj_assign = new JSONObject(str_assign);
                status1 = jobj_assign.getString(status);
                if (!status1.equals("1")) {
                    message1 = jobj_assign.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On success this screen is finished and Home is started. On failure the screen stays
            // open so the HOD can pick again, and a message is shown.
            if (status1.equals("1")) {
                finish();
                startActivity(new Intent(HOD_detailsPage.this, Home.class));
            } else {
                Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }
}
