/*
 * Shows one factory order fetched from the server and lets the user either mark it pending with a
 * reason or open the dispatch screen. onCreate reads the "order_id" and "flag" extras and the
 * session user details, binds the views, then starts Task_FactoryDetails. That task posts the
 * shared Data_User JSON to fetch_order_detail.php, keeps the reply's fields in string fields, and
 * fills the views on the UI thread. The pending button's dialog adds more keys to the same
 * Data_User and runs Task_FactoryDetailsPending, which posts to insert_pending_reason.php. Both
 * tasks report through the shared status1 and message1 fields.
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
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;
import valleza.com.axis.Welcome;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class New_FactoryDetails extends AppCompatActivity {
    ImageView img_newFactory, img_distpatch;
    TextView tv_Oid, tv_custName, tv_paymentterms, tv_orderDetails, tv_odate, tv_pendingReason, tv_distapchDetails, tv_docketNo;
    Button btn_f_pending, btn_f_dispatch;
    TableRow tr_orderimgText, tr_orderimg, tr_pendingReason, tr_dispatchDetails, tr_docketno, tr_dispatchimgText, tr_dispatchImg;
    RelativeLayout rl_bottom;
    /**
     * Shared by both tasks. They start as "0" and "Try Again", and the pending post sets them back
     * to these before it sends, so a failed request or a reply that cannot be parsed still ends in
     * a toast with that text.
     */
    String status1 = "0", message1 = "Try Again";
    private static final String status = "status", message = "message";
    /**
     * Filled only by the fetch task when the reply's status is "1". str_Oid is the order id as the
     * server returns it, and it is what the pending post and the dispatch screen receive; order_Id
     * is the raw intent extra, sent only in the fetch request.
     */
    String str_Oid, str_empId, str_custId, str_custName, str_orderDetails, str_paymentterms, str_oimages, str_odate, str_oStatus,
            str_pendingReason, str_dispatchDetails, strdocketNo, str_dispatchImg, order_Id, str_flagButtton;
    /**
     * One JSON object serves as the request body for both posts. The fetch task puts only
     * "order_id"; the pending dialog later puts emp_id, order_id, reason, lat and lng into the
     * same object, replacing the earlier order_id value.
     */
    JSONObject Data_User = new JSONObject();
    SessionManager sessionManager;
    /**
     * Replaced in onCreate by the session's map; the pending post reads its "emp_Id" entry.
     */
    HashMap<String, String> user_details = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom action bar layout is shown in place of the default title, and its back image
        // simply finishes this activity.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        View view = getSupportActionBar().getCustomView();
        ImageView imgBack = (ImageView) view.findViewById(R.id.custAction_back);
        TextView tv_title = (TextView) view.findViewById(R.id.custAction_title);
        tv_title.setText("Factory");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout must be set before bindControl runs, because every findViewById there
        // searches this content view.
        setContentView(R.layout.activity_new__factory_details);
        sessionManager = new SessionManager(this);
        user_details = sessionManager.getUserDetails();
        Intent intent = getIntent();
        order_Id = intent.getStringExtra("order_id");
        // The flag decides whether the action buttons show. Pending_Factory passes "0".
        str_flagButtton = intent.getStringExtra("flag");
        bindControl();
        // The fetch runs off the UI thread, so the visibility choice below happens at once and the
        // fields fill in later in onPostExecute.
        Task_FactoryDetails factoryDetails = new Task_FactoryDetails();
        factoryDetails.execute();
        // Only the exact string "0" shows the bottom bar with the pending and dispatch buttons;
        // any other value hides it.
        if (str_flagButtton.equals("0")) {
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.GONE);
        }

        /*Button For pending*/
        btn_f_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(New_FactoryDetails.this);
                LayoutInflater inflater = LayoutInflater.from(New_FactoryDetails.this);
                View view = inflater.inflate(R.layout.cust_sell_declaind, null, false);
                dialog.setView(view);
                final AlertDialog dialog1 = dialog.create();
                dialog1.setTitle("Your Reason");
                // Not cancelable, so the dialog closes only through its submit or cancel button.
                dialog1.setCancelable(false);
                final Button btnAccept = (Button) view.findViewById(R.id.btn__submit_sell_declained);
                final Button btncancel = (Button) view.findViewById(R.id.btn__cancel_sell_declained);
                final EditText ed_Reason = (EditText) view.findViewById(R.id.edt_sell_declained);
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
                btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String reason = ed_Reason.getText().toString();
                        // A reason made only of spaces, such as "   ", has trimmed length 0 and
                        // gets the field error instead of a post. A valid reason is sent
                        // untrimmed.
                        if (reason.trim().length() == 0) {
                            ed_Reason.setError("Please Enter Your Reason");
                        } else {
                            try {
                                Data_User.put("emp_id", user_details.get("emp_Id"));
                                // The server's order id from the fetch reply goes here, not the
                                // intent extra.
                                Data_User.put("order_id", str_Oid);
                                Data_User.put("reason", reason);
                                // The coordinates are read from Welcome's static fields at the
                                // moment of the click.
                                Data_User.put("lat", Welcome.latitude);
                                Data_User.put("lng",Welcome.longitude);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Task_FactoryDetailsPending detailsPending = new Task_FactoryDetailsPending();
                            detailsPending.execute();
                            // The reason dialog closes right away, and the task's own progress
                            // dialog covers the request.
                            dialog1.dismiss();
                        }
                    }
                });
                dialog1.show();
            }
        });
        btn_f_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(New_FactoryDetails.this, New_FactoryDispatch.class);
                // The dispatch screen gets the server-returned order id, which stays null until a
                // fetch has succeeded; the empty-string prefix logs that as "null" instead of a crash.
                intent.putExtra("order_id", str_Oid);
                Log.d("OrderId", "" + str_Oid);
                startActivity(intent);
            }
        });
    }

    /**
     * Caches every view the tasks later touch. Each id must exist in
     * activity_new__factory_details, or the field stays null.
     */
    private void bindControl() {
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        img_newFactory = (ImageView) findViewById(R.id.img_newFcatory_details);
        tv_Oid = (TextView) findViewById(R.id.tv_newFcatoryDetails_OId);
        tv_custName = (TextView) findViewById(R.id.tv_newFcatoryDetails_custName);
        tv_paymentterms = (TextView) findViewById(R.id.tv_newFcatoryDetails_pterms);
        tv_orderDetails = (TextView) findViewById(R.id.tv_newFcatoryDetails_oDetails);
        tv_odate = (TextView) findViewById(R.id.tv_newFcatoryDetails_Odate);

        btn_f_pending = (Button) findViewById(R.id.btn_factory_Pending);
        btn_f_dispatch = (Button) findViewById(R.id.btn_factory_dispatch);
        /*Dispatch Details*/
        tv_pendingReason = (TextView) findViewById(R.id.tv_newFcatoryDetails_pendingReason_name);
        tv_distapchDetails = (TextView) findViewById(R.id.tv_newFcatoryDetails_dispatch_detail);
        tv_docketNo = (TextView) findViewById(R.id.tv_newFcatoryDetails_docket_no);
        img_distpatch = (ImageView) findViewById(R.id.img_newFcatory_details_dispatchimg);
        /*Table Row Control*/
        tr_orderimgText = (TableRow) findViewById(R.id.ll_orderImageText);
        tr_orderimg = (TableRow) findViewById(R.id.ll_orderImg);
        tr_pendingReason = (TableRow) findViewById(R.id.ll_pendingReason);
        tr_dispatchDetails = (TableRow) findViewById(R.id.ll_dispatch_detail);
        tr_docketno = (TableRow) findViewById(R.id.ll_docket_no);
        tr_dispatchimgText = (TableRow) findViewById(R.id.ll_dispatchrImageText);
        tr_dispatchImg = (TableRow) findViewById(R.id.ll_dispatchImg);
    }

    /**
     * Loads the order details. The network call runs in doInBackground, and all view updates wait
     * for onPostExecute on the UI thread.
     */
    public class Task_FactoryDetails extends AsyncTask {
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
                // The JSON body is sent as a string. The reply must be a JSON object carrying
                // "status", and on success every order field read below.
                String o_details = postdata.post(Url_info.main_url + "fetch_order_detail.php", Data_User.toString());
                JSONObject jobj_fatchOdetails = new JSONObject(o_details);
                // If the post, the parse or the "status" read throws, status1 keeps its earlier
                // value, which starts as "0", and the UI shows message1 instead.
                status1 = jobj_fatchOdetails.getString(status);
                if (status1.equals("1")) {
                    str_Oid = jobj_fatchOdetails.getString("order_id");
                    str_empId = jobj_fatchOdetails.getString("emp_id");
                    str_custId = jobj_fatchOdetails.getString("customer_id");
                    str_custName = jobj_fatchOdetails.getString("cust_name");
                    str_orderDetails = jobj_fatchOdetails.getString("order_detail");
                    str_paymentterms = jobj_fatchOdetails.getString("payment_terms");
                    str_oimages = jobj_fatchOdetails.getString("order_image");
                    str_odate = jobj_fatchOdetails.getString("order_datetime");
                    str_oStatus = jobj_fatchOdetails.getString("order_status");
                    str_pendingReason = jobj_fatchOdetails.getString("pending_reason");
                    str_dispatchDetails = jobj_fatchOdetails.getString("dispatch_detail");
                    strdocketNo = jobj_fatchOdetails.getString("docket_no");
                    str_dispatchImg = jobj_fatchOdetails.getString("dispatch_image");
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
            // Each optional section below follows the same rule: a null or empty value hides its
            // row, and anything else shows the row with that value. For example, pending_reason ""
            // hides the reason row, while docket_no "D1" shows "D1".
            if (status1.equals("1")) {
                tv_Oid.setText(str_Oid);
                tv_custName.setText(str_custName);
                tv_paymentterms.setText(str_paymentterms);
                tv_orderDetails.setText(str_orderDetails);
                tv_odate.setText(str_odate);
                // An image section has two rows, a label row and the picture row, and both hide or
                // show together.
                if(str_oimages ==null || str_oimages.length()==0){
                    tr_orderimg.setVisibility(View.GONE);
                    tr_orderimgText.setVisibility(View.GONE);

                }else{
                    tr_orderimg.setVisibility(View.VISIBLE);
                tr_orderimgText.setVisibility(View.VISIBLE);
                // The image URL is the image base plus the "order/" folder plus the file name from
                // the reply. The logo shows until the download finishes.
                Picasso.with(New_FactoryDetails.this).load(Url_info.img_url + "order/" + str_oimages).
                        placeholder(R.drawable.logo).
                        into(img_newFactory);
                }
                if(str_pendingReason ==null || str_pendingReason.length()==0){
                    tr_pendingReason.setVisibility(View.GONE);
                    
                }else{
                    tr_pendingReason.setVisibility(View.VISIBLE);
                    tv_pendingReason.setText(str_pendingReason);
                }
                if(str_dispatchDetails==null || str_dispatchDetails.length()==0){
                    tr_dispatchDetails.setVisibility(View.GONE);

                }else{
                    tr_dispatchDetails.setVisibility(View.VISIBLE);
                    tv_distapchDetails.setText(str_dispatchDetails);
                }

                if(strdocketNo ==null || strdocketNo.length()==0){
                    tr_docketno.setVisibility(View.GONE);

                }else{
                    tr_docketno.setVisibility(View.VISIBLE);
                    tv_docketNo.setText(strdocketNo);
                }
                if(str_dispatchImg ==null|| str_dispatchImg.length()==0){
                    tr_dispatchImg.setVisibility(View.GONE);
                    tr_dispatchimgText.setVisibility(View.GONE);

                }else{
                    tr_dispatchImg.setVisibility(View.VISIBLE);
                    tr_dispatchimgText.setVisibility(View.VISIBLE);
                    // Dispatch pictures come from the "dispatch/" folder under the same image
                    // base.
                    Picasso.with(New_FactoryDetails.this).load(Url_info.img_url + "dispatch/" + str_dispatchImg).
                            placeholder(R.drawable.logo).
                            into(img_distpatch);
                }

            } else {
                // The toast shows the server's message when one was read, otherwise the default
                // "Try Again".
                Toast.makeText(New_FactoryDetails.this, message1, Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed in both branches, so a failed fetch does not leave the
            // non-cancelable spinner up.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts. Because it cannot be cancelled,
            // it blocks input until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(New_FactoryDetails.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Sends the pending reason that the dialog stored in Data_User, then leaves for Home on
     * success.
     */
    public class Task_FactoryDetailsPending extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            status1 = "0";
            message1 = "Try Again";
            try {
                Postdata postdata = new Postdata();
                // Logs the full request body, including the reason and coordinates, before
                // sending.
                Log.d("Accept", "insert_pending_reason :\t" + Data_User.toString());
                String o_pendingReason = postdata.post(Url_info.main_url + "insert_pending_reason.php", Data_User.toString());
                JSONObject jobj_pendingReason = new JSONObject(o_pendingReason);
                status1 = jobj_pendingReason.getString(status);
                // The server message is read only for a non-"1" status. On success, message1 keeps
                // "Try Again", which is not shown.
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
            if (status1.equals("1")) {
                Log.d("PendingReason","Success");
                // Finishing first takes this screen off the back stack, so pressing back from Home
                // does not return to the order that was just marked pending.
                finish();
                startActivity(new Intent(New_FactoryDetails.this,Home.class));
            } else {
                Toast.makeText(New_FactoryDetails.this, message1, Toast.LENGTH_SHORT).show();
            }
            // Dismissed in both outcomes, including after finish, so no window is left showing.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(New_FactoryDetails.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
