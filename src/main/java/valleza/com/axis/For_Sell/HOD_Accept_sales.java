/*
 * Shows the sales leads the server returns for the logged-in employee with status "5", and keeps a
 * local copy for offline use. onCreateView reads the employee id from the session. With a network
 * it runs Task_HODAssignSales, which posts the id and status, replaces the cached status-"5" rows
 * with the reply's rows, and fills ten parallel lists for adapter_Sales_HOD. Without a network the
 * same lists are filled from a database cursor instead. Tapping a row is wired only in the online
 * branch and opens HOD_Sales_Details for that row's lead id.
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

public class HOD_Accept_sales extends Fragment {
    ListView lst_hod_sales_accept;
    View view;
    /**
     * Written on the background thread and read in onPostExecute. It is reset to "0" at the start
     * of each run, so a reply that fails to parse shows the toast.
     */
    String status1 = "0";
    String message1 = "Try Again";

    private static final String status = "status";
    /**
     * JSON keys of the reply; here the error text is read from "message", not "msg".
     */
    private static final String message = "message";


    /**
     * Request body; its two keys are set afresh on each run, so reusing the object carries no
     * stale values.
     */
    JSONObject data_HodSellAccept = new JSONObject();
    /**
     * Ten parallel lists where index i in each describes the same lead, whether filled from the
     * server or from the cursor. The adapter and the click handler both rely on that alignment.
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
    HashMap<String, String> user_Details = new HashMap<String, String>();
    DatabaseHandler databaseHandler;
    SessionManager sessionManager;
    HelperClass helperClass = new HelperClass();
    /**
     * Passed to adapter_Sales_HOD on both the online and offline paths.
     */
    String flag = "1";
