/*
 * Shows a list of sales leads for the logged-in employee, using status code "4" both in the server
 * request and as the key for the local SQLite cache. When the network is available,
 * Task_HODAssignSales posts the employee id and status to fetch_hod_leed.php on a background
 * thread. It then replaces the cached rows with the response and binds the result to the ListView.
 * When offline, onCreateView rebuilds the same ten parallel lists from the cached rows and binds
 * them directly. Tapping a row in the online list opens HOD_Sales_Details with that row's lead id.
 */
package valleza.com.axis.For_Sell;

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
import valleza.com.axis.CustomAdapter.adapter_Sales_HOD;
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

public class HOD_Assign_sales extends Fragment {
    ListView lst_hod_sales_assign;
    DatabaseHandler databaseHandler;
    View view;

    SessionManager sessionManager;
    private static final String status = "status";
    private static final String message = "message";
    /**
     * Default results; doInBackground resets both before each request, so a run that fails before
     * reading the response still reports "0" and "Try Again".
     */
    String status1 = "0";
    String message1 = "Try Again";
    /**
     * One request object reused for every run; put() replaces the two keys each time, so repeated
     * runs send the same two fields and nothing accumulates.
     */
    JSONObject data_HodSellAssign = new JSONObject();

    /**
     * Ten parallel lists: index i in each list describes the same lead, and both the adapter and
     * the click handler depend on them staying the same length and order.
     */
    ArrayList<String> ar_newSellsLeed_Id = new ArrayList<>();
    ArrayList<String> ar_newSells_company = new ArrayList<>();
    ArrayList<String> ar_newSells_CustName = new ArrayList<>();
    ArrayList<String> ar_newSells_Contct = new ArrayList<>();
    ArrayList<String> ar_newSells_QuotationGiven = new ArrayList<>();
    ArrayList<String> ar_newSells_FluidQuotationGiven = new ArrayList<>();
    ArrayList<String> ar_newSells_followup = new ArrayList<>();
    ArrayList<String> ar_newSells_datetime = new ArrayList<>();
    ArrayList<String> ar_newSells_empName = new ArrayList<>();
    ArrayList<String> ar_newSells_generated_by = new ArrayList<>();

    HashMap<String, String> user_Details = new HashMap<>();

