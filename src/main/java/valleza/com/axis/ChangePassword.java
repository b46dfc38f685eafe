/*
 * Lets a signed-in employee change their password. The button handler checks both fields, then
 * fills the shared JSON request body with the session's employee id and the old and new passwords.
 * It then starts a background task that posts the body to the server's changepassword endpoint.
 * That task writes the reply's status and message into activity fields in doInBackground, and
 * onPostExecute reads them on the UI thread to show a toast, clear both fields and close the
 * progress dialog.
 */
package valleza.com.axis;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    private Button btn_updatePwd;
    private EditText ed_OldPwd, ed_newPwd;
    SessionManager sessionManager;
    /**
     * Filled from SessionManager in onCreate; only the "emp_Id" entry is read here.
     */
    HashMap<String, String> user_details = new HashMap<>();
    private String mstr_Uid, mstr_oldPwd, mstr_newPwd;
    private static final String status="status";
    private static final String message="message";
    /**
     * Reused across clicks: put overwrites the same three keys, so each request carries only the
     * latest values.
     */
    JSONObject data_changePwd=new JSONObject();
    /**
     * The task resets these to "0" and "Try Again" before each request, so a failed call shows the
     * default text rather than an earlier reply's result.
     */
    String status1="0",message1="Try Again";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        findViews();
        sessionManager=new SessionManager(this);
        user_details=sessionManager.getUserDetails();
        // Read once at creation, because fatchValues sends it as "emp_id" with every request.
        mstr_Uid=user_details.get("emp_Id");
        btn_updatePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fatchValues();
            }
        });
    }

    /**
     * Both fields are trimmed before the check, so input of only spaces counts as empty. The old
     * password is checked first, so only one error shows at a time.
     */
    private void fatchValues() {
        mstr_newPwd=ed_newPwd.getText().toString().trim();
        mstr_oldPwd=ed_OldPwd.getText().toString().trim();
        if(mstr_oldPwd.length()==0){
            ed_OldPwd.setError("Enter Password");
            ed_OldPwd.setFocusable(true);
        }
        else if(mstr_newPwd.length()==0){
            ed_newPwd.setError("Enter Password");
            ed_newPwd.setFocusable(true);
        }
        else {
            try {
                data_changePwd.put("emp_id",mstr_Uid);
                data_changePwd.put("old_password",mstr_oldPwd);
                data_changePwd.put("new_password",mstr_newPwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An AsyncTask instance can run only once, so each valid click builds a new task.
            Task_chagePassword task_chagePassword=new Task_chagePassword();
            task_chagePassword.execute();
        }
    }

    private void findViews() {
        ed_newPwd= (EditText) findViewById(R.id.edt_chngPwd_NewPassword);
        ed_OldPwd= (EditText) findViewById(R.id.edt_chngPwd_OldPassword);
        btn_updatePwd= (Button) findViewById(R.id.btn_chngPwd_update);
    }
    private class Task_chagePassword extends AsyncTask<String,String,String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            status1="0";
            message1="Try Again";
            try {
                Postdata postdata=new Postdata();
                // The reply must be a JSON object with a "status" field; if the body does not
                // parse, the JSONException leaves status1 at "0" and message1 at "Try Again".
                String str_chnagpwd=postdata.post(Url_info.main_url+"changepassword.php",data_changePwd.toString());
                JSONObject jonj_pwd=new JSONObject(str_chnagpwd);
                status1=jonj_pwd.getString(status);
                // "1" means success; any other status takes the server's "message" for the toast.
                if(status1.equals("1")){
                    Log.d("changePwd","successFully");
                }else {
                    message1=jonj_pwd.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (status1.equals("1")){
                Toast.makeText(ChangePassword.this, "Your Password Successfully Updated", Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(ChangePassword.this, ""+message1, Toast.LENGTH_SHORT).show();
            }
            // Both fields are cleared whatever the outcome, so a retry needs both passwords typed
            // again.
            ed_newPwd.setText("");
            ed_OldPwd.setText("");
            progressDialog.dismiss();
        }
        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog blocks input until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(ChangePassword.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
