/*
 * Lists sales leads with status "0" for the logged-in employee. Leads come from the server when a
 * network is available, and otherwise from the SQLite rows saved by the last successful fetch.
 * onCreateView decides between the two. Task_HODNewSales posts emp_id and status to
 * fetch_hod_leed.php, replaces the cached status "0" rows with the response, and binds ten
 * parallel lists to adapter_Sales_HOD. The cache path rebuilds the same lists from a cursor. The
 * row click handler reads the lead id at the tapped index, so every list must stay aligned by
 * index.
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

public class HOD_New_sales extends Fragment {
    View view;
    ListView lst_salesHodNew;
    SessionManager sessionManager;
    /**
     * Response key names. status1 and message1 keep the outcome of the most recent request.
     */
    private static final String status = "status";
    String status1 = "0";
    private static final String message = "message";
    String message1 = "Try Again";
    /**
     * Request body reused on every run. The two put calls overwrite the same keys rather than
     * adding new ones.
     */
    JSONObject data_HodSellNew = new JSONObject();
    HashMap<String, String> user_Details = new HashMap<>();
    /**
     * One element per lead in each list, appended in step by both loaders. The adapter and the
     * click handler depend on equal lengths and a shared index.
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
    HelperClass helperClass = new HelperClass();
    /**
     * Passed to adapter_Sales_HOD as is. HOD_Declaind_sales passes "1" instead.
     */
    String flag = "0";
    DatabaseHandler databaseHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_hod_new_sales, container, false);
        lst_salesHodNew = (ListView) view.findViewById(R.id.lst__Sales_hod_new);
        databaseHandler= new DatabaseHandler(getActivity());
        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();

        // The source is chosen again on every view creation.
        if (helperClass.isNetworkAvailable(getActivity())) {
            Task_HODNewSales task_hodNewSales = new Task_HODNewSales();
            // The request finishes later, so the list stays empty until onPostExecute attaches an
            // adapter.
            task_hodNewSales.execute();
            lst_salesHodNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(getActivity(),HOD_Sales_Details.class);
                    // position indexes the adapter built from these lists, which gives the tapped
                    // lead's id. btnFlag "0" goes along with it.
                    String leed_id=ar_newSellsLeed_Id.get(position);
                    intent.putExtra("leed_id",leed_id);
                    intent.putExtra("btnFlag","0");
                    startActivity(intent);
                }
            });
        }else{
            // Offline: loads the rows that the last successful fetch saved for this employee id
            // with status "0".
            Cursor cursor=databaseHandler.get_salesHOD(user_Details.get("emp_Id"),"0");
            if(cursor!=null){
                // Clears the lists first so that recreating the view does not append duplicates.
                ClearArrayList();
                // If the cursor has no rows no adapter is set, and the close below still runs.
                if(cursor.moveToFirst()){
                    while (!cursor.isAfterLast()){
                        // These column names, including "CustNmae", have to be the ones the cache
                        // table was created with.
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
                        // Moving forward is what lets isAfterLast end the loop.
                        cursor.moveToNext();

                    }
                    adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(), flag, ar_newSellsLeed_Id
                            , ar_newSells_company, ar_newSells_CustName
                            , ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven
                            , ar_newSells_followup, ar_newSells_datetime, ar_newSells_empName, ar_newSells_generated_by);
                    lst_salesHodNew.setAdapter(newSells_adapter);
                }
                cursor.close();
            }

        }

        return view;
    }
    /**
     * Background fetch of status "0" leads. The dialog shown in onPreExecute stays up until
     * onPostExecute, both on the UI thread.
     */
    private class Task_HODNewSales extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... Key) {
            // Starts each run from the defaults. If the response cannot be parsed, status1 stays
            // "0" and the user sees "Try Again".
            status1 = "0";
            message1 = "Try Again";
            ClearArrayList();
            try {
                // Relies on user_Details having been filled in onCreateView before execute was
                // called.
                data_HodSellNew.put("emp_id", user_Details.get("emp_Id"));
                data_HodSellNew.put("status", "0");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Postdata postdata = new Postdata();
                // The script returns only the leads for the posted status. The address is
                // Url_info.main_url plus the script name.
                String getHodNew = postdata.post(Url_info.main_url + "fetch_hod_leed.php", data_HodSellNew.toString());
                JSONObject jsonObject = new JSONObject(getHodNew);

                // Assigned before the array is read. A JSONException in the loop leaves status1 at
                // "1", and the rows parsed so far are shown.
                status1 = jsonObject.getString(status);
                if (status1.equals("1")) {
                    try{
                        // Removes all cached status "0" rows only once the server answered, before
                        // refilling them from the response. A failed request keeps the old cache.
                        databaseHandler.delete_SalesHOD("0");
                    }catch (Exception e){e.printStackTrace();}
                    // Each array entry is added to all ten lists and saved as one cache row. For
                    // example, 3 entries give 3 elements per list and 3 rows tagged "0".
                    JSONArray jsonArray = jsonObject.getJSONArray("leed_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj_new = jsonArray.getJSONObject(i);
                        String leedid = jobj_new.getString("leed_id");
                        // cust_name goes into compName and contact_person into custName, in both
                        // the lists and the cache.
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
                        // Stored under emp_Id and "0", the same pair the offline path passes to
                        // get_salesHOD.
                        databaseHandler.insert_salesHOD(user_Details.get("emp_Id"),"0",leedid,compName,custName,conatct,quotation,fquoptation,followup,datetime,employeeName,genratedBy);
                    }
                } else {
                    // Read only when status is not "1". On success message1 keeps "Try Again" from
                    // the reset.
                    message1 = jsonObject.getString(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The outcome reaches onPostExecute through the fields, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Exits once the fragment is detached, since the Toast and the adapter need
            // getActivity().
            if (!isAdded()) {
                return;
            }
            if (status1.equals("1")) {
                // Builds a new adapter on the refilled lists, replacing any earlier one.
                adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(), flag, ar_newSellsLeed_Id
                        , ar_newSells_company, ar_newSells_CustName
                        , ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven
                        , ar_newSells_followup, ar_newSells_datetime, ar_newSells_empName, ar_newSells_generated_by);
                lst_salesHodNew.setAdapter(newSells_adapter);

            } else {
                // Shows the server message, or "Try Again" if none was read.
                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Cannot be cancelled by the user. onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
    /**
     * Empties the ten lists together to keep them the same length. Both loading paths call it
     * before adding rows.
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