    HelperClass helperClass = new HelperClass();
    /**
     * Passed unchanged to adapter_Sales_HOD on both the online and the offline path.
     */
    String flag = "1";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_hod_assign_sales, container, false);
        lst_hod_sales_assign = (ListView) view.findViewById(R.id.lst__Sales_hod_assign);
        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();

        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();
        databaseHandler = new DatabaseHandler(getActivity());

        // The network check picks the data source once, when the view is created; the list is not
        // switched between server and cache afterwards.
        if (helperClass.isNetworkAvailable(getActivity())) {
            Task_HODAssignSales task_hodAssignSales = new Task_HODAssignSales();
            task_hodAssignSales.execute();

            // The click listener is only registered on this online path, so rows filled from the
            // cache in the else branch open nothing when tapped.
            lst_hod_sales_assign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), HOD_Sales_Details.class);
                    // The row position maps directly to an index in ar_newSellsLeed_Id because the
                    // adapter was built from the same parallel lists.
                    String leedId = ar_newSellsLeed_Id.get(position);
                    intent.putExtra("leed_id", leedId);
                    intent.putExtra("btnFlag", "1");
                    startActivity(intent);
                }
            });
        } else {
            // Offline path: reads only the rows cached for this employee under status "4", which
            // the background task wrote on its last successful fetch.
            Cursor cursor = databaseHandler.get_salesHOD(user_Details.get("emp_Id"), "4");
            if (cursor != null) {
                // Cleared before reading so the cursor's rows are not appended to earlier entries.
                ClearArrayList();
                // moveToFirst is false for an empty cursor, so with no cached rows no adapter is
                // set and the list stays empty.
                if (cursor.moveToFirst()) {
                    while (cursor.isAfterLast() == false) {
                        String leedid = cursor.getString(cursor.getColumnIndex("leedId"));
                        String compName = cursor.getString(cursor.getColumnIndex("compName"));
                        String custName = cursor.getString(cursor.getColumnIndex("CustNmae"));
                        String conatct = cursor.getString(cursor.getColumnIndex("contact"));

                        String quotation = cursor.getString(cursor.getColumnIndex("quotation"));
                        String fquoptation = cursor.getString(cursor.getColumnIndex("fluidQuotation"));
                        String followup = cursor.getString(cursor.getColumnIndex("followUp"));
                        String dateTime = cursor.getString(cursor.getColumnIndex("datetime"));

                        String empName = cursor.getString(cursor.getColumnIndex("empName"));
                        String genratedBy = cursor.getString(cursor.getColumnIndex("genratedBy"));

                        ar_newSellsLeed_Id.add(leedid);
                        ar_newSells_company.add(compName);
                        ar_newSells_CustName.add(custName);
                        ar_newSells_Contct.add(conatct);

                        ar_newSells_QuotationGiven.add(quotation);
                        ar_newSells_FluidQuotationGiven.add(fquoptation);
                        ar_newSells_followup.add(followup);
                        ar_newSells_datetime.add(dateTime);

                        ar_newSells_empName.add(empName);
                        ar_newSells_generated_by.add(genratedBy);
                        cursor.moveToNext();
                    }
                    // Built only after the whole cursor has been read, so all ten lists have one
                    // entry per cached row.
                    adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(), flag, ar_newSellsLeed_Id, ar_newSells_company, ar_newSells_CustName, ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven, ar_newSells_followup, ar_newSells_datetime, ar_newSells_empName, ar_newSells_generated_by);
                    lst_hod_sales_assign.setAdapter(newSells_adapter);
                }
                // Closed whether or not any rows were found.
                cursor.close();
            }
        }
        return view;

    }

    /**
     * Empties all ten parallel lists together, so they always keep equal lengths.
     */
    private void ClearArrayList() {
        ar_newSellsLeed_Id.clear();
        ar_newSells_company.clear();
        ar_newSells_CustName.clear();
        ar_newSells_Contct.clear();

        ar_newSells_QuotationGiven.clear();
        ar_newSells_FluidQuotationGiven.clear();
        ar_newSells_followup.clear();
        ar_newSells_datetime.clear();

        ar_newSells_empName.clear();
        ar_newSells_generated_by.clear();
    }


    /*
     Task Fetch Hod Sales
     */
    private class Task_HODAssignSales extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed at the end of onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            status1 = "0";
            message1 = "Try Again";

            // Clearing here stops a second run from appending its leads after those of the first.
            ClearArrayList();
            try {
                data_HodSellAssign.put("emp_id", user_Details.get("emp_Id"));
                data_HodSellAssign.put("status", "4");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Postdata postdata = new Postdata();
                // Blocking network call; it runs here in doInBackground so it does not block the
                // UI thread.
                String getHodAssign = postdata.post(Url_info.main_url + "fetch_hod_leed.php", data_HodSellAssign.toString());
                JSONObject jsonObject = new JSONObject(getHodAssign);
                // status1 is reset to "0" at the start of each run, so a JSON failure here leads to
                // the Toast branch.
                status1 = jsonObject.getString(status);

                // Only "1" counts as success; any other value, for example "0", makes the task
                // read the server's message instead of the list.
                if (status1.equals("1")) {
                    try {
                        // The status-"4" cache is deleted only once the server answered, so a
                        // failed request leaves the previous cache for the next offline view.
                        databaseHandler.delete_SalesHOD("4");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // If the array or any field read below is missing, getString/getJSONArray
                    // throws and the loop stops. Leads already read stay in the lists and the
                    // cache, and status1 is already "1", so the list shows them. For example, with
                    // three leads where the second has no "mobile", only the first is shown and
                    // cached.
                    JSONArray jsonArray = jsonObject.getJSONArray("leed_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj_new = jsonArray.getJSONObject(i);
                        String leedid = jobj_new.getString("leed_id");
                        // The JSON field names differ from the local names: "cust_name" is stored
                        // as the company and "contact_person" as the customer name, in both the
                        // lists and the cache.
                        String compName = jobj_new.getString("cust_name");
                        String custName = jobj_new.getString("contact_person");
                        String conatct = jobj_new.getString("mobile");

                        String quotation = jobj_new.getString("quotation");
                        String fquoptation = jobj_new.getString("fluids_quotation");
                        String followup = jobj_new.getString("followup");
                        String datetime = jobj_new.getString("datetime");

                        String empName = jobj_new.getString("employee_name");
                        String genratedBy = jobj_new.getString("generated_by");

                        // All ten lists are appended together for each lead, which keeps index i
                        // matching across them; the cache insert that follows writes the same
                        // values under status "4".
                        ar_newSellsLeed_Id.add(leedid);
                        ar_newSells_company.add(compName);
                        ar_newSells_CustName.add(custName);
                        ar_newSells_Contct.add(conatct);

                        ar_newSells_QuotationGiven.add(quotation);
                        ar_newSells_FluidQuotationGiven.add(fquoptation);
                        ar_newSells_followup.add(followup);
                        ar_newSells_datetime.add(datetime);

                        ar_newSells_empName.add(empName);
                        ar_newSells_generated_by.add(genratedBy);

                        //insert in databasedb

                        databaseHandler.insert_salesHOD(user_Details.get("emp_Id"), "4", leedid, compName, custName, conatct, quotation, fquoptation, followup,datetime, empName, genratedBy);
                    }
                } else {
                    // If the response has no "message" key this throws, and message1 keeps "Try
                    // Again".
                    message1 = jsonObject.getString(message);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The fragment may be detached by the time the request finishes; getActivity() and the
            // ListView are only used while it is still added.
            if (!isAdded()) {
                return;
            }
            // status1 was written on the worker thread; AsyncTask runs onPostExecute on the UI
            // thread only after doInBackground returns.
            if (status1.equals("1")) {
                adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(), flag, ar_newSellsLeed_Id, ar_newSells_company, ar_newSells_CustName, ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven, ar_newSells_followup, ar_newSells_datetime, ar_newSells_empName, ar_newSells_generated_by);
                lst_hod_sales_assign.setAdapter(newSells_adapter);
            } else {
                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            //this method will be running on UI thread

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it with back and must wait until
            // onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }
    }
}
