/*
 * Lists service complaints for the logged-in employee under status "4", from the server when a
 * network is available and from the SQLite cache otherwise. Task_service_Accept posts the employee
 * id and status to fetch_complain.php and fills seven parallel lists from "complain_list". It
 * replaces the cached rows for this employee and status, then binds the lists to a
 * NewService_Adapter. offlineFatchService_Accept fills the same lists from the cache. On both
 * paths the click listener opens New_ServiceDetails with the complaint id at the clicked position.
 */
package valleza.com.axis.For_Service;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Accept_service extends Fragment {


    View parentview;
    SessionManager sessionManager;
    HashMap<String, String> user_details = new HashMap<>();
    /**
     * Shared between the worker thread that sets them and onPostExecute, which reads them to
     * choose between binding the list and showing a toast.
     */
    String status1 = "0";
    String message1 = "Try Again";
    private static final String message = "message";
    /**
     * JSON keys of the response array and each complaint's fields; the status key is read as a
     * literal in doInBackground.
     */
    private static final String newServiceArray = "complain_list";
    private static final String newServicecomplain_id = "complain_id";
    private static final String newServicecust_id = "cust_id";
    private static final String newService_company = "cust_name";
    private static final String newService_CustName = "contact_person";
    private static final String newServiceContact = "mobile";
    private static final String newServiceproblem = "problem";
    private static final String newServicedatetime = "datetime";
    /**
     * Parallel lists indexed by row position; every add appends to all seven together so index i
     * is one complaint.
     */
    ArrayList<String> ar_newServicecomplain_id = new ArrayList<>();
    ArrayList<String> ar_newServicecust_id = new ArrayList<>();
    ArrayList<String> ar_newService_company = new ArrayList<>();
    ArrayList<String> ar_newService_CustName = new ArrayList<>();
    ArrayList<String> ar_newService_Contct = new ArrayList<>();
    ArrayList<String> ar_newServiceproblem = new ArrayList<>();
    ArrayList<String> ar_newServicedatetime = new ArrayList<>();


    ListView lst_accept;
    /**
     * Reused by every run; put overwrites the same two keys each time.
     */
    JSONObject data_Accept = new JSONObject();
    DatabaseHandler databaseHandler;
    /**
     * Empty public constructor, which the framework needs to re-create the fragment.
     */
    public Accept_service() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.fragment_accept_service, container, false);
        ((Home)getActivity()).getSupportActionBar().setTitle("Service");

        // If setup throws, user_details keeps its empty initial map, so later get("emp_Id") calls
        // return null instead of throwing.
        try {
            databaseHandler = new DatabaseHandler(getActivity());
            sessionManager = new SessionManager(getActivity());
            user_details = sessionManager.getUserDetails();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        lst_accept = (ListView) parentview.findViewById(R.id.lst_accept);

        //Data Bind in List
        if (HelperClass.isNetworkAvailable(getActivity())) {
            Task_service_Accept task_service_accept=new Task_service_Accept();
            task_service_accept.execute();
        } else {
            offlineFatchService_Accept();
        }
        // Attached on both paths; position indexes ar_newServicecomplain_id, which matches the row
        // because the adapter is built from the same lists.
        lst_accept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent1 = new Intent(getActivity(), New_ServiceDetails.class);
                intent1.putExtra("complain_id", ar_newServicecomplain_id.get(position));
                // Passes "btnHide" as "2" to the details screen.
                intent1.putExtra("btnHide", "2");
                startActivity(intent1);
            }
        });

        return parentview;
    }

    private void offlineFatchService_Accept()
    {
        String empId=user_details.get("emp_Id");
        // Clearing first keeps a repeated offline load from appending duplicates.
        clearArrayList();
        // Queries by employee id and status "4", the same keys the online task inserts rows under.
        Cursor cursor=databaseHandler.get_FatchCompainListService(empId,"4");
        if(cursor!=null)
        {
            if(cursor.moveToFirst())
            {
                while (!cursor.isAfterLast())
                {

                    // The cache columns here use the same names as the JSON keys.
                    ar_newServicecomplain_id.add(cursor.getString(cursor.getColumnIndex("complain_id")));
                    ar_newServicecust_id.add(cursor.getString(cursor.getColumnIndex("cust_id")));
                    ar_newService_company.add(cursor.getString(cursor.getColumnIndex("cust_name")));
                    ar_newService_CustName.add(cursor.getString(cursor.getColumnIndex("contact_person")));
                    ar_newService_Contct.add(cursor.getString(cursor.getColumnIndex("mobile")));
                    ar_newServiceproblem.add(cursor.getString(cursor.getColumnIndex("problem")));
                    ar_newServicedatetime.add(cursor.getString(cursor.getColumnIndex("datetime")));
                    cursor.moveToNext();
                }
            }
            // The cursor is closed and an adapter is set even when it had no rows, so an empty
            // cache still gives the list an empty adapter.
            cursor.close();
            NewService_Adapter newService_adapter = new NewService_Adapter(getActivity(), ar_newServicecomplain_id, ar_newServicecust_id, ar_newService_company, ar_newService_CustName, ar_newService_Contct, ar_newServiceproblem, ar_newServicedatetime);
            lst_accept.setAdapter(newService_adapter);
        }
    }

    /**
     * Raw AsyncTask: dialog and binding run on the main thread, the fetch on a worker thread,
     * sharing the fragment's fields.
     */
    public class Task_service_Accept extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            status1 = "0";
            message1 = "Try Again";
            clearArrayList();
            // Captured for the cache delete; the insert below reads the same map entry again, so
            // both use the same id.
            String empId=user_details.get("emp_Id");
            try {
                data_Accept.put("emp_id", user_details.get("emp_Id"));
                // The request body becomes {"emp_id": the session's employee id, "status": "4"}.
                data_Accept.put("status", "4");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                Postdata postdata = new Postdata();
                // Blocking POST of the JSON string; any failure here or in parsing drops to the
                // outer catch with status1 still "0".
                String str_newService = postdata.post(Url_info.main_url + "fetch_complain.php", data_Accept.toString());
                JSONObject jobj_newService = new JSONObject(str_newService);
                // status1 and message1 are reset at the start of each run, so an exception before
                // they are assigned shows "Try Again".
                status1 = jobj_newService.getString("status");

                if (status1.equals("1")) {
                    try {
                        // The cache is deleted only once the server has answered, so a failed fetch
                        // keeps the rows for offline use.
                        databaseHandler.delete_fatchCompaindService(empId,"4");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // If an element fails mid-loop, for example element 2 lacks "problem",
                    // elements 0 and 1 are already in the lists and cache, status1 is "1", and
                    // onPostExecute shows those two rows.
                    JSONArray newService = jobj_newService.getJSONArray(newServiceArray);
                    for (int i = 0; i < newService.length(); i++) {
                        JSONObject newService_Value = newService.getJSONObject(i);
                        String complain_id = newService_Value.getString(newServicecomplain_id);
                        String cust_id = newService_Value.getString(newServicecust_id);
                        String compName = newService_Value.getString(newService_company);
                        String custName = newService_Value.getString(newService_CustName);
                        String contact = newService_Value.getString(newServiceContact);
                        String problem = newService_Value.getString(newServiceproblem);
                        String datetime = newService_Value.getString(newServicedatetime);


                        ar_newServicecomplain_id.add(complain_id);
                        ar_newServicecust_id.add(cust_id);
                        ar_newService_company.add(compName);
                        ar_newService_CustName.add(custName);
                        ar_newService_Contct.add(contact);
                        ar_newServiceproblem.add(problem);
                        ar_newServicedatetime.add(datetime);
                        // Cached under the employee id and status "4" so the offline loader finds
                        // these rows.
                        databaseHandler.insert_service_fatchComplain(user_details.get("emp_Id"),"4",complain_id,cust_id,compName,custName,contact,problem,datetime);
                }
                } else {
                    // The server's message replaces the default and is what the toast shows.
                    message1 = jobj_newService.getString(message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Skips the UI work once the fragment is detached, since getActivity would then be
            // null.
            if (!isAdded()) {
                return;
            }
            if (status1.equals("1")) {
                NewService_Adapter newService_adapter = new NewService_Adapter(getActivity(),
                        ar_newServicecomplain_id,
                        ar_newServicecust_id,
                        ar_newService_company,
                        ar_newService_CustName,
                        ar_newService_Contct,
                        ar_newServiceproblem,
                        ar_newServicedatetime);
                lst_accept.setAdapter(newService_adapter);
            } else {
                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }
            // Runs after either branch, so the dialog closes whether the list was bound or a toast
            // was shown.
            progressDialog.dismiss();
        }
    }
    /**
     * Clears all seven parallel lists together so their lengths stay equal.
     */
    private void clearArrayList() {
        ar_newServicecomplain_id.clear();
        ar_newServicecust_id.clear();
        ar_newService_company.clear();
        ar_newService_CustName.clear();
        ar_newService_Contct.clear();
        ar_newServiceproblem.clear();
        ar_newServicedatetime.clear();
    }
}
