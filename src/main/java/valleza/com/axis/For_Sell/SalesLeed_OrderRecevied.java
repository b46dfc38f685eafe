/*
 * Collects an order description and payment terms for the lead whose id arrives in the "leedId"
 * intent extra and posts them as JSON to insert_order.php through Task_orderRecevied. getValues
 * validates both fields, stamps the current date and time, adds the session employee id and
 * Welcome's coordinates to user_data, then starts the task. The outcome comes back through status1
 * and message1; status "1" closes this screen and opens Home. The post is attempted without
 * checking network state.
 */
package valleza.com.axis.For_Sell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;
import valleza.com.axis.Welcome;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Records the order received on a sales lead: the order description and payment terms, sent with
 * the lead id, the current date and time and the location.
 */
public class SalesLeed_OrderRecevied extends AppCompatActivity {

    private static final String status = "status";
    private static final String message = "message";
    /**
     * leedId is set in findViews from the intent and is null if the caller passed no "leedId"
     * extra.
     */
    String status1 = "0", message1 = "Try Again", leedId;
    private Button btnSubmitOrderRecevied;
    private EditText edtOrderReceviedDescription, edtOrderReceviedPaymentTerms;
    private String str_OrderReceviedDescription, str_OrderReceviedPaymentTerms;
    /**
     * Reused across submits; each put overwrites the key of the same name.
     */
    JSONObject user_data = new JSONObject();
    SessionManager sessionManager;
    HashMap<String, String> user_details = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_received);

        ActionBar bar = getSupportActionBar();
        bar.setTitle("Order Received");
        bar.setDisplayShowTitleEnabled(true);

        sessionManager = new SessionManager(this);
        user_details = sessionManager.getUserDetails();
        findViews();

        btnSubmitOrderRecevied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValues();
            }
        });
    }

    private void getValues() {
        str_OrderReceviedDescription = edtOrderReceviedDescription.getText().toString().trim();
        str_OrderReceviedPaymentTerms = edtOrderReceviedPaymentTerms.getText().toString().trim();

        // Description is checked before payment terms, so only the first empty field gets an
        // error.
        if (str_OrderReceviedDescription.length() == 0) {
            edtOrderReceviedDescription.setError("Enter Order Description");
            edtOrderReceviedDescription.setFocusable(true);
        } else if (str_OrderReceviedPaymentTerms.length() == 0) {
            edtOrderReceviedPaymentTerms.setError("Enter Payment Terms");
            edtOrderReceviedPaymentTerms.setFocusable(true);
        } else {
            // Date and time are both taken from the same Calendar instant, so they always describe
            // one moment.
            Calendar c = Calendar.getInstance();
            // Date text is the full month name, a two-digit day and a four-digit year in the
            // device locale; the time below is 12-hour hours and minutes followed by an AM/PM
            // marker.
            SimpleDateFormat cdate = new SimpleDateFormat("MMMM dd, yyyy");
            String o_date = cdate.format(c.getTime());
            String o_time = (String) DateFormat.format("hh:mm aaa", c.getTime());

            try {
                user_data.put("emp_id", user_details.get("emp_Id"));
                user_data.put("leed_id", leedId);
                user_data.put("description", str_OrderReceviedDescription);
                user_data.put("payment_terms", str_OrderReceviedPaymentTerms);
                user_data.put("o_date", o_date);
                user_data.put("o_time", o_time);
                user_data.put("lat", Welcome.latitude);
                user_data.put("lng", Welcome.longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Task_orderRecevied task_orderRecevied = new Task_orderRecevied();
            task_orderRecevied.execute();
        }
    }

    private void findViews() {
        Intent intent = getIntent();
        leedId = intent.getStringExtra("leedId");
        edtOrderReceviedDescription = (EditText) findViewById(R.id.edt_orderRecevied_description);
        edtOrderReceviedPaymentTerms = (EditText) findViewById(R.id.edt_orderRecevied_paymentTerms);
        btnSubmitOrderRecevied = (Button) findViewById(R.id.btn_submit_orderRecevied);
    }

    /**
     * Raw AsyncTask, so doInBackground takes and returns Object; the returned null is ignored and
     * status1 and message1 carry the outcome.
     */
    public class Task_orderRecevied extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            // Reset so a second submit after a failure starts from "0" rather than a stale value.
            status1 = "0";
            try {
                Postdata order = new Postdata();
                Log.d("OrderRecevied", user_data.toString());
                String data = order.post(Url_info.main_url + "insert_order.php", user_data.toString());
                JSONObject jobj_order = new JSONObject(data);
                status1 = jobj_order.getString(status);
                if (!status1.equals("1")) {
                    message1 = jobj_order.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Success closes the form and opens Home; otherwise the form stays filled for another
            // try.
            if (status1.equals("1")) {
                Toast.makeText(SalesLeed_OrderRecevied.this, "Order Added Successfully", Toast.LENGTH_SHORT).show();
                finish();
                startActivity(new Intent(SalesLeed_OrderRecevied.this, Home.class));
            } else {
                Toast.makeText(SalesLeed_OrderRecevied.this, message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SalesLeed_OrderRecevied.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
