/*
 * Lets a user pick an employee and a lead from two spinners and send the pair to the server for
 * reassignment. onCreate starts Task_empName, which loads both lists from one reply and fills the
 * spinners. The spinner listeners record the chosen ids, and the button writes them into
 * data_asignleeed and starts Task_empleed. Task_empleed posts that object and, on status "1",
 * closes this screen and opens Home. Both tasks pass their outcome to the UI thread through
 * status1 and message1.
 */
package valleza.com.axis.For_Sell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import valleza.com.axis.Getdata;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.Url_info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignLeed extends AppCompatActivity {
    Spinner sp_employee, sp_leed;

    Button btn_asignleed;


    /**
     * Shared by both tasks and read in onPostExecute; the reassign task sets it back to "0" first,
     * and "0" stays in place if the reply cannot be parsed, so the failure toast shows.
     */
    String status1 = "0";
    /**
     * Shown as a toast when a task's reply has a status other than "1". It is replaced by the
     * reply's "msg" value whenever one is read.
     */
    String message1 = "Try Again";


    /**
     * Ids of the current selections. They stay null until a spinner reports a selection, and
     * become "0" when the placeholder at position 0 is chosen.
     */
    String str_empId, str_leedId;
    /**
     * Id and name lists are kept pairwise at the same index. Index 0 holds the placeholder pair,
     * and each server entry adds one id and one name together, so a spinner position in a name
     * list indexes the matching id list.
     */
    ArrayList<String> ar_empId = new ArrayList<String>();
    ArrayList<String> ar_empName = new ArrayList<String>();
    ArrayList<String> ar_leedId = new ArrayList<String>();
    ArrayList<String> ar_leedName = new ArrayList<String>();


    /**
     * JSON keys read from each reply; this screen reads the message text under "msg".
     */
    private static final String status = "status";
    private static final String message = "msg";
/**
 * Request body reused by every click. put replaces earlier values under the same key, so the
 * latest selections are what gets posted.
 */
JSONObject data_asignleeed=new JSONObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_leed);
        sp_leed = (Spinner) findViewById(R.id.sp_sell_asignLeed_leed);
        sp_employee = (Spinner) findViewById(R.id.sp_sell_asignLeed_employee);
        btn_asignleed = (Button) findViewById(R.id.btn_addAssignleed);

        // Spinner adapters are set only in the task's onPostExecute, so the listeners below report
        // nothing until the load succeeds.
        Task_empName task_empName = new Task_empName();
        task_empName.execute();
        sp_leed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner shows ar_leedName as it is, so the position indexes the paired id
                // list; two entries with the same name keep their own ids.
                str_leedId = ar_leedId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the paired id list, as for the lead spinner.
                str_empId = ar_empId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_asignleed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // With org.json, put with a null value removes the key, so a spinner that has
                    // not reported a selection leaves its key out of the body.
                    data_asignleeed.put("leed_id",str_leedId);
data_asignleeed.put("emp_id",str_empId);
                    Log.d("data",data_asignleeed.toString());
                    // A new task is made per click, since an AsyncTask instance can be executed
                    // only once.
                    Task_empleed task_empleed=new Task_empleed();
                    task_empleed.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private class Task_empName extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Lists are cleared before reseeding so the placeholder stays at index 0 and entries
            // are not doubled if the task runs again.
            ar_empId.clear();
            ar_empName.clear();
            ar_leedId.clear();
            ar_leedName.clear();
            ar_empId.add("0");
            ar_empName.add("Select Employee Name");
            ar_leedId.add("0");
            ar_leedName.add("Select Employee Leeds");
            try {
                Getdata get_empName = new Getdata();
                String str_empName = get_empName.getJSONFromUrl(Url_info.main_url + "fetch_emp_sales.php");

                JSONObject job_empName = new JSONObject(str_empName);
                // Only status "1" fills the lists; any other status copies the reply's "msg" into
                // message1. A JSONException is caught below and leaves status1 at its earlier
                // value, which starts as "0".
                status1 = job_empName.getString(status);
                if (status1.equals("1")) {
                    JSONArray joar_empName = job_empName.getJSONArray("employee");
                    for (int i = 0; i < joar_empName.length(); i++) {
                        JSONObject jobj_name = joar_empName.getJSONObject(i);
                        ar_empId.add(jobj_name.getString("emp_id"));
                        String fame = jobj_name.getString("emp_fname");
                        String lname = jobj_name.getString("emp_lname");
                        // The shown name is the first and last name joined by a tab, so "first"
                        // and "last" become "first\tlast".
                        String eName = fame + "\t" + lname;
                        ar_empName.add(eName);
                    }
                    JSONArray joar_empleed = job_empName.getJSONArray("leeds");
                    for (int i = 0; i < joar_empleed.length(); i++) {
                        JSONObject jobj_leed = joar_empleed.getJSONObject(i);
                        ar_leedId.add(jobj_leed.getString("leed_id"));
                        ar_leedName.add(jobj_leed.getString("leed_cust_name"));
                    }

                } else {
                    message1 = job_empName.getString(message);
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
                // The adapters wrap the lists themselves, so position i in a spinner is index i in
                // ar_empName or ar_leedName.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AssignLeed.this, android.R.layout.simple_list_item_1, ar_empName);
                sp_employee.setAdapter(adapter);
                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(AssignLeed.this, android.R.layout.simple_list_item_1, ar_leedName);
                sp_leed.setAdapter(adapter1);
            } else {
                Toast.makeText(AssignLeed.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AssignLeed.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }
    }

    private class Task_empleed extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            status1 = "0";
            message1 = "Try Again";

            try {
                Postdata postdata=new Postdata();
                // The body is the JSON text of data_asignleeed, for example
                // {"leed_id":"12","emp_id":"3"} for lead id 12 and employee id 3.
                String strleed=postdata.post(Url_info.main_url+"leed_reassign.php",data_asignleeed.toString());
                JSONObject job_leed=new JSONObject(strleed);
                status1 = job_leed.getString(status);
                // Both branches read "msg". If it is missing, the JSONException is caught, leaving
                // message1 as "Try Again" while status1 keeps the value just read.
                if(status1.equals("1")){
                    Log.d("Ledd","successFully");
                    message1=job_leed.getString(message);
                }else{
                    message1=job_leed.getString(message);
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(status1.equals("1")){
                // finish is called before Home is started, so this screen is not left behind Home
                // once the reassignment succeeds.
                finish();
                startActivity(new Intent(AssignLeed.this,Home.class));
                Toast.makeText(AssignLeed.this, message1, Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(AssignLeed.this, ""+message1, Toast.LENGTH_SHORT).show();

            }
            progressDialog.dismiss();

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks input until onPostExecute dismisses it. That keeps
            // the button from starting a second reassignment while one is running.
            progressDialog = new ProgressDialog(AssignLeed.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
