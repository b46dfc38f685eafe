/*
 * Builds a sales-lead form whose source spinner is filled either by Task_source, which posts the
 * session employee id to fetch_source.php, or by offline_SourceList, which reads the local source
 * table. The spinner listener copies the id at the picked position from ar_sourceId into
 * str_sourceId, so ar_sourceId and ar_sourceName must stay index-aligned with the adapter. On
 * submit, getvalue checks source and company, then either fills data_leed and runs Task_insertLeed
 * or, without network, stores the lead locally and goes straight to Home. Both tasks report
 * through the shared status1 and message1 fields, which onPostExecute reads on the UI thread.
 */
package valleza.com.axis.For_Sell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;
import valleza.com.axis.Welcome;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for a new sales lead. Lead sources come from the server when a network is available (and
 * are cached locally), otherwise from the local cache. The lead is posted online or stored
 * locally for Home to upload.
 */
public class SalesLeed_Insert extends AppCompatActivity {
    /**
     * Keys read from every server reply; if a reply lacks one, getString throws JSONException,
     * which each task catches, so status1 keeps whatever value it held before.
     */
    private static final String status = "status";
    private static final String message = "message";

    Spinner sp_salesLeed_source;
    EditText edt_salesLeed_company, edt_salesLeed_customer, edt_salesLeed_contact, edt_salesLeed_address,
            edt_salesLeed_requirements, edt_salesLeed_quotation, edt_salesLeed_fluidQuotation,
            edt_salesLeed_paymentTerms, edt_salesLeed_otherRequirements;
    Button btn_salesLeed_submit;

    String str_sourceId, str_company, str_customer, str_contact, str_address, str_requirements,
            str_quotation, str_fluidQuotation, str_paymentTerms, str_otherRequirements;
    /**
     * Shared by both tasks: status1 is "1" only after a reply with that status, and message1 keeps
     * its default text until a reply with another status supplies its own message.
     */
    String status1 = "0", message1 = "Try Again";

    /**
     * Index 0 holds the "Select Source" placeholder with id "0".
     */
    ArrayList<String> ar_sourceId = new ArrayList<>();
    /**
     * Display names in the same order as ar_sourceId; the adapter shows this list, so spinner
     * position i maps to ar_sourceId.get(i).
     */
    ArrayList<String> ar_sourceName = new ArrayList<>();

