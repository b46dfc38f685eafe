/*
 * Collects three dispatch fields for the order named by the "order_id" extra and posts them to
 * insert_dispatch.php, together with the session's employee id and Welcome's static latitude and
 * longitude. The submit handler validates the fields, fills the shared Data_User object and starts
 * Task_FactoryDispatch. That task sends the object on a background thread and writes its outcome
 * into status1 and message1, which its onPostExecute then reads on the main thread. A "1" status
 * closes the screen and opens Home, and any other result keeps the form open and shows a toast.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;
import valleza.com.axis.Welcome;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatch form for one factory order (the "order_id" extra); online only.
 */
public class New_FactoryDispatch extends AppCompatActivity {
    EditText ed_dispatchDetail, ed_docketNo, ed_suppliedThrough;
    Button btn_submit;
    /**
     * These start as "0" and "Try Again", so if the request or the parse throws before "status" is
     * read, onPostExecute takes the failure branch and shows "Try Again".
     */
    String status1 = "0", message1 = "Try Again";
    private static final String status = "status", message = "message";
    String order_Id, str_dispatchDetail, str_docketNo, str_suppliedThrough;
    /**
     * One object serves the whole activity, and each submit's put calls overwrite the same seven
     * keys, so a resubmit after a failure sends the current field values.
     */
    JSONObject Data_User = new JSONObject();
    SessionManager sessionManager;
    /**
     * Replaced in onCreate by the session map, from which the submit handler reads "emp_Id".
     */
    HashMap<String, String> user_details = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The form layout is set before bindControl, because findViewById finds nothing until a
        // content view exists.
        setContentView(R.layout.activity_new_factory_dispatch);
        sessionManager = new SessionManager(this);
        user_details = sessionManager.getUserDetails();
        // If the extra is absent this is null, and org.json's put with a null value removes the
        // "order_id" key instead of sending it.
        order_Id = getIntent().getStringExtra("order_id");
        bindControl();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only entry count as empty in the checks below.
                str_dispatchDetail = ed_dispatchDetail.getText().toString().trim();
                str_docketNo = ed_docketNo.getText().toString().trim();
                str_suppliedThrough = ed_suppliedThrough.getText().toString().trim();
                // The checks run top to bottom and stop at the first empty field, so only one
                // error shows per tap; with docket and supplied-through both blank, only the
                // docket field is flagged.
                if (str_dispatchDetail.length() == 0) {
                    ed_dispatchDetail.setError("Enter Dispatch Detail");
                    ed_dispatchDetail.setFocusable(true);
                } else if (str_docketNo.length() == 0) {
                    ed_docketNo.setError("Enter Docket No");
                    ed_docketNo.setFocusable(true);
                } else if (str_suppliedThrough.length() == 0) {
                    ed_suppliedThrough.setError("Enter Supplied Through");
                    ed_suppliedThrough.setFocusable(true);
                } else if (!HelperClass.isNetworkAvailable(New_FactoryDispatch.this)) {
                    HelperClass.Toast(New_FactoryDispatch.this, "Connection Not Avaliable");
                } else {
                    // A failing put is only logged, and the task still runs with whatever keys
                    // were set.
                    try {
                        Data_User.put("emp_id", user_details.get("emp_Id"));
                        Data_User.put("order_id", order_Id);
                        Data_User.put("dispatch_detail", str_dispatchDetail);
                        Data_User.put("docket_no", str_docketNo);
                        Data_User.put("supplied_through", str_suppliedThrough);
                        Data_User.put("lat", Welcome.latitude);
                        Data_User.put("lng", Welcome.longitude);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A fresh task is built on every tap because an AsyncTask instance can be
                    // executed only once.
                    Task_FactoryDispatch task_factoryDispatch = new Task_FactoryDispatch();
                    task_factoryDispatch.execute();
                }
            }
        });
    }

    private void bindControl() {
        ed_dispatchDetail = (EditText) findViewById(R.id.ed_factoryDispatch_dispatchDetail);
        ed_docketNo = (EditText) findViewById(R.id.ed_factoryDispatch_docketNo);
        ed_suppliedThrough = (EditText) findViewById(R.id.ed_factoryDispatch_suppliedThrough);
        btn_submit = (Button) findViewById(R.id.btn_factoryDispatch_submit);
    }

    /**
     * Posts the dispatch; on status "1" closes this screen and opens Home, otherwise toasts the
     * server message.
     */
    public class Task_FactoryDispatch extends AsyncTask {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so it spans exactly one request.
         */
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                Postdata postdata = new Postdata();
                Log.d("Dispatch", "insert_dispatch :\t" + Data_User.toString());
                // The response body is parsed as a JSON object; an empty or non-JSON reply throws,
                // is caught below, and leaves status1 at its earlier value.
                String o_dispatch = postdata.post(Url_info.main_url + "insert_dispatch.php", Data_User.toString());
                JSONObject jobj_dispatch = new JSONObject(o_dispatch);
                status1 = jobj_dispatch.getString(status);
                // The message is read only on failure, because the success branch never shows it.
                if (!status1.equals("1")) {
                    message1 = jobj_dispatch.getString(message);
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
                // Finishing before starting Home removes this form from the back stack, so Back
                // from Home does not return to a submitted dispatch.
                finish();
                startActivity(new Intent(New_FactoryDispatch.this, Home.class));
            } else {
                Toast.makeText(New_FactoryDispatch.this, message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(New_FactoryDispatch.this);
            progressDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, which keeps the user from tapping submit again while
            // a request is in flight.
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
