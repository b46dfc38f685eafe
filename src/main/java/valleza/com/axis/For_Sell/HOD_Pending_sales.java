/*
 * Shows the logged-in employee's pending sales leads (status "1") in a list, online from the
 * server or offline from the local SQLite cache. With a network, Task_HODPendingSales posts the
 * employee id and status to fetch_hod_leed.php. It fills ten parallel lists, replaces the cached
 * status "1" rows one insert per lead, and builds the adapter. Without a network, get_salesHOD
 * reads the cached rows into the same lists and adapter. The lists are shared by the background
 * thread and the UI thread, and ClearArrayList empties them before each fill.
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

public class HOD_Pending_sales extends Fragment {

    View view;
    ListView lst_hod_sales_pending;

    SessionManager sessionManager;
    DatabaseHandler databaseHandler;

    /**
     * JSON keys read from the server reply; status1 and message1 carry the outcome of the latest
     * run from doInBackground to onPostExecute.
     */
    private static final String status = "status";
    private static final String message = "message";
    String status1="0";
    String message1="Try Again";

    /**
     * Reused as the request body on every run; put replaces the same two keys, so the body does
     * not grow.
     */
    JSONObject data_HodSellPending = new JSONObject();

    /**
     * Ten parallel lists: index i in each one describes the same lead, and the ListView position
     * indexes them. They must be filled and cleared together to stay aligned.
     */
    ArrayList<String> ar_newSellsLeed_Id = new ArrayList<String>();
    ArrayList<String> ar_newSells_company = new ArrayList<String>();
    ArrayList<String> ar_newSells_CustName = new ArrayList<String>();
    ArrayList<String> ar_newSells_Contct = new ArrayList<String>();
    ArrayList<String> ar_newSells_QuotationGiven = new ArrayList<String>();
    ArrayList<String> ar_newSells_FluidQuotationGiven = new ArrayList<String>();
    ArrayList<String> ar_newSells_followup = new ArrayList<String>();
    ArrayList<String> ar_newSells_datetime = new ArrayList<String>();
    ArrayList<String> ar_newSells_empName = new ArrayList<String>();
    ArrayList<String> ar_newSells_generated_by = new ArrayList<String>();

    HashMap<String,String> user_Details = new  HashMap<String,String>();
    HelperClass helperClass=new HelperClass();
    /**
     * Passed unchanged to the adapter on both the online and offline paths.
     */
    String flag="1";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getActivity() != null) {
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_hod_pending_sales, container, false);

        lst_hod_sales_pending=(ListView)view.findViewById(R.id.lst__Sales_hod_pending);

        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();

        sessionManager=new SessionManager(getActivity());
        user_Details=sessionManager.getUserDetails();

        databaseHandler=new DatabaseHandler(getActivity());

        // The online or offline path is chosen once, each time the view is created.
        if (helperClass.isNetworkAvailable(getActivity()))
        {
            Task_HODPendingSales task_hodPendingSales=new Task_HODPendingSales();
            task_hodPendingSales.execute();


            // The click listener is registered only on the online path, so the offline list opens
            // no details screen.
            lst_hod_sales_pending.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent=new Intent(getActivity(),HOD_Sales_Details.class);

                    // The adapter is built from these same lists, so the tapped position maps
                    // straight to its lead id.
                    String leedId=(ar_newSellsLeed_Id.get(position));
                    intent.putExtra("leed_id",leedId);
                    intent.putExtra("btnFlag","1");
                    startActivity(intent);
                }
            });
        }

        else
        {
            // Filters by employee id and status "1", the same two values the online path stores
            // with each row at insert_salesHOD.
            Cursor cursor = databaseHandler.get_salesHOD(user_Details.get("emp_Id"),"1");

            if (cursor!=null)
            {
                // Clearing first keeps rows from an earlier fill from being listed twice.
                ClearArrayList();

                // An empty cursor makes moveToFirst false, so no adapter is set and the list stays
                // empty.
                if (cursor.moveToFirst()) {

                    do {

                        // These column names must match the cache table that insert_salesHOD
                        // writes.
                        String leedid=cursor.getString(cursor.getColumnIndex("leedId"));
                        String compName=cursor.getString(cursor.getColumnIndex("compName"));
                        String custName=cursor.getString(cursor.getColumnIndex("CustNmae"));
                        String conatct=cursor.getString(cursor.getColumnIndex("contact"));
                        String quotation=cursor.getString(cursor.getColumnIndex("quotation"));
                        String fquoptation=cursor.getString(cursor.getColumnIndex("fluidQuotation"));
                        String followup=cursor.getString(cursor.getColumnIndex("followUp"));
                        String datetime=cursor.getString(cursor.getColumnIndex("datetime"));
                        String empName=cursor.getString(cursor.getColumnIndex("empName"));
                        String genratedBy=cursor.getString(cursor.getColumnIndex("genratedBy"));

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
                    }  while (cursor.moveToNext());

                    adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(),flag, ar_newSellsLeed_Id,
                            ar_newSells_company, ar_newSells_CustName,
                            ar_newSells_Contct,ar_newSells_QuotationGiven,
                            ar_newSells_FluidQuotationGiven,ar_newSells_followup,
                            ar_newSells_datetime,ar_newSells_empName,ar_newSells_generated_by);
                    lst_hod_sales_pending.setAdapter(newSells_adapter);
                }
                // Closed whether or not any rows were read.
                cursor.close();
            }

        }

        return  view;
    }


    /**
     * onPreExecute shows a blocking dialog on the UI thread. doInBackground does the network call
     * and parsing off the main thread, and onPostExecute builds the list or shows a toast back on
     * the UI thread.
     */
    private class Task_HODPendingSales extends AsyncTask<String, String, String>
    {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params)
        {
            // Reset so a run that fails early reports failure instead of the previous run's
            // result.
            status1="0";
            message1="Try Again";
            ClearArrayList();

            try {

                // Produces a body such as {"emp_id":"42","status":"1"} for an employee id of 42.
                data_HodSellPending.put("emp_id",user_Details.get("emp_Id"));
                data_HodSellPending.put("status","1");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String getHodPending= null;

            try {

                Postdata postdata=new Postdata();
                // post blocks until the reply arrives, which is why it runs here and not on the UI
                // thread.
                getHodPending = postdata.post(Url_info.main_url + "fetch_hod_leed.php", data_HodSellPending.toString());


                // A null or non-JSON reply throws JSONException here. It is caught below, so
                // status1 keeps the "0" set at the start of this run and onPostExecute shows the
                // toast.
                JSONObject jsonObject=new JSONObject(getHodPending);

                // getString throws JSONException if the reply has no status key, which is caught
                // below with status1 still "0".
                status1=jsonObject.getString(status);

                if (status1.equals("1")) {

                    try
                    {
                        // The cache for status "1" is wiped only once the server answered, so a
                        // failed request leaves the offline path the previous rows.
                        databaseHandler.delete_SalesHOD("1");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // If any lead lacks one of the keys read below, getString throws and ends the
                    // loop. Leads already added stay in the lists and the cache, and because
                    // status1 is already "1", onPostExecute shows them.
                    JSONArray jsonArray=jsonObject.getJSONArray("leed_list");

                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jobj_new=jsonArray.getJSONObject(i);

                        String leedid=jobj_new.getString("leed_id");
                        // The server's cust_name fills the company list and contact_person fills
                        // the customer-name list.
                        String compName=jobj_new.getString("cust_name");
                        String custName=jobj_new.getString("contact_person");
                        String conatct=jobj_new.getString("mobile");
                        String quotation=jobj_new.getString("quotation");
                        String fquoptation=jobj_new.getString("fluids_quotation");
                        String followup=jobj_new.getString("followup");
                        String datetime=jobj_new.getString("datetime");
                        String employeeName=jobj_new.getString("employee_name");
                        String genratedBy=jobj_new.getString("generated_by");

                        ar_newSellsLeed_Id.add(leedid);
                        ar_newSells_company.add(compName);
                        ar_newSells_CustName.add(custName);
                        ar_newSells_Contct.add(conatct);
                        ar_newSells_QuotationGiven.add(quotation);
                        ar_newSells_FluidQuotationGiven.add(fquoptation);
                        ar_newSells_followup.add(followup);
                        ar_newSells_datetime.add(datetime);
                        ar_newSells_empName.add(employeeName);
                        ar_newSells_generated_by.add(genratedBy);


                        // Each lead is stored with the employee id and status "1" so the offline
                        // query can find it later.
                        databaseHandler.insert_salesHOD(user_Details.get("emp_Id"),"1",leedid,compName,custName,conatct,quotation,fquoptation,followup,datetime,employeeName,genratedBy);

                    }

                }
                else {
                    // Any status other than "1" keeps the server's message for the toast.
                    message1 = jsonObject.getString(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The return value is unused; results travel through status1, message1 and the lists.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Skips all UI work once the fragment is no longer attached, when getActivity would
            // return null.
            if (!isAdded()) {
                return;
            }

            // status1 is reset to "0" at the start of each run, so a reply that fails before its
            // status is read shows the toast.
            if (status1.equals("1")) {

                adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(),flag, ar_newSellsLeed_Id,
                        ar_newSells_company, ar_newSells_CustName,
                        ar_newSells_Contct,ar_newSells_QuotationGiven,
                        ar_newSells_FluidQuotationGiven,ar_newSells_followup,
                        ar_newSells_datetime,ar_newSells_empName,ar_newSells_generated_by);
                lst_hod_sales_pending.setAdapter(newSells_adapter);
            }
            else {
                // Shows the server's message, or "Try Again" when the request or parsing failed
                // before a message was read.
                Toast.makeText(getActivity(), ""+message1, Toast.LENGTH_SHORT).show();
            }
            // Dismissed after either branch, ending the block that onPreExecute started.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {

            // Not cancelable, so the user cannot interact with the screen until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }


    /**
     * Clears all ten lists together so their indices stay aligned for the next fill.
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


}
