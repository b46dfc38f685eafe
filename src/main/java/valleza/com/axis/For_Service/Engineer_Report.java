/*
 * Shows service engineers in a spinner, loaded by Task_enggName from fetch_emp_list.php or,
 * offline, by offline_EmployeeList from the local employee table, each list starting with a
 * placeholder whose id is "0". Picking any other entry stores its id in str_engId and, when a
 * network is present, starts Task_engineerReport, which posts that id to fetch_engineer_report.php
 * and fills the list view with one formatted row per complaint. statusName turns numeric status
 * codes into labels for those rows. Task_enggName reports through the activity's status1 and
 * message1, while each report task keeps its own copies.
 */
package valleza.com.axis.For_Service;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.Url_info;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every complaint assigned to the engineer picked in the spinner.
 */
public class Engineer_Report extends AppCompatActivity {
    private static final String status = "status";
    private static final String message = "message";

    Spinner sp_engName;
    ListView lst_report;
    /**
     * Used only by Task_enggName; Task_engineerReport declares its own fields with these names,
     * which hide these inside it.
     */
    String status1 = "0", message1 = "Try Again";
    /**
     * Set by the spinner listener and read by Task_engineerReport when its background work runs.
     */
    String str_engId;

    /**
     * Ids in the same order as ar_empName, so spinner position i maps to ar_empId.get(i); index 0
     * is the placeholder "0".
     */
    ArrayList<String> ar_empId = new ArrayList<>();
    ArrayList<String> ar_empName = new ArrayList<>();

