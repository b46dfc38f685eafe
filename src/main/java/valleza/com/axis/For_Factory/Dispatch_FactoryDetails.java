/*
 * Shows the stored details of one dispatched order. onCreate sets up a custom action bar whose
 * back image closes the screen, reads the "order_id" extra, binds the views and starts
 * Task_pendingDeatils. The task posts the order id as JSON to fetch_order_detail.php on a worker
 * thread and copies the reply's fields into this activity's string fields. On the UI thread it
 * then writes those fields into the TextViews and loads the dispatch image with Picasso, or shows
 * the server's message in a toast. The activity fields are the only channel between the two
 * threads.
 */
package valleza.com.axis.For_Factory;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.Url_info;

import org.json.JSONException;
import org.json.JSONObject;

public class Dispatch_FactoryDetails extends AppCompatActivity {
    /**
     * Written by doInBackground and read by onPostExecute. They stay null until a reply with
     * status "1" has been parsed.
     */
    String order_Id,str_Oid,str_custId,str_custName,str_orderDetails,str_paymentterms,str_oimages;
    String str_empId, str_pendingReason,str_odate,str_oStatus;
    String str_dispatch_detail,str_docket_no,str_supplied_through,str_dispatch_img;
    ImageView img_prodictPending;
    TextView tv_pendingreason,tv_Oid,tv_custName,tv_paymentterms,tv_orderDetails,tv_odate;
    TextView tv_dispatch_detail,tv_docket_no,tv_supplied_through;
    /**
     * Starts at "0", so if the request or parsing fails before a status is read, onPostExecute
     * takes the toast branch and shows message1, "Try Again" by default.
     */
    String status1 = "0";
    String message1 = "Try Again";

    /**
     * Request body for the task. Each put on "order_id" replaces the earlier value, so the object
     * holds only that one key.
     */
    JSONObject Data_User = new JSONObject();
    private static final String status = "status";
    private static final String message = "message";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Action Bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        View view = getSupportActionBar().getCustomView();
        ImageView imageButton = (ImageView) view.findViewById(R.id.custAction_back);
        TextView toolbar_title = (TextView) view.findViewById(R.id.custAction_title);
        toolbar_title.setText("Factory");

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setContentView(R.layout.activity_dispatch__factory_details);

        // The order id is read once here and sent by the task as "order_id".
        order_Id = getIntent().getStringExtra("order_id");


        // Views must be bound before the task starts, because onPostExecute writes into them.
        bindControl();

        Task_pendingDeatils factoryDetails = new Task_pendingDeatils();
        factoryDetails.execute();

    }

    private void bindControl() {
        tv_pendingreason = (TextView) findViewById(R.id.tv_newFcatoryDetails_pendingreason);
        img_prodictPending = (ImageView) findViewById(R.id.img_pending_details);
        tv_Oid = (TextView) findViewById(R.id.tv_newFcatoryDetails_OId);
        tv_custName = (TextView) findViewById(R.id.tv_newFcatoryDetails_custName);
        tv_paymentterms = (TextView) findViewById(R.id.tv_newFcatoryDetails_pterms);
        tv_orderDetails = (TextView) findViewById(R.id.tv_newFcatoryDetails_oDetails);
        tv_odate = (TextView) findViewById(R.id.tv_newFcatoryDetails_Odate);

        tv_dispatch_detail = (TextView) findViewById(R.id.tv_newFcatoryDetails_dispatch_detail);
        tv_docket_no = (TextView) findViewById(R.id.tv_newFcatoryDetails_docket_no);
        tv_supplied_through = (TextView) findViewById(R.id.tv_newFcatoryDetails_supplied_through);
    }

    /**
     * Raw AsyncTask: onPreExecute shows the dialog on the UI thread, doInBackground makes the
     * request on a worker thread, and onPostExecute updates the views back on the UI thread.
     */
    public class Task_pendingDeatils extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {

            try {
                Data_User.put("order_id", order_Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {

                Postdata postdata = new Postdata();

                // The URL is main_url plus the script name. The reply string is parsed as one JSON
                // object.
                String o_details = postdata.post(Url_info.main_url + "fetch_order_detail.php", Data_User.toString());
                JSONObject jobj_fatchOdetails = new JSONObject(o_details);

                // getString throws if a key is absent, and the catch below handles it. With status
                // "1", every field that follows must be present, or parsing stops at the first
                // missing one.
                status1 = jobj_fatchOdetails.getString(status);
                if (status1.equals("1")) {
                    str_Oid = jobj_fatchOdetails.getString("order_id");
                    str_empId = jobj_fatchOdetails.getString("emp_id");
                    str_custId = jobj_fatchOdetails.getString("customer_id");
                    str_custName = jobj_fatchOdetails.getString("cust_name");
                    str_orderDetails = jobj_fatchOdetails.getString("order_detail");
                    str_paymentterms = jobj_fatchOdetails.getString("payment_terms");
                    // This file name is the one later used to build the Picasso URL.
                    str_oimages = jobj_fatchOdetails.getString("dispatch_image");
                    str_pendingReason = jobj_fatchOdetails.getString("pending_reason");
                    str_odate = jobj_fatchOdetails.getString("order_datetime");
                    str_oStatus = jobj_fatchOdetails.getString("order_status");

                    str_dispatch_detail = jobj_fatchOdetails.getString("dispatch_detail");
                    str_docket_no = jobj_fatchOdetails.getString("docket_no");
                    str_supplied_through = jobj_fatchOdetails.getString("supplied_through");
                    str_supplied_through = jobj_fatchOdetails.getString("supplied_through");
                    str_dispatch_img = jobj_fatchOdetails.getString("dispatch_image");

                } else
                    message1 = jobj_fatchOdetails.getString(message);

            } catch (Exception e) {
                // Network and parse failures both end here, and fields parsed before the failure
                // keep their values.
                e.printStackTrace();
            }


            return null;
        }

        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Skips all view work once the activity is closing. isDestroyed exists only from API
            // 17, hence the version check.
            if (isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed())) {
                return;
            }

            if (status1.equals("1")) {
                tv_Oid.setText(str_Oid);
                tv_custName.setText(str_custName);
                tv_paymentterms.setText(str_paymentterms);
                tv_orderDetails.setText(str_orderDetails);
                tv_odate.setText(str_odate);
                tv_pendingreason.setText(str_pendingReason);

                tv_dispatch_detail.setText(str_dispatch_detail);
                tv_docket_no.setText(str_docket_no);
                tv_supplied_through.setText(str_supplied_through);

                // The image URL is img_url + "dispatch/" + file name, so a name "a.jpg" loads
                // img_url + "dispatch/a.jpg".
                Picasso.with(Dispatch_FactoryDetails.this)
                        .load(Url_info.img_url + "dispatch/" + str_oimages)
                        .into(img_prodictPending);

            } else {
                Toast.makeText(Dispatch_FactoryDetails.this, message1, Toast.LENGTH_SHORT).show();
            }
            // Runs on both branches so the non-cancelable dialog from onPreExecute is closed
            // while this screen is still shown.
            progressDialog.dismiss();

        }

        /**
         * The dialog cannot be cancelled by the user, so it stays up until onPostExecute dismisses
         * it.
         */
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Dispatch_FactoryDetails.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

}