    /**
     * Request body for Task_source only; it carries just emp_id.
     */
    JSONObject user_data = new JSONObject();
    /**
     * Reused on each submit; put replaces any key of the same name, so every key is rewritten
     * before each post.
     */
    JSONObject data_leed = new JSONObject();
    DatabaseHandler databaseHandler;
    SessionManager sessionManager;
    /**
     * Session values; emp_Id from here is sent as emp_id in every request and in the local insert.
     */
    HashMap<String, String> user_details = new HashMap<>();
    HelperClass helperClass = new HelperClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_leed_insert);

        ActionBar bar = getSupportActionBar();
        bar.setTitle("Sales Leed");
        bar.setDisplayShowTitleEnabled(true);

        databaseHandler = new DatabaseHandler(this);
        sessionManager = new SessionManager(this);
        user_details = sessionManager.getUserDetails();
        bindControl();

        // Network is checked only once, at creation; the list loaded here stays even if the
        // connection changes later.
        if (helperClass.isNetworkAvailable(this)) {
            Task_source task_source = new Task_source();
            task_source.execute();
        } else {
            offline_SourceList();
        }

        sp_salesLeed_source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder with id "0", which getvalue treats as no source;
                // until an adapter is set and an item picked, str_sourceId stays null and is
                // rejected too.
                str_sourceId = ar_sourceId.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_salesLeed_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getvalue();
            }
        });
    }

    /**
     * Rebuilds both lists from the cached SourceId and SourceName columns after re-adding the
     * placeholder at index 0; if the cursor is null, neither the lists nor the spinner are
     * touched, so at creation the spinner has no adapter.
     */
    private void offline_SourceList() {
        Cursor cursor = databaseHandler.get_SourceName();
        if (cursor != null) {
            ar_sourceId.clear();
            ar_sourceName.clear();
            ar_sourceId.add("0");
            ar_sourceName.add("Select Source");
            // moveToFirst returns false on an empty cache, leaving only the placeholder, so the
            // source check in getvalue can never pass.
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    ar_sourceId.add(cursor.getString(cursor.getColumnIndex("SourceId")));
                    ar_sourceName.add(cursor.getString(cursor.getColumnIndex("SourceName")));
                    cursor.moveToNext();
                }
            }
            ArrayAdapter<String> ar_source_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ar_sourceName);
            sp_salesLeed_source.setAdapter(ar_source_adapter);
        }
    }

    /**
     * Reads every field trimmed, then validates source before company and shows only the first
     * failure; the remaining fields may be empty.
     */
    private void getvalue() {
        str_company = edt_salesLeed_company.getText().toString().trim();
        str_customer = edt_salesLeed_customer.getText().toString().trim();
        str_contact = edt_salesLeed_contact.getText().toString().trim();
        str_address = edt_salesLeed_address.getText().toString().trim();
        str_requirements = edt_salesLeed_requirements.getText().toString().trim();
        str_quotation = edt_salesLeed_quotation.getText().toString().trim();
        str_fluidQuotation = edt_salesLeed_fluidQuotation.getText().toString().trim();
        str_paymentTerms = edt_salesLeed_paymentTerms.getText().toString().trim();
        str_otherRequirements = edt_salesLeed_otherRequirements.getText().toString().trim();

        // Null covers the case where no item has been selected yet.
        if (str_sourceId == null || str_sourceId.equals("0")) {
            Toast.makeText(this, "Please Select Source", Toast.LENGTH_SHORT).show();
        } else if (str_company.length() == 0) {
            edt_salesLeed_company.setError("Fillup Company Name");
            edt_salesLeed_company.setFocusable(true);
        } else {
            // Network is checked again at submit time, so a lead can be stored locally even when
            // its source list came from the server.
            if (helperClass.isNetworkAvailable(this)) {
                try {
                    data_leed.put("emp_id", user_details.get("emp_Id"));
                    data_leed.put("source_id", str_sourceId);
                    data_leed.put("contact_person", str_company);
                    data_leed.put("cust_name", str_customer);
                    data_leed.put("mobile", str_contact);
                    data_leed.put("address", str_address);
                    data_leed.put("requirement", str_requirements);
                    data_leed.put("quotation", str_quotation);
                    data_leed.put("fluids_quotation", str_fluidQuotation);
                    data_leed.put("payment_term", str_paymentTerms);
                    data_leed.put("other_requirement", str_otherRequirements);
                    // Coordinates are whatever Welcome holds in its static fields at the moment of
                    // submit.
                    data_leed.put("lat", Welcome.latitude);
                    data_leed.put("lng", Welcome.longitude);
                    // A new task per submit, since an AsyncTask instance can run only once; the
                    // form stays open until the reply arrives.
                    Task_insertLeed task_insertLeed = new Task_insertLeed();
                    task_insertLeed.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Offline path: the lead is stored with the same values the online payload would
                // carry, and the screen closes at once without a toast.
                databaseHandler.insert_salesLeed(user_details.get("emp_Id"), str_sourceId, str_company, str_customer,
                        str_contact, str_address, str_requirements, str_quotation, str_fluidQuotation,
                        str_paymentTerms, str_otherRequirements, Welcome.latitude, Welcome.longitude);
                // finish only marks this activity to close, so the following startActivity still
                // runs from it.
                finish();
                startActivity(new Intent(this, Home.class));
            }
        }
    }

    private void bindControl() {
        sp_salesLeed_source = (Spinner) findViewById(R.id.sp_salesLeed_source);
        edt_salesLeed_company = (EditText) findViewById(R.id.edt_salesLeed_company);
        edt_salesLeed_customer = (EditText) findViewById(R.id.edt_salesLeed_customer);
        edt_salesLeed_contact = (EditText) findViewById(R.id.edt_salesLeed_contact);
        edt_salesLeed_address = (EditText) findViewById(R.id.edt_salesLeed_address);
        edt_salesLeed_requirements = (EditText) findViewById(R.id.edt_salesLeed_requirements);
        edt_salesLeed_quotation = (EditText) findViewById(R.id.edt_salesLeed_quotation);
        edt_salesLeed_fluidQuotation = (EditText) findViewById(R.id.edt_salesLeed_fluidQuotation);
        edt_salesLeed_paymentTerms = (EditText) findViewById(R.id.edt_salesLeed_paymentTerms);
        edt_salesLeed_otherRequirements = (EditText) findViewById(R.id.edt_salesLeed_otherRequirements);
        btn_salesLeed_submit = (Button) findViewById(R.id.btn_salesLeed_submit);
    }

    /**
     * Fetches the lead sources and replaces the local cache with them.
     */
    private class Task_source extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // The placeholder goes in first so index 0 always holds id "0" whether or not the
            // fetch succeeds.
            ar_sourceId.clear();
            ar_sourceName.clear();
            ar_sourceId.add("0");
            ar_sourceName.add("Select Source");
            try {
                user_data.put("emp_id", user_details.get("emp_Id"));
                Postdata get_source = new Postdata();
                String str_source = get_source.post(Url_info.main_url + "fetch_source.php", user_data.toString());
                JSONObject job_source = new JSONObject(str_source);
                status1 = job_source.getString(status);
                if (status1.equals("1")) {
                    // The cache is wiped only after a status "1" reply, so a failed fetch keeps
                    // the previous rows for offline use; a JSONException inside the loop leaves
                    // only the rows written before it.
                    databaseHandler.delete_souceName();
                    JSONArray array = job_source.getJSONArray("source");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj_source = array.getJSONObject(i);
                        String sourceId = jobj_source.getString("source_id");
                        String sourceName = jobj_source.getString("source_name");
                        ar_sourceId.add(sourceId);
                        ar_sourceName.add(sourceName);
                        databaseHandler.insert_SourceName(sourceId, sourceName);
                    }
                } else {
                    // message1 is set only on a non-"1" status; a parse failure keeps the earlier
                    // text.
                    message1 = job_source.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On failure no adapter is set, so at creation the spinner stays empty and no source
            // can be chosen.
            if (status1.equals("1")) {
                ArrayAdapter<String> ar_adapter_source = new ArrayAdapter<String>(SalesLeed_Insert.this, android.R.layout.simple_list_item_1, ar_sourceName);
                sp_salesLeed_source.setAdapter(ar_adapter_source);
            } else {
                Toast.makeText(SalesLeed_Insert.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            // Dismissed on both paths; the dialog is created in onPreExecute on the UI thread
            // before the background work starts.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SalesLeed_Insert.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the form cannot be used until the reply is handled.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Posts data_leed to insert_leed.php; on status "1" this screen is closed and Home is opened.
     */
    private class Task_insertLeed extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // Reset so a "1" left behind by Task_source cannot make a failed insert look
            // successful.
            status1 = "0";
            try {
                Postdata p_data = new Postdata();
                // Logs the full payload under the tag "data" before posting it.
                Log.d("data", data_leed.toString());
                String data_insert = p_data.post(Url_info.main_url + "insert_leed.php", data_leed.toString());
                JSONObject jobj_leed = new JSONObject(data_insert);
                status1 = jobj_leed.getString(status);
                if (!status1.equals("1")) {
                    message1 = jobj_leed.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Success closes the form and opens Home; on failure the form stays filled so the user
            // can submit again.
            if (status1.equals("1")) {
                Toast.makeText(SalesLeed_Insert.this, "Leed Added Successfully", Toast.LENGTH_SHORT).show();
                finish();
                startActivity(new Intent(SalesLeed_Insert.this, Home.class));
            } else {
                Toast.makeText(SalesLeed_Insert.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SalesLeed_Insert.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
