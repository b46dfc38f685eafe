/*
 * Signs an employee in. The login button runs fatchValues, which checks that the email and
 * password are non-empty and that a connection exists. It then puts both into data_login and
 * starts Task_login. On status "1", the task copies seven employee fields from the reply;
 * otherwise onPostExecute shows the server's message. status1 and message1 carry the result from
 * the background thread to that callback.
 */
package valleza.com.axis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen: email and password go to login.php; on success the employee is stored in the
 * session and Home opens.
 */
public class MainActivity extends AppCompatActivity {
    private Button btn_login;
    private EditText ed_email, ed_password;
    SessionManager sessionManager;
    private String mstr_email, mstr_password;
    /**
     * Employee fields from a successful reply, held until onPostExecute passes them to
     * createLoginSession in this order.
     */
    private String str_empId, str_fname, str_lname, str_email, str_image, str_type, str_designation;
    private static final String status = "status";
    private static final String message = "message";
    /**
     * A field, so each attempt overwrites the same two keys.
     */
    JSONObject data_login = new JSONObject();
    String status1 = "0", message1 = "Try Again";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        findViews();
        sessionManager = new SessionManager(this);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fatchValues();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure. Because connectivity is checked here,
     * no task starts while offline.
     */
    private void fatchValues() {
        mstr_email = ed_email.getText().toString().trim();
        mstr_password = ed_password.getText().toString().trim();
        if (mstr_email.length() == 0) {
            ed_email.setError("Enter Email");
            ed_email.setFocusable(true);
        } else if (mstr_password.length() == 0) {
            ed_password.setError("Enter Password");
            ed_password.setFocusable(true);
        } else if (!HelperClass.isNetworkAvailable(this)) {
            HelperClass.Toast(this, "Connection Not Avaliable");
        } else {
            try {
                data_login.put("email", mstr_email);
                data_login.put("password", mstr_password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Task_login task_login = new Task_login();
            task_login.execute();
        }
    }

    private void findViews() {
        ed_email = (EditText) findViewById(R.id.edt_login_email);
        ed_password = (EditText) findViewById(R.id.edt_login_password);
        btn_login = (Button) findViewById(R.id.btn_login_submit);
    }

    private class Task_login extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Reset on every run so a retry is not judged by the previous attempt's status or
            // message.
            status1 = "0";
            message1 = "Try Again";
            try {
                Postdata postdata = new Postdata();
                String str_login = postdata.post(Url_info.main_url + "login.php", data_login.toString());
                // When the network fails, Postdata returns "0". That text does not parse as an
                // object, so control lands in the catch and the default "Try Again" message stays.
                JSONObject jobj_login = new JSONObject(str_login);
                status1 = jobj_login.getString(status);
                // A missing employee key also throws here, and the catch then treats the partial
                // reply as a failed login.
                if (status1.equals("1")) {
                    str_empId = jobj_login.getString("emp_id");
                    str_fname = jobj_login.getString("emp_fname");
                    str_lname = jobj_login.getString("emp_lname");
                    str_email = jobj_login.getString("emp_email");
                    str_image = jobj_login.getString("emp_image");
                    str_type = jobj_login.getString("emp_type");
                    str_designation = jobj_login.getString("emp_designation");
                    Log.d("login", "successFully");
                } else {
                    message1 = jobj_login.getString(message);
                }
            } catch (JSONException e) {
                // Needed because status1 may already be "1" when a later key lookup throws.
                status1 = "0";
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (status1.equals("1")) {
                sessionManager.createLoginSession(str_empId, str_fname, str_lname, str_email,
                        str_image, str_type, str_designation);
                // Removes the login screen from the back stack, so pressing Back in Home does not
                // return here.
                finish();
                startActivity(new Intent(MainActivity.this, Home.class));
            } else {
                Toast.makeText(MainActivity.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot dismiss the dialog and start a second login while
            // one is running.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
