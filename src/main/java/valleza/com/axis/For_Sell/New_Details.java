/*
 * Shows one lead fetched from fetch_leed_detail.php and lets the salesperson act on it. onCreate
 * binds the views, reads "leed_id" and "ButtonHide", picks which bottom bar is visible and starts
 * Task_leedDetails. That task fills the text fields and the follow-up list, then calls
 * onDetailsShown for subclasses. Accept and decline both build data_accept and run
 * Task_Accept_declaind against leed_accept.php, while follow up and order received open other
 * screens with the lead id. Every task records its outcome in the shared status1 and message1,
 * which its own onPostExecute reads on the main thread.
 */
package valleza.com.axis.For_Sell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.CustomAdapter.NewSellDetailsFollowup_adapter;
import valleza.com.axis.Getter_Setter.GetSet_NewDetailsFollowUp;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;
import valleza.com.axis.Welcome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Salesperson's view of one lead: details and follow-ups from the server. "ButtonHide" "2" shows
 * accept/decline, "0" shows follow up, order received and decline, "1" shows no buttons.
 * HOD_Sales_Details shows the same lead with its own assign block.
 */
public class New_Details extends AppCompatActivity {
    /**
     * Response keys shared by fetch_leed_detail.php and leed_accept.php.
     */
    private static final String status = "status";
    private static final String message = "message";

    /**
     * ll_bottom_accept holds accept and decline. ll_bottom_other holds follow up, order received
     * and the second decline. ll_followup wraps the follow-up list.
     */
    LinearLayout ll_followup, ll_bottom_accept, ll_bottom_other;
    Button btn_accept, btn_declaind, btn_followUp, btn_orderReceived, btn_otherDeclaind;
    TextView tv_company, tv_custName, tv_mobile, tv_address, tv_requirement, tv_quotation,
            tv_fluidQuotation, tv_paymentTerm, tv_otherRequirement, tv_datetime;
    RecyclerView lst_followup;
    /**
     * Replaced by a new list at the start of each details fetch and handed to the adapter only on
     * success.
     */
    List<GetSet_NewDetailsFollowUp> listFollowUp;
    NewSellDetailsFollowup_adapter followupAdapter;

    /**
     * str_followupTag is "0" when the lead has no follow-ups and "1" when it has; it is set only
     * when the fetch succeeds.
     */
    String str_leed_id, str_buttonHide, str_followupTag;
    String strCompany, strCustName, strMobile, strAddress, strRequirement, strQuotation,
            strFluidQuotation, strPaymentTerm, strOtherRequirement, strDatetime;
    /**
     * Shared by every task here and in HOD_Sales_Details. It starts as "0" and "Try Again", so a
     * request that throws before setting them still shows a failure toast.
     */
    String status1 = "0", message1 = "Try Again";
    JSONObject data_user = new JSONObject();
    /**
     * Rebuilt on each accept or decline, so a decline's "reason" never goes out with a later
     * accept.
     */
    JSONObject data_accept = new JSONObject();
    SessionManager sessionManager;
    HashMap<String, String> user_details = new HashMap<>();
    HelperClass helperClass = new HelperClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, because subclasses call findViewById right after super.onCreate
        // returns.
        setContentView(R.layout.activity_sales_new_details);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        View view = getSupportActionBar().getCustomView();
        ImageView imageButton = (ImageView) view.findViewById(R.id.custAction_back);
        TextView textView = (TextView) view.findViewById(R.id.custAction_title);
        textView.setText("Sales Leed");
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindControls();
        sessionManager = new SessionManager(this);
        user_details = sessionManager.getUserDetails();

        Intent intent = getIntent();
        str_leed_id = intent.getStringExtra("leed_id");
        str_buttonHide = intent.getStringExtra("ButtonHide");

        // For example, "2" shows accept and decline, "0" shows the other bar, and "1", any other
        // value or a missing extra shows neither.
        if ("2".equals(str_buttonHide)) {
            ll_bottom_accept.setVisibility(View.VISIBLE);
            ll_bottom_other.setVisibility(View.GONE);
        } else if ("0".equals(str_buttonHide)) {
            ll_bottom_accept.setVisibility(View.GONE);
            ll_bottom_other.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_accept.setVisibility(View.GONE);
            ll_bottom_other.setVisibility(View.GONE);
        }

