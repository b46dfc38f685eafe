/*
 * Screen for logging a new service complaint: the user picks a customer and an engineer, types the
 * problem, and submits. With a network, onCreate starts Task_custName and Task_enggName, which
 * post user_data to the server and fill the parallel id/name lists behind the customer dropdown
 * and engineer spinner. Without one, the same lists are read from the local database. The
 * selection listeners turn the picked names back into ids in str_sp_sevice_custName and
 * str_sp_sevice_engName. getvalue then either posts data_addService through Task_AddNewService or
 * stores the complaint locally, and on success returns to Home.
 */
package valleza.com.axis.For_Service;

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
import android.widget.Spinner;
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

public class AddNewService extends AppCompatActivity {
    /**
     * JSON key names: the first three are written into the complaint request body, and status and
     * message are read from every server reply.
     */
    private static final String sevice_custName ="cust_id";
  private static final  String   sevice_engName ="emp_id";
  private static final  String   probFacingByCustomer ="problem";
  private static final  String   status ="status";
  private static final  String   message ="message";


    /**
     * Used as a searchable customer dropdown rather than a free-text field; only a clicked
     * suggestion sets a customer id.
     */
    AutoCompleteTextView sp_sevice_custName;
     Spinner sp_sevice_engName;
    EditText edt_probFacingByCustomer;
    Button btn_addNewService;
    DatabaseHandler databaseHandler;
    JSONObject user_data=new JSONObject();
    JSONObject data_addService=new JSONObject();

    /**
     * Stays null until a suggestion is clicked, and getvalue treats null as "no customer chosen".
     * Editing the text afterwards does not reset it.
     */
    String str_sp_sevice_custName;
    String str_sp_sevice_engName;
    String str_edt_probFacingByCustomer;
    /**
     * Status and message of the complaint post. The customer and engineer fetches run at once and
     * keep their own pair. Starting at "0" makes a failed request fall into the error branch.
     */
    String status1="0",message1="Try Again";
    SessionManager sessionManager;
    /**
     * Parallel lists: ar_custName.get(i) is the display name of ar_custId.get(i), so both must
     * always be cleared and added to together.
     */
    ArrayList<String>ar_custId=new ArrayList<>();
    ArrayList<String>ar_custName=new ArrayList<>();

    /**
     * Index 0 holds the placeholder pair ("0", "Select Employee Name"), so spinner positions line
     * up with ids one to one.
     */
    ArrayList<String>ar_empId=new ArrayList<>();
    ArrayList<String>ar_empName=new ArrayList<>();