@Override
public void setUserVisibleHint(boolean isVisibleToUser)
{
    super.setUserVisibleHint(isVisibleToUser);
    if(isVisibleToUser)
    {
        if(getActivity()!=null)
        {
        }
    }
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hod__accept_sales, container, false);
        lst_hod_sales_accept = (ListView) view.findViewById(R.id.lst__Sales_hod_accepted);
        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();

        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();
        // The handler is created before the branch because both paths use it: the online task
        // writes the cache and the offline path reads it.
        databaseHandler = new DatabaseHandler(getActivity());

        if (helperClass.isNetworkAvailable(getActivity())) {
            Task_HODAssignSales task_hodAssignSales = new Task_HODAssignSales();
            task_hodAssignSales.execute();

            lst_hod_sales_accept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), HOD_Sales_Details.class);
                    // The clicked position indexes ar_newSellsLeed_Id directly because the adapter
                    // was built from these same lists.
                    String leedId = ar_newSellsLeed_Id.get(position);
                    intent.putExtra("leed_id", leedId);
                    // btnFlag is passed as "1" for every row opened from this list.
                    intent.putExtra("btnFlag", "1");
                    startActivity(intent);
                }
            });
        } else {
            // Offline rows come from the cache the online task writes, filtered by this employee's
            // id and status "5". Only leads fetched earlier can appear here.
            Cursor cursor = databaseHandler.get_salesHOD(user_Details.get("emp_Id"), "5");
            if (cursor != null) {
                // Lists are cleared before the loop so rows are not added twice if the view is
                // created again while the fragment keeps its fields.
                ClearArrayList();
                // An empty cursor skips the loop and sets no adapter, so the list stays as it was.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        String leedid = cursor.getString(cursor.getColumnIndex("leedId"));
                        String compName = cursor.getString(cursor.getColumnIndex("compName"));
                        String custName = cursor.getString(cursor.getColumnIndex("CustNmae"));
                        String conatct = cursor.getString(cursor.getColumnIndex("contact"));
                        String quotation = cursor.getString(cursor.getColumnIndex("quotation"));
                        String fquoptation = cursor.getString(cursor.getColumnIndex("fluidQuotation"));
                        String followup = cursor.getString(cursor.getColumnIndex("followUp"));
                        String dateTime1 = cursor.getString(cursor.getColumnIndex("datetime"));
                        String empName = cursor.getString(cursor.getColumnIndex("empName"));
                        String genratedBy = cursor.getString(cursor.getColumnIndex("genratedBy"));

                        ar_newSellsLeed_Id.add(leedid);
                        ar_newSells_company.add(compName);
                        ar_newSells_CustName.add(custName);
                        ar_newSells_Contct.add(conatct);
                        ar_newSells_QuotationGiven.add(quotation);
                        ar_newSells_FluidQuotationGiven.add(fquoptation);
                        ar_newSells_followup.add(followup);
                        ar_newSells_datetime.add(dateTime1);
                        ar_newSells_empName.add(empName);
                        ar_newSells_generated_by.add(genratedBy);
                        cursor.moveToNext();

                    }
                    adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(), flag, ar_newSellsLeed_Id, ar_newSells_company, ar_newSells_CustName, ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven, ar_newSells_followup, ar_newSells_datetime, ar_newSells_empName, ar_newSells_generated_by);
                    lst_hod_sales_accept.setAdapter(newSells_adapter);
                }
                // The cursor is closed only after every row's values have been copied into the
                // lists.
                cursor.close();
            }
        }
        return view;
    }

    /**
     * Clearing all ten lists together keeps them the same length, which the index-based reads
     * depend on.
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

    private class Task_HODAssignSales extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            status1 = "0";
            message1 = "Try Again";
            // Lists are cleared on the background thread before the request, and the adapter is
            // built only in onPostExecute after they are refilled.
            ClearArrayList();

            try {
                // emp_id comes from the session map read in onCreateView, so this task relies on
                // onCreateView having run first.
                data_HodSellAccept.put("emp_id", user_Details.get("emp_Id"));
                data_HodSellAccept.put("status","5");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Postdata postdata = new Postdata();
                String getHodAccept = postdata.post(Url_info.main_url + "fetch_hod_leed.php", data_HodSellAccept.toString());

                JSONObject jsonObject = new JSONObject(getHodAccept);
                status1 = jsonObject.getString(status);
                if (status1.equals("1")) {
                    try {
                        // Cached status-"5" rows are deleted only once the server answered, so a
                        // failed request keeps the local copy.
                        databaseHandler.delete_SalesHOD("5");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each lead is added to all ten lists and written to the cache in the same
                    // iteration. Together with the delete above, a run that parses every entry
                    // leaves the cache matching the reply's rows for status "5".
                    JSONArray jsonArray = jsonObject.getJSONArray("leed_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj_new = jsonArray.getJSONObject(i);
                        String leedid = jobj_new.getString("leed_id");
                        String compName = jobj_new.getString("cust_name");
                        String custName = jobj_new.getString("contact_person");
                        String conatct = jobj_new.getString("mobile");
                        String quotation = jobj_new.getString("quotation");
                        String fquoptation = jobj_new.getString("fluids_quotation");
                        String followup = jobj_new.getString("followup");
                        String datetime = jobj_new.getString("datetime");
                        String employeeName = jobj_new.getString("employee_name");
                        String genratedBy = jobj_new.getString("generated_by");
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
                        databaseHandler.insert_salesHOD(user_Details.get("emp_Id"), "5", leedid, compName, custName, conatct, quotation, fquoptation, followup, datetime, employeeName, genratedBy);
                    }
                } else {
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
            // If the fragment is no longer attached, getActivity gives no usable context, so the
            // method returns before touching views or showing a toast.
            if (!isAdded()) {
                return;
            }
            if (status1.equals("1")) {
                adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(), flag, ar_newSellsLeed_Id, ar_newSells_company, ar_newSells_CustName, ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven, ar_newSells_followup, ar_newSells_datetime, ar_newSells_empName, ar_newSells_generated_by);
                lst_hod_sales_accept.setAdapter(newSells_adapter);
            } else {
                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {

            // The dialog is created and shown before super.onPreExecute. It is not cancelable, so
            // the list cannot be tapped while the lists are being cleared and refilled.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }
    }


}
