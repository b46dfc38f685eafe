/*
 * Lists sales leads with status "3" for the logged-in employee. When the network is available it
 * loads them from the server, and otherwise from the local SQLite cache. onCreateView picks the
 * source. The server path runs Task_HODdecliandSales, which posts emp_id and status to
 * fetch_hod_leed.php. On success it replaces the cached status "3" rows, refills ten parallel
 * lists and binds them to adapter_Sales_HOD. The cache path fills the same lists straight from a
 * cursor. The lists are shared by both paths, the adapter and the row click handler, so index i in
 * each one must describe the same lead.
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

public class HOD_Declaind_sales extends Fragment {
    View view;
    ListView lst_hod_sales_declaind;
    SessionManager sessionManager;
    /**
     * Key names read from the server response. status1 and message1 hold what the latest request
     * produced.
     */
    private static final String status = "status";
    String status1 = "0";
    private static final String message = "message";
    String message1 = "Try Again";
    /**
     * Request body kept between runs. put replaces the same two keys each time, so the object does
     * not grow.
     */
    JSONObject data_HodSellDeclaind = new JSONObject();
    /**
     * Ten parallel lists, one element per lead. Both loaders append to all ten in the same order,
     * so the adapter and the click handler can look up one lead by a single index.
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
     * Handed unchanged to adapter_Sales_HOD. HOD_New_sales passes "0" in its place.
     */
    String flag = "1";
    DatabaseHandler databaseHandler;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_hod_declaind_sales, container, false);
        lst_hod_sales_declaind = (ListView) view.findViewById(R.id.lst__Sales_hod_declaind);
        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();
        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();
        databaseHandler= new DatabaseHandler(getActivity());
        // Picks the live fetch or the cache each time the view is created.
        if (helperClass.isNetworkAvailable(getActivity())) {
            Task_HODdecliandSales task_hodDecliandSales = new Task_HODdecliandSales();
            // Runs asynchronously, so the list has no adapter until onPostExecute sets one.
            task_hodDecliandSales.execute();
            lst_hod_sales_declaind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(getActivity(),HOD_Sales_Details.class);
                    // position is the row index in an adapter built from these same lists, so it
                    // selects that row's lead id. The btnFlag extra is "1" here and "0" in
                    // HOD_New_sales.
                    String leed_id=ar_newSellsLeed_Id.get(position);
                    intent.putExtra("leed_id",leed_id);
                    intent.putExtra("btnFlag", "1");
                    startActivity(intent);

                }
            });

        }else{
            // Cache path: reads the rows that an earlier successful fetch stored under this
            // employee id and status "3".
            Cursor cursor=databaseHandler.get_salesHOD(user_Details.get("emp_Id"),"3");
            if(cursor!=null){
                // Empties the lists before appending, so rows are not doubled when the view is
                // created again.
                ClearArrayList();
                // With an empty cursor moveToFirst returns false and no adapter is set, but the
                // cursor is still closed below.
                if(cursor.moveToFirst()){
                    while (!cursor.isAfterLast()){
                        // Column names such as "CustNmae" must match the ones DatabaseHandler
                        // writes. getColumnIndex returns -1 for a name that does not exist.
                        String leedid=cursor.getString(cursor.getColumnIndex("leedId"));
                        String compName=cursor.getString(cursor.getColumnIndex("compName"));
                        String custName=cursor.getString(cursor.getColumnIndex("CustNmae"));
                        String conatct=cursor.getString(cursor.getColumnIndex("contact"));
                        String quotation=cursor.getString(cursor.getColumnIndex("quotation"));
                        String fquoptation=cursor.getString(cursor.getColumnIndex("fluidQuotation"));
                        String followup=cursor.getString(cursor.getColumnIndex("followUp"));
                        String dateTime=cursor.getString(cursor.getColumnIndex("datetime"));
                        String empName=cursor.getString(cursor.getColumnIndex("empName"));
                        String genratedBy=cursor.getString(cursor.getColumnIndex("genratedBy"));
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
                        // Without this step isAfterLast would never become true and the loop would
                        // not end.
                        cursor.moveToNext();

                    }
                    adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(), flag, ar_newSellsLeed_Id
                            , ar_newSells_company, ar_newSells_CustName
                            , ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven
                            , ar_newSells_followup, ar_newSells_datetime, ar_newSells_empName, ar_newSells_generated_by);
                    lst_hod_sales_declaind.setAdapter(newSells_adapter);
                }
                cursor.close();
            }

        }
        return view;
    }
    /**
     * Fetches status "3" leads in the background. onPreExecute and onPostExecute run on the UI
     * thread around doInBackground, so the dialog stays up for the whole request.
     */
    private class Task_HODdecliandSales extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... Key) {
            // Resets the result fields so an earlier run's values cannot carry over. If the
            // response fails to parse before status is read, status1 stays "0" and the toast shows
            // "Try Again".
            status1 = "0";
            message1 = "Try Again";
            ClearArrayList();

            try {
                // emp_Id comes from the session map filled in onCreateView, and the task is
                // started after that assignment.
                data_HodSellDeclaind.put("emp_id", user_Details.get("emp_Id"));
                data_HodSellDeclaind.put("status", "3");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Postdata postdata = new Postdata();
                // The posted status tells the script which leads to return. The URL is
                // Url_info.main_url with the script name appended.
                String getHodDeclaind = postdata.post(Url_info.main_url + "fetch_hod_leed.php", data_HodSellDeclaind.toString());
                JSONObject jsonObject = new JSONObject(getHodDeclaind);

                // status1 is set before the list is parsed. A JSONException inside the loop
                // therefore leaves it at "1", and onPostExecute shows the rows added before the
                // failure.
                status1 = jsonObject.getString(status);
                if (status1.equals("1")) {
                    try{
                        // Drops every cached row with status "3" before refilling, once the server
                        // answered. The cache then mirrors the latest successful response, and a
                        // failed request leaves the previous cache in place.
                        databaseHandler.delete_SalesHOD("3");
                    }catch (Exception e){e.printStackTrace();}
                    // Each element fills all ten lists and one cache row with the same fields, so
                    // the offline view matches the last online one. For example, a leed_list of 2
                    // entries adds 2 elements to every list and 2 rows under status "3".
                    JSONArray jsonArray = jsonObject.getJSONArray("leed_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj_new = jsonArray.getJSONObject(i);
                        String leedid = jobj_new.getString("leed_id");
                        // cust_name is kept as compName and contact_person as custName. The cache
                        // stores them under that same mapping.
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
                        // The row is tagged with emp_Id and "3", the same two values the cache
                        // path passes to get_salesHOD.
                        databaseHandler.insert_salesHOD(user_Details.get("emp_Id"),"3",leedid,compName,custName,conatct,quotation,fquoptation,followup,datetime,employeeName,genratedBy);

                    }
                } else {
                    // Only the failure branch reads "message". On success message1 keeps its
                    // default, set at the start of the run.
                    message1 = jsonObject.getString(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result reaches onPostExecute through the fields, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stops here once the fragment is detached, because the Toast and the adapter both
            // need the activity from getActivity().
            if (!isAdded()) {
                return;
            }
            if (status1.equals("1")) {
                // A new adapter over the refilled lists replaces any earlier one.
                adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(), flag, ar_newSellsLeed_Id
                        , ar_newSells_company, ar_newSells_CustName
                        , ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven
                        , ar_newSells_followup, ar_newSells_datetime, ar_newSells_empName, ar_newSells_generated_by);
                lst_hod_sales_declaind.setAdapter(newSells_adapter);

            } else {
                // Shows the server's message on failure, or "Try Again" when none was read.
                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
            }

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
    /**
     * Clears all ten lists together so their lengths stay equal. Both loaders call it before
     * appending.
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