        // The fetch starts here, but its result is applied later on the main thread, after
        // onCreate and any subclass onCreate have finished.
        Task_leedDetails task_leedDetails = new Task_leedDetails();
        task_leedDetails.execute();

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    data_accept = new JSONObject();
                    data_accept.put("leed_id", str_leed_id);
                    data_accept.put("emp_id", user_details.get("emp_Id"));
                    // "5" marks acceptance for leed_accept.php, and the decline dialog sends "3"
                    // instead.
                    data_accept.put("status", "5");
                    data_accept.put("lat", Welcome.latitude);
                    data_accept.put("lng", Welcome.longitude);
                    Log.d("Accept", data_accept.toString());
                    Task_Accept_declaind task_accept_declaind = new Task_Accept_declaind();
                    task_accept_declaind.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // One listener serves both decline buttons, so either bar opens the same reason dialog.
        View.OnClickListener declaindListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeclaindDialog();
            }
        };
        btn_declaind.setOnClickListener(declaindListener);
        btn_otherDeclaind.setOnClickListener(declaindListener);

        btn_followUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(New_Details.this, SalesLeed_FollowUp.class);
                intent.putExtra("leedId", str_leed_id);
                // Passes the signed-in user's first and last names, joined by a space, as the
                // follow-up author.
                intent.putExtra("Followby", user_details.get("emp_fname") + " " + user_details.get("emp_lname"));
                startActivity(intent);
            }
        });
        btn_orderReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(New_Details.this, SalesLeed_OrderRecevied.class);
                intent.putExtra("leedId", str_leed_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a non-cancelable reason dialog, so only its own Cancel and Submit buttons close it.
     */
    private void showDeclaindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(New_Details.this);
        View view = LayoutInflater.from(New_Details.this).inflate(R.layout.cust_sell_declaind, null, false);
        builder.setView(view);
        builder.setTitle("Your Reason");
        builder.setCancelable(false);
        // The dialog is created before the listeners are attached and held as final, so both
        // button handlers can dismiss it.
        final AlertDialog dialog = builder.create();

        Button btnSubmit = (Button) view.findViewById(R.id.btn__submit_sell_declained);
        Button btncancel = (Button) view.findViewById(R.id.btn__cancel_sell_declained);
        final EditText ed_Reason = (EditText) view.findViewById(R.id.edt_sell_declained);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = ed_Reason.getText().toString();
                // A whitespace-only reason is rejected, but the untrimmed text is what gets sent.
                if (reason.trim().length() == 0) {
                    ed_Reason.setError("Please Enter Your Reason");
                    ed_Reason.requestFocus();
                } else {
                    // The network is checked only after the reason passes.
                    if (helperClass.isNetworkAvailable(New_Details.this)) {
                        try {
                            data_accept = new JSONObject();
                            data_accept.put("leed_id", str_leed_id);
                            data_accept.put("emp_id", user_details.get("emp_Id"));
                            data_accept.put("status", "3");
                            data_accept.put("reason", reason);
                            data_accept.put("lat", Welcome.latitude);
                            data_accept.put("lng", Welcome.longitude);
                            Log.d("Accept", "_Declind " + data_accept.toString());
                            Task_Accept_declaind task_accept_declaind = new Task_Accept_declaind();
                            task_accept_declaind.execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        helperClass.Toast(New_Details.this, "Connection Not Avaliable");
                    }
                    // The dialog closes after the task starts or after the offline toast, so an
                    // offline user must reopen it and type the reason again.
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    private void bindControls() {
        ll_followup = (LinearLayout) findViewById(R.id.ll_salesDetails_followup);
        ll_bottom_accept = (LinearLayout) findViewById(R.id.ll_salesDetails_acceptBtn);
        ll_bottom_other = (LinearLayout) findViewById(R.id.ll_salesDetails_otherBtn);
        btn_accept = (Button) findViewById(R.id.btn_salesDetails_accept);
        btn_declaind = (Button) findViewById(R.id.btn_salesDetails_declaind);
        btn_followUp = (Button) findViewById(R.id.btn_salesDetails_followUp);
        btn_orderReceived = (Button) findViewById(R.id.btn_salesDetails_orderReceived);
        btn_otherDeclaind = (Button) findViewById(R.id.btn_salesDetails_otherDeclaind);

        tv_company = (TextView) findViewById(R.id.tv_salesDetails_company);
        tv_custName = (TextView) findViewById(R.id.tv_salesDetails_custName);
        tv_mobile = (TextView) findViewById(R.id.tv_salesDetails_mobile);
        tv_address = (TextView) findViewById(R.id.tv_salesDetails_address);
        tv_requirement = (TextView) findViewById(R.id.tv_salesDetails_requirement);
        tv_quotation = (TextView) findViewById(R.id.tv_salesDetails_quotation);
        tv_fluidQuotation = (TextView) findViewById(R.id.tv_salesDetails_fluidQuotation);
        tv_paymentTerm = (TextView) findViewById(R.id.tv_salesDetails_paymentTerm);
        tv_otherRequirement = (TextView) findViewById(R.id.tv_salesDetails_otherRequirement);
        tv_datetime = (TextView) findViewById(R.id.tv_salesDetails_datetime);

        lst_followup = (RecyclerView) findViewById(R.id.list_salesDetails_followup);
        // A vertical, non-reversed layout lists follow-ups top to bottom in server order.
        lst_followup.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Called once the details are on screen; HOD_Sales_Details loads its salespeople here.
     */
    protected void onDetailsShown() {
    }

    /**
     * Fetches the lead's details and its follow-up list; "0" for followup_list hides the section.
     */
    public class Task_leedDetails extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            // A fresh list per run, so a repeated fetch does not append to old follow-ups.
            listFollowUp = new ArrayList<>();
            try {
                // Both ids go into the reused data_user object; each put overwrites the earlier
                // value.
                data_user.put("emp_id", user_details.get("emp_Id"));
                data_user.put("leed_id", str_leed_id);

                Postdata leed_details = new Postdata();
                String data_details = leed_details.post(Url_info.main_url + "fetch_leed_detail.php", data_user.toString());
                JSONObject leedDetails = new JSONObject(data_details);
                status1 = leedDetails.getString(status);
                if (status1.equals("1")) {
                    strCompany = leedDetails.getString("cust_name");
                    strCustName = leedDetails.getString("contact_person");
                    strMobile = leedDetails.getString("mobile");
                    strAddress = leedDetails.getString("address");
                    strRequirement = leedDetails.getString("requirement");
                    strQuotation = leedDetails.getString("quotation");
                    strFluidQuotation = leedDetails.getString("fluids_quotation");
                    strPaymentTerm = leedDetails.getString("payment_term");
                    strOtherRequirement = leedDetails.getString("other_requirement");
                    strDatetime = leedDetails.getString("datetime");

                    // "followup_list" arrives either as the string "0" or as an array. org.json's
                    // getString turns an array into its JSON text, which is never "0", so an empty
                    // array "[]" sets the tag to "1" and shows an empty list.
                    if (leedDetails.getString("followup_list").equals("0")) {
                        str_followupTag = "0";
                    } else {
                        str_followupTag = "1";
                        JSONArray followups = leedDetails.getJSONArray("followup_list");
                        for (int i = 0; i < followups.length(); i++) {
                            JSONObject jobj_followup = followups.getJSONObject(i);
                            GetSet_NewDetailsFollowUp followUp = new GetSet_NewDetailsFollowUp();
                            followUp.setEmp_Name(jobj_followup.getString("emp_name"));
                            followUp.setQuotation(jobj_followup.getString("quotation"));
                            followUp.setFluidQuotation(jobj_followup.getString("fluids_quotation"));
                            followUp.setDatTime(jobj_followup.getString("datetime"));
                            listFollowUp.add(followUp);
                        }
                    }
                } else {
                    // The message is read only on failure, because the success path never shows
                    // it.
                    message1 = leedDetails.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(New_Details.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (status1.equals("1")) {
                tv_company.setText(strCompany);
                tv_custName.setText(strCustName);
                tv_mobile.setText(strMobile);
                tv_address.setText(strAddress);
                tv_requirement.setText(strRequirement);
                tv_quotation.setText(strQuotation);
                tv_fluidQuotation.setText(strFluidQuotation);
                tv_paymentTerm.setText(strPaymentTerm);
                tv_otherRequirement.setText(strOtherRequirement);
                tv_datetime.setText(strDatetime);

                // Safe to read here, because str_followupTag is always set when status1 is "1".
                if (str_followupTag.equals("0")) {
                    ll_followup.setVisibility(View.GONE);
                } else {
                    ll_followup.setVisibility(View.VISIBLE);
                    followupAdapter = new NewSellDetailsFollowup_adapter(New_Details.this, listFollowUp);
                    lst_followup.setAdapter(followupAdapter);
                }
                // The hook runs only after a successful fetch and after the views are filled, so
                // HOD_Sales_Details never loads salespeople for a lead that failed to load.
                onDetailsShown();
            } else {
                Toast.makeText(New_Details.this, message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Posts data_accept to leed_accept.php (status "5" accept, "3" decline with a reason).
     */
    public class Task_Accept_declaind extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            // The reset keeps the "1" left by the details fetch from making a failed accept or
            // decline look successful.
            status1 = "0";
            try {
                Postdata accept = new Postdata();
                String data_result = accept.post(Url_info.main_url + "leed_accept.php", data_accept.toString());
                JSONObject jobj_accept = new JSONObject(data_result);
                status1 = jobj_accept.getString(status);
                // The server text is read only on failure, because success closes the screen
                // without a message.
                if (!status1.equals("1")) {
                    message1 = jobj_accept.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(New_Details.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (status1.equals("1")) {
                // Finishing before opening Home drops this lead from the back stack once its
                // status has changed.
                finish();
                startActivity(new Intent(New_Details.this, Home.class));
            } else {
                Toast.makeText(New_Details.this, message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }
}
