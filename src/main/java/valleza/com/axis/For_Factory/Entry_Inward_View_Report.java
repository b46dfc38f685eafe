/*
 * Shows a list of gate entries for one employee between two dates. onCreate reads the range and
 * type from the intent, shows the range, and starts Task_entryReport when online. The task posts
 * the filter, spreads each returned entry over parallel lists, and on success hands them to the
 * inward or outward adapter. Any intent type other than "inward", null included, is treated as
 * outward.
 */
package valleza.com.axis.For_Factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.CustomAdapter.adapter_entry_inward_viewreport;
import valleza.com.axis.CustomAdapter.adapter_entry_outward_viewreport;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inward or outward gate entries between the "fromDate" and "todate" extras, by the "type" extra.
 */
public class Entry_Inward_View_Report extends AppCompatActivity {
    ListView lst_report;
    TextView tv_range;
    /**
     * Keys read from the server response.
     */
    private static final String status = "status";
    private static final String message = "message";
    /**
     * Starts as failure with a default message, so a reply that cannot be parsed falls to the
     * toast branch.
     */
    String status1 = "0";
    String message1 = "Try Again";
    String str_fromDate, str_toDate, str_type;

    /**
     * Parallel lists in which index i in each one belongs to the same entry. Inward entries fill
     * ar_for_what and ar_pass_on_to, and outward ones fill ar_invoice, ar_sent_through and
     * ar_docket_no. ar_from_whom takes from_w or whom by type, and the rest are filled for both
     * types.
     */
    ArrayList<String> ar_id = new ArrayList<String>();
    ArrayList<String> ar_date = new ArrayList<String>();
    ArrayList<String> ar_time = new ArrayList<String>();
    ArrayList<String> ar_material = new ArrayList<String>();
    ArrayList<String> ar_from_whom = new ArrayList<String>();
    ArrayList<String> ar_for_what = new ArrayList<String>();
    ArrayList<String> ar_pass_on_to = new ArrayList<String>();
    ArrayList<String> ar_invoice = new ArrayList<String>();
    ArrayList<String> ar_sent_through = new ArrayList<String>();
    ArrayList<String> ar_docket_no = new ArrayList<String>();
    ArrayList<String> ar_entry_date = new ArrayList<String>();
    ArrayList<String> ar_entry_time = new ArrayList<String>();

    SessionManager sessionManager;
    HashMap<String, String> userDetails = new HashMap<>();
    JSONObject data_report = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        View view = getSupportActionBar().getCustomView();
        ImageView imgBack = (ImageView) view.findViewById(R.id.custAction_back);
        TextView tv_title = (TextView) view.findViewById(R.id.custAction_title);
        tv_title.setText("Entry Report");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(R.layout.activity_entry_view_report);
        sessionManager = new SessionManager(this);
        userDetails = sessionManager.getUserDetails();

        Intent intent = getIntent();
        // Extras are read as given and may be null; they go unchanged into the request and the
        // range label.
        str_fromDate = intent.getStringExtra("fromDate");
        str_toDate = intent.getStringExtra("todate");
        str_type = intent.getStringExtra("type");

        bindControl();
        // The label shows the raw extras joined with a dash.
        tv_range.setText(str_fromDate + " - " + str_toDate);

