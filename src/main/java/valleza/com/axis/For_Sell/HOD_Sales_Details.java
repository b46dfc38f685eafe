package valleza.com.axis.For_Sell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import valleza.com.axis.CustomAdapter.NewSellDetailsFollowup_adapter;
import valleza.com.axis.Getdata;
import valleza.com.axis.Getter_Setter.GetSet_NewDetailsFollowUp;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sales HOD's view of one lead: details and follow-ups from the server. "btnFlag" "0" (new lead)
 * shows the salesperson spinner and Assign; any other value is read-only.
 */
public class HOD_Sales_Details extends AppCompatActivity {
    private static final String status = "status";
    private static final String message = "message";
    /**
     * fetch_emp_sales.php and leed_reassign.php answer their text under "msg".
     */
    private static final String msg = "msg";

    LinearLayout ll_followup, ll_assign;
    Spinner sp_employee;
    Button btn_assign;
    TextView tv_company, tv_custName, tv_mobile, tv_address, tv_requirement, tv_quotation,
            tv_fluidQuotation, tv_paymentTerm, tv_otherRequirement, tv_datetime;
    RecyclerView lst_followup;
    List<GetSet_NewDetailsFollowUp> listFollowUp;
    NewSellDetailsFollowup_adapter followupAdapter;

    String str_leed_id, str_btnFlag, str_followupTag, str_empId;
    String strCompany, strCustName, strMobile, strAddress, strRequirement, strQuotation,
            strFluidQuotation, strPaymentTerm, strOtherRequirement, strDatetime;
    String status1 = "0", message1 = "Try Again";

    /**
     * Index 0 holds the "Select Employee Name" placeholder with id "0".
     */
    ArrayList<String> ar_empId = new ArrayList<String>();
    ArrayList<String> ar_empName = new ArrayList<String>();

    JSONObject data_user = new JSONObject();
    JSONObject data_asignleeed = new JSONObject();
    SessionManager sessionManager;
    HashMap<String, String> user_details = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hod_sales_details);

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
        str_btnFlag = intent.getStringExtra("btnFlag");

        if ("0".equals(str_btnFlag)) {
            ll_assign.setVisibility(View.VISIBLE);
        } else {
            ll_assign.setVisibility(View.GONE);
        }

        // The employee list is fetched after the details (from Task_leedDetails), so the two
        // tasks never share status1/message1 at the same time.
        Task_leedDetails task_leedDetails = new Task_leedDetails();
        task_leedDetails.execute();

        sp_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_empId = ar_empId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    data_asignleeed.put("leed_id", str_leed_id);
                    data_asignleeed.put("emp_id", str_empId);
                    Log.d("data", data_asignleeed.toString());
                    Task_empleed task_empleed = new Task_empleed();
                    task_empleed.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindControls() {
        ll_followup = (LinearLayout) findViewById(R.id.ll_salesDetails_followup);
        ll_assign = (LinearLayout) findViewById(R.id.ll_hodSalesDetails_assign);
        sp_employee = (Spinner) findViewById(R.id.sp_sell_asignLeed_employee);
        btn_assign = (Button) findViewById(R.id.btn_addAssignleed);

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
        lst_followup.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Fetches the lead's details and its follow-up list; "0" for followup_list hides the section.
     */
    public class Task_leedDetails extends AsyncTask {
        ProgressDialog loginDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            listFollowUp = new ArrayList<>();
            try {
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
                    message1 = leedDetails.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            loginDialog = new ProgressDialog(HOD_Sales_Details.this);
            loginDialog.setMessage("Please wait...");
            loginDialog.setCancelable(false);
            loginDialog.show();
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

                if (str_followupTag.equals("0")) {
                    ll_followup.setVisibility(View.GONE);
                } else {
                    ll_followup.setVisibility(View.VISIBLE);
                    followupAdapter = new NewSellDetailsFollowup_adapter(HOD_Sales_Details.this, listFollowUp);
                    lst_followup.setAdapter(followupAdapter);
                }
            } else {
                Toast.makeText(HOD_Sales_Details.this, message1, Toast.LENGTH_SHORT).show();
            }
            loginDialog.dismiss();

            if ("0".equals(str_btnFlag)) {
                Task_empName task_empName = new Task_empName();
                task_empName.execute();
            }
        }
    }

    /**
     * Loads the salespeople; the list starts with a placeholder row whose id is "0".
     */
    private class Task_empName extends AsyncTask<String, String, String> {
        ProgressDialog loginDialog;

        @Override
        protected String doInBackground(String... params) {
            status1 = "0";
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
                    for (int i = 0; i < joar_empName.length(); i++) {
                        JSONObject jobj_name = joar_empName.getJSONObject(i);
                        ar_empId.add(jobj_name.getString("emp_id"));
                        String fame = jobj_name.getString("emp_fname");
                        String lname = jobj_name.getString("emp_lname");
                        ar_empName.add(fame + "\t" + lname);
                    }
                } else {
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
            if (status1.equals("1")) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(HOD_Sales_Details.this, android.R.layout.simple_list_item_1, ar_empName);
                sp_employee.setAdapter(adapter);
            } else {
                Toast.makeText(HOD_Sales_Details.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            loginDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loginDialog = new ProgressDialog(HOD_Sales_Details.this);
            loginDialog.setMessage("Please wait...");
            loginDialog.setCancelable(false);
            loginDialog.show();
        }
    }

    /**
     * Posts data_asignleeed to leed_reassign.php; on status "1" this screen is closed, Home is
     * opened and the server's text is shown.
     */
    private class Task_empleed extends AsyncTask<String, String, String> {
        ProgressDialog loginDialog;

        @Override
        protected String doInBackground(String... params) {
            status1 = "0";
            try {
                Postdata postdata = new Postdata();
                String strleed = postdata.post(Url_info.main_url + "leed_reassign.php", data_asignleeed.toString());
                JSONObject job_leed = new JSONObject(strleed);
                status1 = job_leed.getString(status);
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
                finish();
                startActivity(new Intent(HOD_Sales_Details.this, Home.class));
                Toast.makeText(HOD_Sales_Details.this, message1, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HOD_Sales_Details.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            loginDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loginDialog = new ProgressDialog(HOD_Sales_Details.this);
            loginDialog.setMessage("Please wait...");
            loginDialog.setCancelable(false);
            loginDialog.show();
        }
    }
}
