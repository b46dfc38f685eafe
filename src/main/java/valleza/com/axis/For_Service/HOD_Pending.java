/*
 * Shows one list of complaints that uses the category tag "1", both in the request body and as the
 * cache key. When a network is available, onCreateView starts Task_HODPending, which posts to
 * fetch_hod_complain.php, fills nine parallel lists, copies each row into the SQLite cache and
 * then binds adapter_Service_HOD on the UI thread. Offline, the same lists are filled from cached
 * rows with tag "1". The lists, status1 and message1 are fields written by the background task and
 * then read by onPostExecute and the item click handler.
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
import valleza.com.axis.CustomAdapter.adapter_Service_HOD;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HOD_Pending extends Fragment {

    View view;

    ListView lst_hod_pending;

    /**
     * These JSON keys are used twice: "status" is the key of the request body and also the
     * response field checked for "1", and "message" holds the text shown when that check fails.
     */
    private static final String status = "status";

    private static final String message = "message";

    /**
     * Results handed from doInBackground to onPostExecute: status1 "1" means the list was loaded,
     * and any other value shows message1 in a Toast.
     */
    String status1 = "0", message1 = "Try Again";

    SessionManager sessionManager;

    /**
     * The request body is reused on each run; put("status", "1") replaces the value, so every
     * request sends the same {"status":"1"}.
     */
    JSONObject data_HodPending = new JSONObject();

    HashMap<String, String> user_Details = new HashMap<>();

    /**
     * These nine lists run in parallel: index i in every list describes the same complaint, so
     * rows must always be added to all nine together and in the same order.
     */
    ArrayList<String> ar_complain_id  = new ArrayList<>();
    ArrayList<String> ar_cust_id  = new ArrayList<>();
    ArrayList<String> ar_cust_name  = new ArrayList<>();
    ArrayList<String> ar_contact_person  = new ArrayList<>();
    ArrayList<String> ar_mobile  = new ArrayList<>();
    ArrayList<String> ar_emp_name  = new ArrayList<>();
    ArrayList<String> ar_genratedBy  = new ArrayList<>();
    ArrayList<String> ar_problem  = new ArrayList<>();
    ArrayList<String> ar_datetime  = new ArrayList<>();

    DatabaseHandler databaseHandler;

    HelperClass helperClass = new HelperClass();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view  = inflater.inflate(R.layout.fragment_hod_pending, container, false);

        sessionManager = new SessionManager(getActivity());

        user_Details = sessionManager.getUserDetails();

        lst_hod_pending = (ListView)view.findViewById(R.id.lst__Service_hod_pending);

        databaseHandler = new DatabaseHandler(getActivity());

        // Which source is used is decided once, when the view is created: the server when a
        // network is available, otherwise the local cache.
        if (helperClass.isNetworkAvailable(getActivity())) {

            Task_HODPending task_hodPending = new Task_HODPending();
            task_hodPending.execute();

            // The position is used as an index into ar_complain_id, which matches the adapter's
            // rows because both read the same lists. This listener is set only in the online
            // branch.
            lst_hod_pending.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(getActivity(),HOD_detailsPage.class);
                    String str_compId = ar_complain_id.get(position);
                    String str_empId = user_Details.get("emp_Id");
                    intent.putExtra("compId",str_compId);
                    intent.putExtra("empId",str_empId);
                    intent.putExtra("flag","0");
                    startActivity(intent);

                }
            });

        } else {

            // Offline: show the cached pending complaints
            Cursor cursor = databaseHandler.get_serviceHOD("1");
            // Null is checked before the cursor is used; an empty cursor still gets here and binds
            // an adapter with zero rows.
            if(cursor != null)
            {

                // Emptied first so the rows from the cursor are not added after older entries.
                ClearArrayList();

                if (cursor.moveToFirst()) {
                    //looping through all rows and adding to list
                    while (!cursor.isAfterLast()) {

                        String compId = cursor.getString(cursor.getColumnIndex("complainId"));
                        String custId = cursor.getString(cursor.getColumnIndex("custId"));
                        String custName = cursor.getString(cursor.getColumnIndex("custName"));
                        String contactPerson = cursor.getString(cursor.getColumnIndex("contactPerson"));
                        String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                        String problem = cursor.getString(cursor.getColumnIndex("problem"));
                        String dateTime = cursor.getString(cursor.getColumnIndex("dateTime"));
                        String empName = cursor.getString(cursor.getColumnIndex("employeeName"));
                        String genratedBy = cursor.getString(cursor.getColumnIndex("genratedBy"));

                        ar_complain_id.add(compId);
                        ar_cust_id.add(custId);
                        ar_cust_name.add(custName);
                        ar_contact_person.add(contactPerson);
                        ar_mobile.add(mobile);
                        ar_problem.add(problem);
                        ar_datetime.add(dateTime);
                        ar_emp_name.add(empName);
                        ar_genratedBy.add(genratedBy);

                        cursor.moveToNext();
                    }
                }
                // Closed after the loop; every value has been copied into the lists by then.
                cursor.close();

                String flag = "1";
                // The lists are passed in an order different from the one used to fill them
                // (emp_name comes before cust_name), so any change here must follow the adapter
                // constructor's parameter order.
                adapter_Service_HOD adapter_service_hod = new adapter_Service_HOD(getActivity(), flag,ar_complain_id,ar_cust_id,ar_emp_name,ar_cust_name,ar_genratedBy,ar_contact_person,ar_mobile,ar_problem,ar_datetime);
                lst_hod_pending.setAdapter(adapter_service_hod);
            }

        }

        return view;
    }

    /**
     * The order of calls is onPreExecute on the UI thread (shows a modal dialog), then
     * doInBackground on a worker thread (network, parsing, cache), then onPostExecute on the UI
     * thread (binds the list or shows a Toast).
     */
    private class Task_HODPending extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            status1 = "0";
            message1 = "Try Again";

            // Emptied before the request so that the list built from the response holds only this
            // run's rows.
            ClearArrayList();

            try {
                data_HodPending.put(status,"1");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {

                Postdata postdata = new Postdata();
                String getHodPending = postdata.post(Url_info.main_url + "fetch_hod_complain.php",data_HodPending.toString());

                JSONObject jsonObject = new JSONObject(getHodPending);

                // status1 is set back to "0" at the start of each run, so a run that fails
                // before this line shows message1 instead of the earlier run's list.
                status1 = jsonObject.getString(status);

                if (status1.equals("1")){

                    try {

                        // The cache is wiped only on a status "1" answer, so if the request or
                        // parsing fails the offline view keeps the last list.
                        databaseHandler.delete_serviceHOD("1");

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    JSONArray jsonArray = jsonObject.getJSONArray("complain_list");
                    // Example: a response of {"status":"1","complain_list":[{…},{…}]} leaves each
                    // of the nine lists with 2 entries and adds 2 cache rows with tag "1". A
                    // missing key in entry 2 throws JSONException and ends the loop, but status1
                    // is already "1", so entry 1 stays in the lists and the cache and is shown.
                    for (int i=0; i<jsonArray.length(); i++){

                        JSONObject jobj_new = jsonArray.getJSONObject(i);

                        String compId = jobj_new.getString("complain_id");
                        String custId = jobj_new.getString("cust_id");
                        String custName = jobj_new.getString("cust_name");
                        String contactPerson = jobj_new.getString("contact_person");
                        String mobile = jobj_new.getString("mobile");
                        String problem = jobj_new.getString("problem");
                        String dateTime = jobj_new.getString("datetime");
                        String empName = jobj_new.getString("employee_name");
                        String genratedBy = jobj_new.getString("generated_by");

                        ar_complain_id.add(compId);
                        ar_cust_id.add(custId);
                        ar_cust_name.add(custName);
                        ar_contact_person.add(contactPerson);
                        ar_mobile.add(mobile);
                        ar_problem.add(problem);
                        ar_datetime.add(dateTime);
                        ar_emp_name.add(empName);
                        ar_genratedBy.add(genratedBy);

                        // Each row is cached as soon as it is parsed, tagged "1", the same tag
                        // that the offline branch reads with get_serviceHOD("1").
                        databaseHandler.insert_serviceHOD(compId,custId,custName,contactPerson,mobile,problem,dateTime,empName,genratedBy,"1");
                    }
                }

                else {
                    // Example: {"status":"0","message":"No records"} shows a Toast reading "No
                    // records". If the response has no "message" key, getString throws, and the
                    // default "Try Again" set at the start of the run is shown instead.
                    message1 = jsonObject.getString(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Once the fragment has been detached, getActivity() returns null, so the adapter and
            // the Toast are skipped.
            if (!isAdded()) {
                return;
            }

            if (status1.equals("1")){

                String flag = "1";
                adapter_Service_HOD adapter_service_hod = new adapter_Service_HOD(getActivity(), flag,ar_complain_id,ar_cust_id,ar_emp_name,ar_cust_name,ar_genratedBy,ar_contact_person,ar_mobile,ar_problem,ar_datetime);
                lst_hod_pending.setAdapter(adapter_service_hod);
            }
            else {

                Toast.makeText(getActivity(), ""+message1, Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();

        }

        @Override
        protected void onPreExecute() {
            // The dialog is made non-cancelable, so the user cannot dismiss it while the request
            // is running; onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }
    }

    /**
     * Clears all nine lists together so that they keep the same length.
     */
    private void ClearArrayList() {

        ar_complain_id.clear();
        ar_cust_id.clear();
        ar_cust_name.clear();
        ar_emp_name.clear();
        ar_genratedBy.clear();
        ar_contact_person.clear();
        ar_mobile.clear();
        ar_problem.clear();
        ar_datetime.clear();
    }
}