        // Offline, the screen shows only the range and a toast; no stored copy is loaded.
        if (HelperClass.isNetworkAvailable(this)) {
            Task_entryReport task_entryReport = new Task_entryReport();
            task_entryReport.execute();
        } else {
            HelperClass.Toast(this, "Connection Not Avaliable");
        }
    }

    private void bindControl() {
        lst_report = (ListView) findViewById(R.id.lst_entry_viewReport);
        tv_range = (TextView) findViewById(R.id.tv_entry_viewReport_range);
    }

    /**
     * Empties every list so that a rerun of the task does not append after the old rows.
     */
    private void ClearArrayList() {
        ar_id.clear();
        ar_date.clear();
        ar_time.clear();
        ar_material.clear();
        ar_from_whom.clear();
        ar_for_what.clear();
        ar_pass_on_to.clear();
        ar_invoice.clear();
        ar_sent_through.clear();
        ar_docket_no.clear();
        ar_entry_date.clear();
        ar_entry_time.clear();
    }

    /**
     * Fetches and parses the report off the UI thread, then builds the list adapter on the UI
     * thread.
     */
    private class Task_entryReport extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // The lists are cleared on the background thread before the request, so each run
            // starts from empty lists.
            ClearArrayList();
            try {
                // The post body carries the employee id from the session, the type, and both dates
                // in the format the caller passed in.
                data_report.put("emp_id", userDetails.get("emp_Id"));
                data_report.put("type", str_type);
                data_report.put("from_date", str_fromDate);
                data_report.put("to_date", str_toDate);
                Log.d("EntryReport", data_report.toString());

                Postdata postdata = new Postdata();
                // The reply must be JSON with status, plus entry_list on success or message
                // otherwise. A parse error leaves status1 at "0".
                String str_report = postdata.post(Url_info.main_url + "fetch_entry_report.php", data_report.toString());
                JSONObject jsonObject = new JSONObject(str_report);
                status1 = jsonObject.getString(status);
                if (status1.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("entry_list");
                    // Example: an inward reply with two entries leaves nine lists at length two,
                    // with ar_invoice, ar_sent_through and ar_docket_no empty.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj_entry = jsonArray.getJSONObject(i);
                        // Only the exact string "inward" takes this branch; every other type reads
                        // the outward field names.
                        if ("inward".equals(str_type)) {
                            ar_date.add(jobj_entry.getString("idate"));
                            ar_time.add(jobj_entry.getString("itime"));
                            ar_material.add(jobj_entry.getString("recieve_material"));
                            ar_from_whom.add(jobj_entry.getString("from_w"));
                            ar_for_what.add(jobj_entry.getString("for_what"));
                            ar_pass_on_to.add(jobj_entry.getString("pass_on_to"));
                        } else {
                            ar_date.add(jobj_entry.getString("odate"));
                            ar_time.add(jobj_entry.getString("otime"));
                            ar_material.add(jobj_entry.getString("material_sent"));
                            ar_from_whom.add(jobj_entry.getString("whom"));
                            ar_invoice.add(jobj_entry.getString("invoice"));
                            ar_sent_through.add(jobj_entry.getString("sent_through"));
                            ar_docket_no.add(jobj_entry.getString("docket_no"));
                        }
                        ar_entry_date.add(jobj_entry.getString("entry_date"));
                        ar_entry_time.add(jobj_entry.getString("entry_time"));
                        ar_id.add(jobj_entry.getString("id"));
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
            // Each adapter gets only the lists its type filled. A status other than "1" shows the
            // server message, or the default if there was none.
            if (status1.equals("1")) {
                if ("inward".equals(str_type)) {
                    adapter_entry_inward_viewreport adapter_inward = new adapter_entry_inward_viewreport(
                            Entry_Inward_View_Report.this, ar_id, ar_date, ar_time, ar_material,
                            ar_from_whom, ar_for_what, ar_pass_on_to, ar_entry_date, ar_entry_time);
                    lst_report.setAdapter(adapter_inward);
                } else {
                    adapter_entry_outward_viewreport adapter_outward = new adapter_entry_outward_viewreport(
                            Entry_Inward_View_Report.this, ar_id, ar_date, ar_time, ar_material,
                            ar_from_whom, ar_invoice, ar_sent_through, ar_docket_no, ar_entry_date, ar_entry_time);
                    lst_report.setAdapter(adapter_outward);
                }
            } else {
                Toast.makeText(Entry_Inward_View_Report.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            // Dismissed last on every path, after the adapter is set or the toast is shown.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Shown before the background work starts and cannot be cancelled by the user, so the
            // screen waits for the result.
            progressDialog = new ProgressDialog(Entry_Inward_View_Report.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