    /**
     * Sent to fetch_emp_list.php with only "type" set to "service".
     */
    JSONObject data_emp = new JSONObject();
    JSONObject data_report = new JSONObject();
    HelperClass helperClass = new HelperClass();
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer_report);
        getSupportActionBar().setTitle("Engineer Report");

        databaseHandler = new DatabaseHandler(this);
        bindControl();

        // Network is checked only once, at creation, to choose the source of the engineer list.
        if (helperClass.isNetworkAvailable(this)) {
            Task_enggName task_enggName = new Task_enggName();
            task_enggName.execute();
        } else {
            offline_EmployeeList();
        }

        sp_engName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder's id "0" is skipped, so choosing it starts no task and leaves
                // the last report on screen.
                str_engId = ar_empId.get(i);
                if (!str_engId.equals("0")) {
                    if (helperClass.isNetworkAvailable(Engineer_Report.this)) {
                        Task_engineerReport task_engineerReport = new Task_engineerReport();
                        task_engineerReport.execute();
                    } else {
                        // Offline, the list view is not cleared, so any earlier report stays
                        // visible.
                        Toast.makeText(Engineer_Report.this, "Now You Are Ofline So can't Visible Data !!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void bindControl() {
        sp_engName = (Spinner) findViewById(R.id.sp_engiReport_engName);
        lst_report = (ListView) findViewById(R.id.lst_engiReport);
    }

    /**
     * Fills both lists from the cached empId and empName columns after the placeholder and closes
     * the cursor; any exception is printed and the spinner keeps its current state.
     */
    private void offline_EmployeeList() {
        try {
            Cursor cursor = databaseHandler.get_employeeNameList();
            if (cursor != null) {
                ar_empId.clear();
                ar_empName.clear();

                ar_empId.add("0");
                ar_empName.add("Select Employee Name");
                // An empty cache leaves only the placeholder, so no report can be requested.
                if (cursor.moveToFirst()) {
                    while (cursor.isAfterLast() == false) {
                        ar_empId.add(cursor.getString(cursor.getColumnIndex("empId")));
                        ar_empName.add(cursor.getString(cursor.getColumnIndex("empName")));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                ArrayAdapter<String> ar_empEngginer_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ar_empName);
                sp_engName.setAdapter(ar_empEngginer_adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class Task_enggName extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // Lists and status are reset first so a repeated run never appends to old entries or
            // shows a stale result.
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
                        // First and last names are joined with a tab character for display.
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
            if (status1.equals("1")) {
                ArrayAdapter<String> ar_adapter_empName = new ArrayAdapter<String>(Engineer_Report.this, android.R.layout.simple_list_item_1, ar_empName);
                sp_engName.setAdapter(ar_adapter_empName);
            } else {
                Toast.makeText(Engineer_Report.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Engineer_Report.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    // Each pick runs its own task with its own lists and status, so a quick second pick cannot
    // clear or overwrite the rows the first one is showing.
    private class Task_engineerReport extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Fresh lists and status for each run, filled in doInBackground and read in onPostExecute.
         */
        String status1 = "0", message1 = "Try Again";
        ArrayList<String> ar_complain_id = new ArrayList<>();
        ArrayList<String> ar_cust_name = new ArrayList<>();
        ArrayList<String> ar_problem = new ArrayList<>();
        ArrayList<String> ar_datetime = new ArrayList<>();
        ArrayList<String> ar_complain_status = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                // data_report is shared by all report tasks; put replaces emp_id with the id
                // current when this task runs.
                data_report.put("emp_id", str_engId);
                Postdata postdata = new Postdata();
                String str_report = postdata.post(Url_info.main_url + "fetch_engineer_report.php", data_report.toString());
                JSONObject jsonObject = new JSONObject(str_report);
                status1 = jsonObject.getString(status);
                // On any other status only message1 is set, and the lists stay empty.
                if (status1.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("complain_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj_report = jsonArray.getJSONObject(i);
                        ar_complain_id.add(jobj_report.getString("complain_id"));
                        ar_cust_name.add(jobj_report.getString("cust_name"));
                        ar_problem.add(jobj_report.getString("problem"));
                        ar_datetime.add(jobj_report.getString("datetime"));
                        ar_complain_status.add(jobj_report.getString("complain_status"));
                    }
                } else {
                    message1 = jsonObject.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure the list view keeps its previous adapter, so the earlier engineer's rows
            // stay shown under the toast.
            if (status1.equals("1")) {
                // Builds one map per complaint, each value already prefixed with its label; for
                // example status code "3" becomes "Status : \tClosed".
                ArrayList<HashMap<String, String>> ar_rows = new ArrayList<>();
                for (int i = 0; i < ar_complain_id.size(); i++) {
                    HashMap<String, String> row = new HashMap<>();
                    row.put("complain_id", "Complain Id : \t" + ar_complain_id.get(i));
                    row.put("cust_name", "Customer Name : \t" + ar_cust_name.get(i));
                    row.put("problem", "Problem : \t" + ar_problem.get(i));
                    row.put("datetime", "Date : \t" + ar_datetime.get(i));
                    row.put("complain_status", "Status : \t" + statusName(ar_complain_status.get(i)));
                    ar_rows.add(row);
                }
                // SimpleAdapter binds each key to the TextView at the same position in the id
                // array, so the two arrays must keep the same order.
                SimpleAdapter adapter = new SimpleAdapter(Engineer_Report.this, ar_rows, R.layout.cust_engineer_report,
                        new String[]{"complain_id", "cust_name", "problem", "datetime", "complain_status"},
                        new int[]{R.id.tv_cust_engiReport_complainId, R.id.tv_cust_engiReport_custName,
                                R.id.tv_cust_engiReport_problem, R.id.tv_cust_engiReport_datetime,
                                R.id.tv_cust_engiReport_status});
                lst_report.setAdapter(adapter);
            } else {
                Toast.makeText(Engineer_Report.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Engineer_Report.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Codes "1" to "5" map to fixed labels; any other string is returned unchanged, so an unknown
     * code such as "7" is displayed as "7".
     */
    private String statusName(String code) {
        if (code.equals("1")) {
            return "Pending";
        } else if (code.equals("2")) {
            return "Visit";
        } else if (code.equals("3")) {
            return "Closed";
        } else if (code.equals("4")) {
            return "Assigned";
        } else if (code.equals("5")) {
            return "Accepted";
        }
        return code;
    }
}
