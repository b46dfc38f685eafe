/*
 * Lets the signed-in employee file a complaint, optionally tied to a customer, and either posts it
 * to the server or stores it in the local database. onCreate reads the employee id from the
 * session, then fills the customer auto-complete from the server through Task_custName when a
 * network is available, or from the local database through offline_CustomerList. Picking a name
 * maps it to an id through the two parallel customer lists. The send button builds data_complain
 * from the employee, customer, description and Welcome's coordinates, then runs
 * Task_InsertComplain online or inserts the row offline; both successful paths finish this screen
 * and open Home.
 */
package valleza.com.axis.For_Sell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;
import valleza.com.axis.Welcome;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsertComplain extends AppCompatActivity {

    AutoCompleteTextView sp_custName;
    Button btn_Send;
    EditText ed_Description;
    /**
     * Shared by both tasks as the last parsed server status. It starts at "0", and the complaint
     * task sets it back to "0" first, so a request whose response fails to parse leaves it "0" and
     * is reported as a failure.
     */
    String status1 = "0";
    /**
     * Text shown in the toast when a response's status is not "1"; it is replaced by the server's
     * "message" value on such a response.
     */
    String message1 = "Try Again";

    /**
     * JSON keys read from every server response in this screen.
     */
    private static final String status = "status";
    private static final String message = "message";

    /**
     * str_custId stays null until a customer is picked from the dropdown.
     */
    String str_user_Id, str_custId, str_description;

    /**
     * The same object serves both requests: the customer-list task puts emp_id, and the send
     * button later overwrites emp_id and adds the complaint fields.
     */
    JSONObject data_complain = new JSONObject();

    SessionManager sessionManager;
    HashMap<String, String> user_Details = new HashMap<>();

    /**
     * Parallel lists: index i in ar_custId and index i in ar_custName describe the same customer,
     * so they are always filled and cleared together.
     */
    ArrayList<String> ar_custId = new ArrayList<>();
    ArrayList<String> ar_custName = new ArrayList<>();
    DatabaseHandler databaseHandler;
    HelperClass helperClass = new HelperClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_complain);

        databaseHandler = new DatabaseHandler(this);
        findViews();

        sessionManager = new SessionManager(this);
        user_Details = sessionManager.getUserDetails();
        str_user_Id = user_Details.get("emp_Id");

        if (helperClass.isNetworkAvailable(this)) {
            Task_custName task_custName = new Task_custName();
            task_custName.execute();
        } else
            offline_CustomerList();


        // Showing the dropdown on touch lets the whole list be browsed without typing; returning
        // false leaves the touch to the view's normal handling of focus and cursor.
        sp_custName.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                sp_custName.showDropDown();
                return false;
            }
        });

        sp_custName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is matched against every entry with no early exit, so with duplicate
                // names the last match wins: names [A, B, A] with ids [1, 2, 3] give id 3 for
                // either "A".
                String name = parent.getItemAtPosition(position).toString();
                for (int i = 0; i < ar_custId.size(); i++) {
                    if (ar_custName.get(i).toString().equals(name)) {
                        str_custId = ar_custId.get(i);
                    }

                }
            }
        });


        btn_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                str_description = ed_Description.getText().toString().trim();

                // The text is trimmed first, so a description of only spaces is also rejected and
                // nothing is sent.
                if (str_description.length() == 0) {
                    ed_Description.setError("Please Select description");
                    ed_Description.setFocusable(true);
                } else {

                    try {
                        // An earlier pick counts only while the box still shows that customer's
                        // name; a name typed over it sends no customer id, as no pick does.
                        if (str_custId != null && !ar_custName.get(ar_custId.indexOf(str_custId)).equals(sp_custName.getText().toString())) {
                            str_custId = null;
                        }
                        data_complain.put("emp_id", str_user_Id);
                        // With org.json, putting a null value removes the key, so with no customer
                        // chosen the request carries no "cust_id" at all, and a value left from an
                        // earlier send is dropped.
                        data_complain.put("cust_id", str_custId);
                        data_complain.put("problem", str_description);
                        // The coordinates are read from Welcome's static fields at the moment of
                        // sending.
                        data_complain.put("lat", Welcome.latitude);
                        data_complain.put("lng", Welcome.longitude);

                        if (helperClass.isNetworkAvailable(InsertComplain.this)) {
                            Task_InsertComplain task_insertComplain = new Task_InsertComplain();
                            task_insertComplain.execute();
                        } else {
                            // The offline row holds the same five values as the online request,
                            // and the "added offline" message is shown as soon as the insert call
                            // returns.
                            databaseHandler.insert_Compain(str_user_Id, str_custId, str_description, Welcome.latitude, Welcome.longitude);
                            helperClass.Toast(InsertComplain.this, "Record Added Offline !!! ");
                            // Finishing before opening Home keeps this form off the back stack.
                            finish();
                            startActivity(new Intent(InsertComplain.this, Home.class));
                        }
                    } catch (JSONException e) {
                        // A JSONException stops before any request or insert, and the form stays
                        // open.
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * Fills the dropdown from the local database using the "custId" and "custname" columns; a null
     * cursor leaves the lists and the adapter untouched.
     */
    private void offline_CustomerList() {
        Cursor cursor = databaseHandler.get_customerNameList();
        if (cursor != null) {
            ar_custId.clear();
            ar_custName.clear();
            if (cursor.moveToFirst()) {

                // Walks the rows from the first one until the cursor passes the last, adding one
                // id and one name per row.
                while (cursor.isAfterLast() == false) {
                    ar_custId.add(cursor.getString(cursor.getColumnIndex("custId")));
                    ar_custName.add(cursor.getString(cursor.getColumnIndex("custname")));
                    cursor.moveToNext();
                }

            }
            // The cursor is closed once the rows have been copied into the lists, which the
            // adapter then reads.
            cursor.close();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, ar_custName);
            sp_custName.setAdapter(adapter);
        }

    }

    private void findViews() {
        sp_custName = (AutoCompleteTextView) findViewById(R.id.sp_sell_insertComplain_custName);
        ed_Description = (EditText) findViewById(R.id.ed_sell_insertComplain_description);
        btn_Send = (Button) findViewById(R.id.btn_sell_insertComplain_submit);
    }

    /**
     * Posts the employee id to fetch_customer_list.php in the background; on status "1" it copies
     * each entry of the "customer" array into the two lists, and onPostExecute attaches them to
     * the dropdown or shows the server's message.
     */
    private class Task_custName extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            // Both lists are emptied before refilling, so they stay index-aligned and hold only
            // this response's customers.
            ar_custId.clear();
            ar_custName.clear();

            try {

                data_complain.put("emp_id", user_Details.get("emp_Id"));


            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Postdata postdata = new Postdata();

                String str_custName = postdata.post(Url_info.main_url + "fetch_customer_list.php", data_complain.toString());

                JSONObject job_cName = new JSONObject(str_custName);

                // If the response fails to parse before this line, status1 keeps its prior value,
                // which is "0" when the screen has just opened.
                status1 = job_cName.getString(status);

                if (status1.equals("1")) {

                    JSONArray jarr_customer = job_cName.getJSONArray("customer");
                    for (int i = 0; i < jarr_customer.length(); i++) {
                        JSONObject jobj_name = jarr_customer.getJSONObject(i);
                        // Each entry must have both "cust_id" and "customer_name"; a missing key
                        // throws and ends the loop, leaving the customers read so far.
                        ar_custId.add(jobj_name.getString("cust_id"));
                        ar_custName.add(jobj_name.getString("customer_name"));

                    }
                } else {
                    message1 = job_cName.getString(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The adapter is built on the main thread only after the background work has finished,
            // so it sees the complete lists.
            if (status1.equals("1")) {
                try {
                    ArrayAdapter<String> adapter = new
                            ArrayAdapter<String>(InsertComplain.this,
                            android.R.layout.simple_list_item_1,
                            ar_custName);
                    sp_custName.setAdapter(adapter);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                Toast.makeText(InsertComplain.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed on success and on failure alike.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InsertComplain.this);
            progressDialog.setMessage("Please wait...");
            // A non-cancelable dialog blocks the screen until the customer list has been handled.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Sends the already-built data_complain to insert_complain.php; status "1" finishes the screen
     * and opens Home, and anything else shows message1.
     */
    private class Task_InsertComplain extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            status1 = "0";
            message1 = "Try Again";

            try {
                Postdata postdata = new Postdata();
                Log.d("insertComplain", data_complain.toString());
                String str_complain = postdata.post(Url_info.main_url + "insert_complain.php", data_complain.toString());

                JSONObject jobject = new JSONObject(str_complain);

                status1 = jobject.getString(status);

                // The message is read only on failure; on success message1 keeps "Try Again" and
                // is not shown.
                if (!status1.equals("1")) {
                    message1 = jobject.getString(message);
                }

            } catch (Exception e) {
                // Any exception from posting or parsing is only logged, so status1 may still be
                // "0" and onPostExecute reports a failure.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (status1.equals("1")) {
                finish();
                startActivity(new Intent(InsertComplain.this, Home.class));
            } else {
                Toast.makeText(InsertComplain.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(InsertComplain.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed by the user, so a second send cannot start while this
            // request is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