    /**
     * Session values read once in onCreate; "emp_Id" and "emp_type" are copied from here into
     * request bodies.
     */
    HashMap<String,String>user_details=new HashMap<>();
    HelperClass helperClass=new HelperClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_service);

        databaseHandler=new DatabaseHandler(this);
        sessionManager=new SessionManager(this);
        user_details=sessionManager.getUserDetails();
        bindControl();

        // Both fetch tasks run at once, each with its own status1/message1.
        if(helperClass.isNetworkAvailable(this)) {
            try {
                Task_custName task_custName = new Task_custName();
                task_custName.execute();
                Task_enggName task_enggName=new Task_enggName();
                task_enggName.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            offline_CustomerList();
            offline_EmployeeList();
        }
///////////////////////////////spinner Select Employee////////////////////////////////////////////////
        sp_sevice_engName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position indexes ar_empId directly because both lists were filled in
                // the same order. Choosing the placeholder at position 0 gives the id "0", which
                // getvalue does not reject.
                str_sp_sevice_engName=ar_empId.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_sevice_custName.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Opens the full suggestion list on touch, so a customer can be chosen without
                // typing. Returning false lets the view still handle the touch itself (focus,
                // cursor).
                sp_sevice_custName.showDropDown();
                return false;
            }

        });
        sp_sevice_custName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter may filter and reorder suggestions, so the position cannot index
                // ar_custId. Instead the name is matched against every entry with no break, and
                // the last match wins. Example: names ["A","B","A"] with ids ["1","2","3"];
                // picking "A" gives "3".
                String name = adapterView.getItemAtPosition(i).toString();
                for(int z = 0; z<ar_custId.size(); z++){
                    if(ar_custName.get(z).toString().equals(name)){
                        str_sp_sevice_custName =ar_custId.get(z);
                        Log.d("custId","AddService :\t"+str_sp_sevice_custName);
                    }
                }

            }
        });
        btn_addNewService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getvalue();
            }
        });
    }
    private void offline_CustomerList(){
        // Offline source for the customer dropdown, read from the columns custId and custname. A
        // null cursor leaves the dropdown without an adapter, so no customer can be chosen.
        Cursor cursor=databaseHandler.get_customerNameList();
        if(cursor!= null) {

            ar_custId.clear();
            ar_custName.clear();
            if (cursor.moveToFirst()){
                while(cursor.isAfterLast()==false){
                    ar_custId.add(cursor.getString(cursor.getColumnIndex("custId")));
                    ar_custName.add(cursor.getString(cursor.getColumnIndex("custname")));
                    cursor.moveToNext();
                }
            }
            ArrayAdapter<String> ar_cus_adapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,ar_custName);
            sp_sevice_custName.setAdapter(ar_cus_adapter);
        }
    }
    private void offline_EmployeeList(){
        try {
            Cursor cursor = databaseHandler.get_employeeNameList();
            if (cursor != null) {
                ar_empId.clear();
                ar_empName.clear();

                // Placeholder added before the rows, as in Task_enggName, so position 0 maps to id
                // "0" in both the online and offline lists.
                ar_empId.add("0");
                 ar_empName.add("Select Employee Name");
                if (cursor.moveToFirst()) {
                    while (cursor.isAfterLast() == false) {
                        ar_empId.add(cursor.getString(cursor.getColumnIndex("empId")));
                        ar_empName.add(cursor.getString(cursor.getColumnIndex("empName")));
                        cursor.moveToNext();
                    }
                }
                ArrayAdapter<String> ar_empEngginer_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ar_empName);
                sp_sevice_engName.setAdapter(ar_empEngginer_adapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks that a customer is picked and the problem text is not blank. It then sends online, or
     * saves locally and returns to Home when offline. The engineer spinner value is not checked.
     */
    private void getvalue(){
        str_edt_probFacingByCustomer=edt_probFacingByCustomer.getText().toString().trim();
           if(str_sp_sevice_custName==null){
               Toast.makeText(this, "Please Select Customer Name", Toast.LENGTH_SHORT).show();
               sp_sevice_custName.setFocusable(true);
           }
            else if(str_edt_probFacingByCustomer.length()==0){
                edt_probFacingByCustomer.setError("Fillup  Problem");
                edt_probFacingByCustomer.setFocusable(true);
            }else{
               try {
                   // If the spinner never reported a selection, str_sp_sevice_engName is still
                   // null, and org.json's put with a null value leaves the "emp_id" key out of the
                   // body.
                   data_addService.put(sevice_engName, str_sp_sevice_engName);
                   data_addService.put(sevice_custName, str_sp_sevice_custName);
                   data_addService.put(probFacingByCustomer, str_edt_probFacingByCustomer);
                   // Coordinates are read from Welcome's static fields at submit time and sent
                   // with the complaint in both the online and offline paths.
                   data_addService.put("lat", Welcome.latitude);
                   data_addService.put("lng", Welcome.longitude);

                   // Connectivity is checked again at submit time, so a form opened online can
                   // still be saved offline.
                   if(helperClass.isNetworkAvailable(this)) {
                       Task_AddNewService addNewService = new Task_AddNewService();
                       addNewService.execute();
                   }else
                   {
                       // The same values go to the local table instead of the server. The screen
                       // then closes straight away and Home opens, with no Toast.
                       databaseHandler.insert_AddNewService(str_sp_sevice_custName,str_sp_sevice_engName,str_edt_probFacingByCustomer,
                               Welcome.latitude,Welcome.longitude);
                       // finish removes this form from the back stack before Home starts, so Back
                       // does not return to the submitted form.
                       finish();
                       startActivity(new Intent(this,Home.class));
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
    }
    private  void bindControl(){
         sp_sevice_custName= (AutoCompleteTextView) findViewById(R.id.sp_newService_custName);
         sp_sevice_engName= (Spinner) findViewById(R.id.sp_newService_custEnggnierName);
         edt_probFacingByCustomer= (EditText) findViewById(R.id.edt_newService_problem_facing_customer);
         btn_addNewService= (Button) findViewById(R.id.btn_AddNewService);
    }
    /**
     * Posts data_addService to insert_complain.php. Status "1" means success. Any other status
     * shows the server's message. Both are reset first, so an exception shows "Try Again".
     */
    public class Task_AddNewService extends AsyncTask{
        ProgressDialog progressDialog;
        @Override
        protected Object doInBackground(Object[] objects) {
            status1="0";
            message1="Try Again";
            try {

                Postdata p_data=new Postdata();
                Log.d("data",user_data.toString());
                // The reply must be a JSON object with a "status" field. A non-JSON body or a
                // missing key throws, and the caught exception leaves status1 at "0".
                String str_service=p_data.post(Url_info.main_url +"insert_complain.php",data_addService.toString());
                JSONObject jobj_service=new JSONObject(str_service);
                status1=jobj_service.getString(status);
                if(status1.equals("1")){
                    Log.d("AddService","Successfully Addres");

                }else{
                    message1=jobj_service.getString(message);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            try{
                if(status1.equals("1")){
                    Log.d("AddService","service Addred Successfully");
                    Toast.makeText(AddNewService.this, "Service Added Successfully", Toast.LENGTH_SHORT).show();
                    finish();
                    startActivity(new Intent(AddNewService.this,Home.class));
                }else{
                    Toast.makeText(AddNewService.this, message1, Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            // Placed after the try/catch so the dialog is dismissed even if the Toast or
            // navigation throws.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {

            // The dialog is non-cancelable and blocks the screen until onPostExecute dismisses it.
            // No message text is set, unlike the two fetch tasks.
            progressDialog=new ProgressDialog(AddNewService.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Fetches the customers for the logged-in employee from fetch_customer_list.php. On status "1"
     * it rebuilds ar_custId and ar_custName from the "customer" array and binds them to the
     * dropdown; otherwise it shows the server message.
     */
    private class Task_custName extends AsyncTask<String,String ,String> {
        ProgressDialog progressDialog;
        /**
         * These fields shadow the activity's status1/message1, so this fetch's result cannot be
         * overwritten by the engineer fetch or the complaint post.
         */
        String status1="0",message1="Try Again";
        @Override
        protected String doInBackground(String... strings) {
           // The lists are emptied before the request, so a failed or non-"1" reply leaves the
           // customer dropdown empty.
           ar_custId.clear();
           ar_custName.clear();

            try {

                // Writes into the shared user_data object, which Task_enggName also adds its
                // "type" key to.
                user_data.put("emp_id",user_details.get("emp_Id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {

                Postdata get_custName=new Postdata();
                String str_custName=get_custName.post(Url_info.main_url+"fetch_customer_list.php",user_data.toString());
                JSONObject job_cName=new JSONObject(str_custName);
                status1=job_cName.getString(status);
                if(status1.equals("1")){

                    JSONArray array=job_cName.getJSONArray("customer");
                    for(int i=0;i<array.length();i++){
                        JSONObject jobj_name=array.getJSONObject(i);
                        // Each array element must have both cust_id and customer_name; a missing
                        // key throws, the rest of the loop is skipped and status1 is still "1", so
                        // a partial list is shown.
                        ar_custId.add(jobj_name.getString("cust_id"));
                        ar_custName.add(jobj_name.getString("customer_name"));

                    }

                }else{
                    message1=job_cName.getString(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                if(status1.equals("1")){
                    ArrayAdapter<String> ar_adapter_custName=new ArrayAdapter<String>(AddNewService.this,android.R.layout.simple_list_item_1,ar_custName);
                    sp_sevice_custName.setAdapter(ar_adapter_custName);
                }else{
                    Toast.makeText(AddNewService.this, ""+message1, Toast.LENGTH_SHORT).show();
                };
            }catch (Exception e){
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(AddNewService.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * Fetches engineers from fetch_emp_list.php using the session's emp_type. On status "1" it
     * appends each employee after the placeholder and binds ar_empName to the spinner; otherwise
     * it shows the server message.
     */
    private class Task_enggName extends AsyncTask<String,String ,String> {
        ProgressDialog progressDialog;
        String status1="0",message1="Try Again";
        @Override
        protected String doInBackground(String... strings) {
           ar_empId.clear();
           ar_empName.clear();

              ar_empId.add("0");
              ar_empName.add("Select Employee Name");


            try {
                // The same user_data object is posted here, so it carries whatever keys have
                // already been put into it, not only "type".
                user_data.put("type",user_details.get("emp_type"));
                Postdata postdata=new Postdata();
                String str_empName=postdata.post(Url_info.main_url+"fetch_emp_list.php",user_data.toString());
                JSONObject job_eName=new JSONObject(str_empName);
                status1=job_eName.getString(status);
                if(status1.equals("1")){

                    JSONArray array=job_eName.getJSONArray("employee");
                    for(int i=0;i<array.length();i++){
                        JSONObject jobj_name=array.getJSONObject(i);
                        ar_empId.add(jobj_name.getString("emp_id"));
                        String fame=jobj_name.getString("emp_fname");
                        String lname=jobj_name.getString("emp_lname");
                        // Display name is first and last name joined by a tab, for example "first"
                        // and "last" give "first\tlast". Only the id list is used when submitting.
                        String eName=fame+"\t"+lname;
                        ar_empName.add(eName);

                    }

                }else{
                    message1=job_eName.getString(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }




            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try{
                // The adapter is set only on success. On failure the spinner keeps no adapter and
                // onItemSelected never fires.
                if(status1.equals("1")){
                    ArrayAdapter<String> ar_adapter_empName=new ArrayAdapter<String>(AddNewService.this,android.R.layout.simple_list_item_1,ar_empName);
                    sp_sevice_engName.setAdapter(ar_adapter_empName);
                }else{
                    Toast.makeText(AddNewService.this, ""+message1, Toast.LENGTH_SHORT).show();
                };
            }catch (Exception e){
                e.printStackTrace();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(AddNewService.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
