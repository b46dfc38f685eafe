/*
 * Records a follow-up quote for one sales lead. findViews reads the "Followby" and "leedId" extras
 * from the launching intent and shows the follow-up name. On submit, getValues checks the two
 * price fields, fills user_data with the session's employee id, the lead id, both prices and
 * Welcome's coordinates, and starts Task_salesLeedFollowUp. That task posts the data and opens
 * Home when the status is "1"; otherwise it shows the server's message. The status1 and message1
 * fields carry the result from the background thread to onPostExecute.
 */
package valleza.com.axis.For_Sell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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

import java.util.HashMap;

import org.json.JSONObject;

public class SalesLeed_FollowUp extends AppCompatActivity {


    private static final String status = "status";
    private static final String message = "message";
    /**
     * strfollowby and leedId come from intent extras and are null when the extras are absent;
     * putting a null leedId into user_data removes the "leed_id" key.
     */
    String status1 = "0", message1 = "Try Again", strfollowby, leedId;
    private Button btnSubmitSalesLeedFollUp;
    private EditText edtSalesleedsFollowupBy, edtSalesleedsFollUpFinalPriceForMc, edtSalesleedsFollUpFinalPriceForFluids;
    private String str_SalesleedsFollowupBy, str_SalesleedsFollUpFinalPriceForMc, str_SalesleedsFollUpFinalPriceForFluids;
    JSONObject user_data = new JSONObject();
    SessionManager sessionManager;
    HashMap<String, String> user_details = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_leed__follow_up);

        ActionBar bar = getSupportActionBar();
        bar.setTitle("Follow Up");

        bar.setDisplayShowTitleEnabled(true);

        sessionManager = new SessionManager(this);
        user_details = sessionManager.getUserDetails();
        findViews();




        btnSubmitSalesLeedFollUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValues();
            }
        });


    }

    /**
     * The fields are checked in order and only the first empty one gets an error on each click:
     * with both empty, only the machine price is flagged.
     */
    private void getValues() {

        str_SalesleedsFollUpFinalPriceForMc = edtSalesleedsFollUpFinalPriceForMc.getText().toString().trim();
        str_SalesleedsFollUpFinalPriceForFluids = edtSalesleedsFollUpFinalPriceForFluids.getText().toString().trim();


        if (str_SalesleedsFollUpFinalPriceForMc.length() == 0) {
            edtSalesleedsFollUpFinalPriceForMc.setError("Enter Price");
            edtSalesleedsFollUpFinalPriceForMc.setFocusable(true);
        } else if (str_SalesleedsFollUpFinalPriceForFluids.length() == 0) {
            edtSalesleedsFollUpFinalPriceForFluids.setError("Enter Price");
            edtSalesleedsFollUpFinalPriceForFluids.setFocusable(true);
        } else {

            try {
                user_data.put("emp_id", user_details.get("emp_Id"));
                user_data.put("leed_id", leedId);
                user_data.put("quotation", str_SalesleedsFollUpFinalPriceForMc);
                user_data.put("fluids_quotation", str_SalesleedsFollUpFinalPriceForFluids);
                user_data.put("lat", Welcome.latitude);
                user_data.put("lng", Welcome.longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new task is created on each valid click because an AsyncTask instance can run only
            // once.
            Task_salesLeedFollowUp task_salesLeedFollowUp = new Task_salesLeedFollowUp();
            task_salesLeedFollowUp.execute();

        }
    }

    private void findViews() {
        Intent intent = getIntent();
        strfollowby = intent.getStringExtra("Followby");

        leedId = intent.getStringExtra("leedId");
        edtSalesleedsFollowupBy = (EditText) findViewById(R.id.edt_salesleeds_followup_by);
        edtSalesleedsFollUpFinalPriceForMc = (EditText) findViewById(R.id.edt_salesleedsFollUp_final_price_for_mc);
        edtSalesleedsFollUpFinalPriceForFluids = (EditText) findViewById(R.id.edt_salesleedsFollUp_final_price_for_fluids);
        btnSubmitSalesLeedFollUp = (Button) findViewById(R.id.btn_submit_SalesLeedFollUp);
        edtSalesleedsFollowupBy.setText(strfollowby);
    }

    /**
     * Raw AsyncTask: it takes no parameters and returns null, and it passes its result only
     * through status1 and message1.
     */
    public class Task_salesLeedFollowUp extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            // Resetting the fields first keeps an earlier response's status from deciding this
            // request's outcome.
            status1 = "0";
            message1 = "Try Again";

            try {
                Postdata followup = new Postdata();

                Log.d("FollowUp", user_data.toString());

                // Posts to insert_followup.php. Any exception, including a response that is not
                // JSON, leaves status1 at the "0" set above.
                String data = followup.post(Url_info.main_url + "insert_followup.php", user_data.toString());

                JSONObject jobj_followup = new JSONObject(data);


                status1 = jobj_followup.getString(status);


                // The server's message is read only when the status is not "1".
                if (!status1.equals("1")) {
                    message1 = jobj_followup.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            try {
                // On success Home is opened without finishing this screen, so it stays on the back
                // stack.
                if (status1.equals("1")) {
                    Log.d("FollowUp", "FolllowUp data Inserted");
                    startActivity(new Intent(SalesLeed_FollowUp.this, Home.class));
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(SalesLeed_FollowUp.this, message1, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Errors here are only logged, so if one is thrown before dismiss runs, the dialog
                // stays on screen.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(SalesLeed_FollowUp.this);
            progressDialog.setMessage("Please wait");
            // The non-cancelable dialog blocks further submits until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
