/*
 * Lists the logged-in employee's complaints fetched with status "1", either from the server or,
 * offline, from a local SQLite cache. With a network, onCreateView starts Task_NewServicePending.
 * The task posts the employee id and status to fetch_complain.php, parses complain_list into seven
 * parallel lists, replaces the cached rows for that employee and status, and binds the lists to
 * NewService_Adapter on the UI thread. Without a network the same lists are filled from the cached
 * rows. The task, the offline loader and the click listener all share these lists, and one index
 * refers to the same complaint in each list.
 */
package valleza.com.axis.For_Service;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.CustomAdapter.NewService_Adapter;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment hosted by Home. It reads the employee id from the session in onCreateView, so that
 * method must run before either loader.
 */
public class Pending_Service extends Fragment {

    View parentview;

    DatabaseHandler databaseHandler;

    ListView lst_newList;

    SessionManager sessionManager;
    /**
     * Replaced by the SessionManager map in onCreateView. Its "emp_Id" entry keys both the request
     * body and the cached rows.
     */
    HashMap<String, String> user_details = new HashMap<>();

    /**
     * Result of the last fetch, where "1" means success. doInBackground writes it and
     * onPostExecute reads it.
     */
    String status1 = "0";
    /**
     * Fallback text shown when a fetch fails without a server message.
     */
    String message1 = "Try Again";
    /**
     * Request body. Because put replaces an existing key, reusing this object sends the same two
     * fields on every run.
     */
    JSONObject data_user = new JSONObject();
    /**
     * Seven parallel lists holding one value per complaint each. They are filled and cleared
     * together, so a list position selects the same complaint in all of them.
     */
    ArrayList<String> ar_newServicecomplain_id = new ArrayList<>();
    ArrayList<String> ar_newServicecust_id = new ArrayList<>();
    ArrayList<String> ar_newService_company = new ArrayList<>();
    ArrayList<String> ar_newService_CustName = new ArrayList<>();
    ArrayList<String> ar_newService_Contct = new ArrayList<>();
    ArrayList<String> ar_newServiceproblem = new ArrayList<>();
    ArrayList<String> ar_newServicedatetime = new ArrayList<>();

    HelperClass helperClass = new HelperClass();

