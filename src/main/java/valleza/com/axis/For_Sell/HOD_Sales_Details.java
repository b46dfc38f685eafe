/*
 * Extends New_Details with an assign block for a lead. super.onCreate loads the shared layout and
 * starts the details fetch. This class then finds the assign views and shows them only when
 * "btnFlag" is "0". After the details are displayed, New_Details calls onDetailsShown, which in
 * that case runs Task_empName to fill the spinner from fetch_emp_sales.php. Picking a row stores
 * its id in str_empId, and Assign posts the inherited str_leed_id with that id to
 * leed_reassign.php through Task_empleed. Both tasks write the inherited status1 and message1,
 * which their onPostExecute reads to choose between opening Home and showing a toast.
 */
package valleza.com.axis.For_Sell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import valleza.com.axis.Getdata;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.Url_info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sales HOD's view of one lead: the details and follow-ups of New_Details, without its buttons.
 * "btnFlag" "0" (new lead) shows the salesperson spinner and Assign; any other value is read-only.
 */
public class HOD_Sales_Details extends New_Details {
    /**
     * Shadows New_Details' private constant of the same value, which this subclass cannot reach.
     */
    private static final String status = "status";
    /**
     * fetch_emp_sales.php and leed_reassign.php answer their text under "msg".
     */
    private static final String msg = "msg";

    LinearLayout ll_assign;
    Spinner sp_employee;
    Button btn_assign;

    /**
     * str_empId stays null until the spinner reports a selection, and choosing the placeholder row
     * gives "0".
     */
    String str_btnFlag, str_empId;

    /**
     * Index 0 holds the "Select Employee Name" placeholder with id "0".
     */
    ArrayList<String> ar_empId = new ArrayList<String>();
    /**
     * Filled in step with ar_empId, so a spinner position indexes both lists; for example,
     * position 2 is the second employee in the server's array.
     */
    ArrayList<String> ar_empName = new ArrayList<String>();

    /**
     * Reused for every tap, and each Assign overwrites its two keys.
     */
    JSONObject data_asignleeed = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view, so the assign views below can be found. It also
        // queues the details task, whose onPostExecute runs on the main thread only after this
        // method returns, so str_btnFlag is set before onDetailsShown reads it.
        super.onCreate(savedInstanceState);
        ll_assign = (LinearLayout) findViewById(R.id.ll_hodSalesDetails_assign);
        sp_employee = (Spinner) findViewById(R.id.sp_sell_asignLeed_employee);
        btn_assign = (Button) findViewById(R.id.btn_addAssignleed);

        str_btnFlag = getIntent().getStringExtra("btnFlag");
        // The constant sits on the left, so a missing extra (null) simply hides the block.
        if ("0".equals(str_btnFlag)) {
            ll_assign.setVisibility(View.VISIBLE);
        } else {
            ll_assign.setVisibility(View.GONE);
        }

        sp_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for ar_empId only because both lists are rebuilt together
                // with the placeholder at index 0.
                str_empId = ar_empId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // No selection check is made here, so the server receives whichever id str_empId holds at
        // the moment of the tap.
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    data_asignleeed.put("leed_id", str_leed_id);
                    data_asignleeed.put("emp_id", str_empId);
                    Log.d("data", data_asignleeed.toString());
                    // A new task per tap, since an AsyncTask runs only once.
                    Task_empleed task_empleed = new Task_empleed();
                    task_empleed.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The employee list is fetched after the details, so the two tasks never share
     * status1/message1 at the same time.
     */
    @Override
    protected void onDetailsShown() {
        // Only new leads (flag "0") fetch the salespeople; read-only views make no extra request.
        if ("0".equals(str_btnFlag)) {
            Task_empName task_empName = new Task_empName();
            task_empName.execute();
        }
    }

    /**
     * Loads the salespeople; the list starts with a placeholder row whose id is "0".
     */
    private class Task_empName extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // The reset makes a thrown parse leave the failure branch active instead of a stale
            // "1" from the details task.
            status1 = "0";
            // The lists are rebuilt from scratch with the placeholder first, so repeated runs do
            // not duplicate rows.
            ar_empId.clear();
            ar_empName.clear();
            ar_empId.add("0");
            ar_empName.add("Select Employee Name");
            try {
                Getdata get_empName = new Getdata();
                String str_empName = get_empName.getJSONFromUrl(Url_info.main_url + "fetch_emp_sales.php");
                JSONObject job_empName = new JSONObject(str_empName);
                status1 = job_empName.getString(status);
                if (status1.equals("1")) {
                    JSONArray joar_empName = job_empName.getJSONArray("employee");
                    // Each entry's first and last names are joined by a tab; for example, "Asha"
                    // and "Rao" become "Asha\tRao".
                    for (int i = 0; i < joar_empName.length(); i++) {
                        JSONObject jobj_name = joar_empName.getJSONObject(i);
                        ar_empId.add(jobj_name.getString("emp_id"));
                        String fame = jobj_name.getString("emp_fname");
                        String lname = jobj_name.getString("emp_lname");
                        ar_empName.add(fame + "\t" + lname);
                    }
                } else {
                    // On failure the text comes from "msg", not "message" as in New_Details.
                    message1 = job_empName.getString(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The adapter is built only on success, so a failed load leaves the spinner empty and
            // a toast explains why.
            if (status1.equals("1")) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(HOD_Sales_Details.this, android.R.layout.simple_list_item_1, ar_empName);
                sp_employee.setAdapter(adapter);
            } else {
                Toast.makeText(HOD_Sales_Details.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HOD_Sales_Details.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Posts data_asignleeed to leed_reassign.php; on status "1" this screen is closed, Home is
     * opened and the server's text is shown.
     */
    private class Task_empleed extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // The reset keeps an earlier "1" from making a failed reassign look successful.
            status1 = "0";
            try {
                Postdata postdata = new Postdata();
                String strleed = postdata.post(Url_info.main_url + "leed_reassign.php", data_asignleeed.toString());
                JSONObject job_leed = new JSONObject(strleed);
                status1 = job_leed.getString(status);
                // "msg" is read on both outcomes, because the success branch also shows it.
                message1 = job_leed.getString(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (status1.equals("1")) {
                // The toast is raised after finish but still appears, because a toast outlives the
                // activity that created it.
                finish();
                startActivity(new Intent(HOD_Sales_Details.this, Home.class));
                Toast.makeText(HOD_Sales_Details.this, message1, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HOD_Sales_Details.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(HOD_Sales_Details.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
