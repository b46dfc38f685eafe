/*
 * Shows one factory order fetched from the server and lets the user either mark it pending with a
 * reason or go on to dispatch it. onCreate reads the order id from the launching intent, binds the
 * views and starts Task_pendingDeatils. That task posts the id, copies the reply's fields into the
 * str_ fields, then fills the text views and loads the image with Picasso. The pending button
 * opens a dialog whose reason goes, with the employee id and the fetched order id, into the same
 * Data_User object the fetch used, and Task_FactoryDetailsPending posts it; on status "1" the
 * screen closes and Home opens. The dispatch button passes the fetched order id to
 * New_FactoryDispatch.
 */
package valleza.com.axis.For_Factory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Pending_FactoryDetails extends AppCompatActivity {
    TextView tv_Oid, tv_custName, tv_paymentterms, tv_orderDetails, tv_odate,tv_pendingreason;
    ImageView img_prodictPending;

    Button btn_f_pending, btn_f_dispatch;
    /**
     * Keys read from each server reply on this screen.
     */
    private static final String status = "status";
    private static final String message = "message";
    /**
     * Shared by both tasks. The pending post resets them to "0" and "Try Again" before it sends, so
     * its failure is not read as the fetch's "1".
     */
    String status1 = "0";
    String message1 = "Try Again";
    /**
     * Order id from the launching intent's "order_id" extra. Only the fetch uses it; the pending
     * post and the dispatch button use str_Oid from the reply instead.
     */
    String order_Id;
    SessionManager sessionManager;
    /**
     * Filled from SessionManager in onCreate. Only its "emp_Id" entry is read, for the pending
     * post.
     */
    HashMap<String, String> user_details = new HashMap<>();
    /**
     * Set by the fetch task on the background thread, and only when the reply's status is "1".
     * They stay null until then, so a pending or dispatch tap before a successful fetch sends a
     * null order id.
     */
    String str_Oid, str_empId, str_custId, str_custName, str_orderDetails, str_paymentterms, str_oimages, str_pendingReason,str_odate,str_oStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom action bar view supplies the "Factory" title and a back icon that just
        // finishes the activity.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        View view = getSupportActionBar().getCustomView();
        ImageView imgAction_back = (ImageView) view.findViewById(R.id.custAction_back);
        TextView tv_Title_ACtionBar = (TextView) view.findViewById(R.id.custAction_title);
        tv_Title_ACtionBar.setText("Factory");

        imgAction_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(R.layout.activity_pending_details);
        sessionManager = new SessionManager(Pending_FactoryDetails.this);
        user_details = sessionManager.getUserDetails();
        order_Id = getIntent().getStringExtra("order_id");

        // bindControl must run before the fetch starts, because the fetch's onPostExecute writes
        // to the views it finds.
        bindControl();
        Task_pendingDeatils task_pendingDeatils = new Task_pendingDeatils();
        task_pendingDeatils.execute();

        btn_f_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built fresh on each tap, so each tap gets its own empty reason
                // field.
                final AlertDialog.Builder decline_dialog = new AlertDialog.Builder(Pending_FactoryDetails.this);
                LayoutInflater inflater = LayoutInflater.from(Pending_FactoryDetails.this);
                View view = inflater.inflate(R.layout.cust_sell_declaind, null, false);
                decline_dialog.setView(view);
                final AlertDialog alertDialog = decline_dialog.create();
                alertDialog.setTitle("Your Reason");
                // Not cancelable, so the dialog closes only through its Cancel button or a
                // successful submit.
                alertDialog.setCancelable(false);

                Button btnAccept = (Button) view.findViewById(R.id.btn__submit_sell_declained);
                Button btncancel = (Button) view.findViewById(R.id.btn__cancel_sell_declained);
                final EditText ed_Reason = (EditText) view.findViewById(R.id.edt_sell_declained);
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String rea = ed_Reason.getText().toString();
                        // A reason made only of spaces counts as empty. The error is shown on the
                        // field, the dialog stays open and nothing is sent.
                        if (rea.trim().length() == 0) {
                            ed_Reason.setError("Please Enter Your Reason");
                        } else {
                            try {
                                // These keys go into the Data_User object the fetch already
                                // filled. order_id is overwritten with the fetched id, and emp_id
                                // and reason are added beside it.
                                Data_User.put("emp_id", user_details.get("emp_Id"));
                                Data_User.put("order_id", str_Oid);
                                Data_User.put("reason", rea);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The dialog is dismissed right after the task starts, and the task's
                            // own progress dialog then blocks the screen until the reply comes.
                            Task_FactoryDetailsPending detailsPending = new Task_FactoryDetailsPending();
                            detailsPending.execute();
                            alertDialog.dismiss();
                        }
                    }
                });
                alertDialog.show();
            }
        });

        btn_f_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // str_Oid is the id from the fetch reply, not the intent's order_Id.
                Intent intent=new Intent(Pending_FactoryDetails.this,New_FactoryDispatch.class);
                intent.putExtra("order_id",str_Oid);
                startActivity(intent);
            }
        });

    }

    /**
     * One request body shared by both tasks. For example, after fetching order 42 it holds only
     * order_id; after a reason is submitted, it holds order_id, emp_id and reason.
     */
    JSONObject Data_User = new JSONObject();

    /**
     * Posts Data_User to insert_pending_reason.php. The progress dialog is shown in onPreExecute
     * on the UI thread and dismissed in onPostExecute whatever the result.
     */
    public class Task_FactoryDetailsPending extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            status1 = "0";
            message1 = "Try Again";
            try {
                Postdata postdata = new Postdata();
                String o_pendingReason = postdata.post(Url_info.main_url+"insert_pending_reason.php", Data_User.toString());
                JSONObject jobj_pendingReason = new JSONObject(o_pendingReason);
                // Any network or parse failure is only logged, leaving status1 and message1 at
                // "0" and "Try Again".
                status1 = jobj_pendingReason.getString(status);
                // message1 is read only for a non-"1" status. If that reply has no message key,
                // getString throws and the toast shows "Try Again".
                if (!status1.equals("1")) {
                    message1 = jobj_pendingReason.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // On success this screen is finished before Home starts, so it is removed from the
            // back stack.
            if (status1.equals("1")) {
                Log.d("PendingReason","Success");
                finish();
                startActivity(new Intent(Pending_FactoryDetails.this, Home.class));
            } else {
                Toast.makeText(Pending_FactoryDetails.this, message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Pending_FactoryDetails.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Finds each view the tasks and listeners use. It runs after setContentView, because before
     * that findViewById would find nothing.
     */
    private void bindControl() {
        tv_pendingreason=(TextView)findViewById(R.id.tv_newFcatoryDetails_pendingreason);
        img_prodictPending = (ImageView) findViewById(R.id.img_pending_details);
        tv_Oid = (TextView) findViewById(R.id.tv_newFcatoryDetails_OId);
        tv_custName = (TextView) findViewById(R.id.tv_newFcatoryDetails_custName);
        tv_paymentterms = (TextView) findViewById(R.id.tv_newFcatoryDetails_pterms);
        tv_orderDetails = (TextView) findViewById(R.id.tv_newFcatoryDetails_oDetails);
        tv_odate = (TextView) findViewById(R.id.tv_newFcatoryDetails_Odate);
        btn_f_pending = (Button) findViewById(R.id.btn_factory_Pending);
        btn_f_dispatch = (Button) findViewById(R.id.btn_factory_dispatch);

    }

    /**
     * Fetches the order named by order_Id from fetch_order_detail.php. status1 is not reset here;
     * it starts at "0", so a request that throws before the status is read leads to a "Try Again"
     * toast.
     */
    public class Task_pendingDeatils extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // order_id is put into the body on the worker thread, just before the body is
                // serialized for the post.
                Data_User.put("order_id", order_Id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Postdata postdata = new Postdata();
                String o_details = postdata.post(Url_info.main_url+"fetch_order_detail.php", Data_User.toString());
                JSONObject jobj_fatchOdetails = new JSONObject(o_details);
                status1 = jobj_fatchOdetails.getString(status);
                // The ten fields are read only on status "1". If one key is missing, getString
                // throws, later fields stay null and status1 stays "1". For example, a missing
                // "payment_terms" leaves the payment terms, date and reason views set to null
                // while the id, customer name and details show.
                if (status1.equals("1")) {
                    str_Oid = jobj_fatchOdetails.getString("order_id");
                    str_empId = jobj_fatchOdetails.getString("emp_id");
                    str_custId = jobj_fatchOdetails.getString("customer_id");
                    str_custName = jobj_fatchOdetails.getString("cust_name");
                    str_orderDetails = jobj_fatchOdetails.getString("order_detail");
                    str_paymentterms = jobj_fatchOdetails.getString("payment_terms");
                    str_oimages = jobj_fatchOdetails.getString("order_image");
                    str_pendingReason= jobj_fatchOdetails.getString("pending_reason");
                    str_odate= jobj_fatchOdetails.getString("order_datetime");
                    str_oStatus= jobj_fatchOdetails.getString("order_status");
                } else {
                    message1 = jobj_fatchOdetails.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (status1.equals("1")) {
                tv_Oid.setText(str_Oid);
                tv_custName.setText(str_custName);
                tv_paymentterms.setText(str_paymentterms);
                tv_orderDetails.setText(str_orderDetails);
                tv_odate.setText(str_odate);
                tv_pendingreason.setText(str_pendingReason);
                // The reply's image path is appended to Url_info.img_url, and Picasso loads it
                // into the ImageView off the UI thread.
                Picasso.with(Pending_FactoryDetails.this).load(Url_info.img_url + str_oimages).into(img_prodictPending);
            } else {
                Toast.makeText(Pending_FactoryDetails.this, message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Pending_FactoryDetails.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