    // json key for service list
    private static final String status = "status";
    private static final String message = "message";
    /**
     * Key of the JSON array that holds one object per complaint.
     */
    private static final String newServiceArray = "complain_list" ;
    private static final String newServicecomplain_id = "complain_id";
    private static final String newServicecust_id = "cust_id";
    /**
     * The server's cust_name field fills the company list, and its contact_person field fills the
     * customer-name list.
     */
    private static final String newService_company = "cust_name";
    private static final String newService_CustName = "contact_person";
    private static final String newServiceContact = "mobile";
    private static final String newServiceproblem = "problem";
    private static final String newServicedatetime = "datetime";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && (getActivity()!=null)) {

        }
    }

    /**
     * Loads cached complaints stored under action "1", the same value the task writes. It clears
     * the lists, copies each cursor row in order, then binds a new adapter. An empty cursor binds
     * an empty list, and a null cursor leaves the ListView untouched.
     */
    private void offlineFatchService_pending() {
        String empId = user_details.get("emp_Id");
        // Clearing first keeps a repeated call from appending duplicates after the earlier rows.
        clearArrayList();
        String action = "1";
        Cursor cursor = databaseHandler.get_FatchCompainListService(empId, action);
        if(cursor != null) {
            if (cursor.moveToFirst()){
                // Walks from the first row until past the last. The cursor columns use the same
                // names as the JSON keys.
                while (cursor.isAfterLast() == false){
                    this.ar_newServicecomplain_id.add(cursor.getString(cursor.getColumnIndex("complain_id")));
                    this.ar_newServicecust_id.add(cursor.getString(cursor.getColumnIndex("cust_id")));
                    this.ar_newService_company.add(cursor.getString(cursor.getColumnIndex("cust_name")));
                    this.ar_newService_CustName.add(cursor.getString(cursor.getColumnIndex("contact_person")));
                    this.ar_newService_Contct.add(cursor.getString(cursor.getColumnIndex("mobile")));
                    this.ar_newServiceproblem.add(cursor.getString(cursor.getColumnIndex("problem")));
                    this.ar_newServicedatetime.add(cursor.getString(cursor.getColumnIndex("datetime")));
                    cursor.moveToNext();
                }
            }

            NewService_Adapter newService_adapter = new NewService_Adapter(getActivity(),
                    this.ar_newServicecomplain_id,
                    this.ar_newServicecust_id,
                    this.ar_newService_company,
                    this.ar_newService_CustName,
                    this.ar_newService_Contct,
                    this.ar_newServiceproblem,
                    this.ar_newServicedatetime
            );
            lst_newList.setAdapter(newService_adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        parentview = inflater.inflate(R.layout.activity_pending__service, container, false);
        ((Home) getActivity()).getSupportActionBar().setTitle("Service");

        databaseHandler = new DatabaseHandler(getActivity());
        sessionManager = new SessionManager(getActivity());
        user_details = sessionManager.getUserDetails();

        lst_newList = (ListView) parentview.findViewById(R.id.list_service_newtab);


        // Online, the list comes from the server and its rows open details. Offline, the cached
        // list is shown and no click listener is set here.
        if(helperClass.isNetworkAvailable(getActivity())) {
            Task_NewServicePending servicePending = new Task_NewServicePending();
            servicePending.execute();

            lst_newList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes every parallel list, so the lists must still
                    // match the adapter's rows at click time.
                    Intent intent = new Intent(getActivity(), New_ServiceDetails.class);
                    intent.putExtra("complain_id", ar_newServicecomplain_id.get(position));
                    intent.putExtra("company", ar_newService_company.get(position));
                    intent.putExtra("cust_name", ar_newService_CustName.get(position));
                    intent.putExtra("mobile", ar_newService_Contct.get(position));
                    intent.putExtra("datetime", ar_newServicedatetime.get(position));
                    intent.putExtra("problem", ar_newServiceproblem.get(position));
                    // This pending tab passes btnHide "0" to New_ServiceDetails, while the visit
                    // tab passes "3".
                    intent.putExtra("btnHide", "0");
                    startActivity(intent);
                }
            });
        }else {
            // The toast warns the user before the list falls back to cached rows.
            helperClass.Toast(getActivity(), "Connection lots");
            offlineFatchService_pending();
        }

        return parentview;
    }

    /**
     * Empties all seven lists together so their indexes stay aligned.
     */
    private void clearArrayList() {

        this.ar_newServicecomplain_id.clear();
        this.ar_newServicecust_id.clear();
        this.ar_newService_company.clear();
        this.ar_newService_CustName.clear();
        this.ar_newService_Contct.clear();
        this.ar_newServiceproblem.clear();
        this.ar_newServicedatetime.clear();
    }

    /**
     * Raw AsyncTask. onPreExecute shows a blocking dialog on the UI thread and doInBackground
     * fetches and caches the complaints. onPostExecute then binds the result or shows the message,
     * and closes the dialog.
     */
    public class Task_NewServicePending extends AsyncTask{
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            // Reset on each run so that a "1" left over from an earlier run cannot mark a failed
            // request as a success.
            status1 = "0";
            message1 = "Try Again";

            // The lists are emptied before the request, so the server's rows replace the previous
            // ones rather than extend them.
            clearArrayList();

            try{
                // Status "1" selects this tab's complaints. The same value is reused as the cache
                // action in the delete, the insert and the offline query.
                data_user.put("emp_id", user_details.get("emp_Id"));
                data_user.put("status", "1");
            }catch (Exception e){
                e.printStackTrace();
            }

            try {

                Postdata postdata = new Postdata();
                // If the body is not a JSON object, the constructor throws into the outer catch.
                // status1 then stays "0" and the toast shows "Try Again".
                String str_newService = postdata.post(Url_info.main_url+"fetch_complain.php", data_user.toString());

                JSONObject jobj_newService = new JSONObject(str_newService);
                // Any response that is not "1" leaves the lists empty; message1 is stored and
                // shown.
                status1 = jobj_newService.getString(status);
                if (status1.equals("1")){
                    try {
                        // Cached rows are removed only after the server answered, so a failed
                        // request keeps them for offline use.
                        databaseHandler.delete_fatchCompaindService(user_details.get("emp_Id"), "1");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONArray newService = jobj_newService.getJSONArray(newServiceArray);

                    // Example: a three-element array yields three entries in each list and three
                    // cached rows. getString throws on a missing key, which ends the loop in the
                    // outer catch and keeps the rows added so far.
                    for (int i=0; i<newService.length(); i++){

                        JSONObject newService_Value = newService.getJSONObject(i);

                        String complainId = newService_Value.getString(newServicecomplain_id);
                        String custId = newService_Value.getString(newServicecust_id);
                        String compName = newService_Value.getString(newService_company);
                        String custName = newService_Value.getString(newService_CustName);
                        String contact = newService_Value.getString(newServiceContact);
                        String problem = newService_Value.getString(newServiceproblem);
                        String datetime = newService_Value.getString(newServicedatetime);

                        ar_newServicecomplain_id.add(complainId);
                        ar_newServicecust_id.add(custId);
                        ar_newService_company.add(compName);
                        ar_newService_CustName.add(custName);
                        ar_newService_Contct.add(contact);
                        ar_newServiceproblem.add(problem);
                        ar_newServicedatetime.add(datetime);

                        // Each parsed row is cached under status "1", which is what the offline
                        // loader reads later.
                        databaseHandler.insert_service_fatchComplain(user_details.get("emp_Id"), "1", complainId, custId, compName, custName, contact, problem, datetime);
                    }
                }else {
                    message1 = jobj_newService.getString(message);
                }



            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The fragment may have been detached while the request ran, and getActivity can then
            // be null, so the views are left alone.
            if (!isAdded()) {
                return;
            }

            if (status1.equals("1")){
                // A new adapter over the refilled lists redraws the rows.
                NewService_Adapter newService_adapter = new NewService_Adapter(getActivity(), ar_newServicecomplain_id, ar_newServicecust_id, ar_newService_company, ar_newService_CustName, ar_newService_Contct, ar_newServiceproblem, ar_newServicedatetime);
                lst_newList.setAdapter(newService_adapter);
            }else {
                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }

            // The dialog is closed after either branch.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
