/*
 * Shows the signed-in employee's leads with status code "5", loaded from the server when the
 * device is online and from the local SQLite cache otherwise. Task_newSells posts the employee id
 * with status "5" to fetch_leed.php and fills seven parallel lists from the "leed_list" array. On
 * a "1" reply it also replaces the cached status "5" rows with what it received, and its
 * onPostExecute binds the lists to a NewSells_Adapter or toasts the failure message. Without a
 * network, onCreateView copies the cached rows into the same lists and binds them directly. A
 * tapped row opens New_Details with the lead id and ButtonHide "0".
 */
package valleza.com.axis.For_Sell;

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
import valleza.com.axis.CustomAdapter.NewSells_Adapter;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sells_New  extends Fragment {
    View parentview;
    HashMap<String, String> user_details = new HashMap<>();
    SessionManager sessionManager;
    ListView lst_salesNewList;
    /**
     * Body of the fetch request, reused by every run of Task_newSells. The two puts overwrite
     * emp_id and status rather than adding keys.
     */
    JSONObject data_user = new JSONObject();
    /**
     * Outcome of the last fetch, set in doInBackground and checked in onPostExecute. Any value
     * other than "1" produces a toast of message1.
     */
    String status1 = "0";
    String message1 = "Try Again";
    private static final String status = "status";
    private static final String message = "message";
    private static final String newSellsArray = "leed_list";
    private static final String newSellsLees_Id = "leed_id";
    /**
     * JSON keys in each leed_list entry. cust_name goes to the company list and contact_person
     * goes to the customer-name list.
     */
    private static final String newSells_company = "cust_name";
    private static final String newSells_CustName = "contact_person";
    private static final String newSellsContact = "mobile";
    private static final String newSellsQutationGiven = "quotation";
    private static final String newSellsFluidQutation = "fluids_quotation";
    private static final String newSells_followup = "followup";
    /**
     * Parallel per-lead columns kept at equal length. Entry i of every list belongs to the same
     * lead, and the adapter and the click handler both index them by position.
     */
    ArrayList<String> ar_newSellsLeed_Id = new ArrayList<>();
    ArrayList<String> ar_newSells_company = new ArrayList<>();
    ArrayList<String> ar_newSells_CustName = new ArrayList<>();
    ArrayList<String> ar_newSells_Contct = new ArrayList<>();
    ArrayList<String> ar_newSells_QuotationGiven = new ArrayList<>();
    ArrayList<String> ar_newSells_FluidQuotationGiven = new ArrayList<>();
    ArrayList<String> ar_newSells_followup = new ArrayList<>();
    HelperClass helperClass = new HelperClass();
    DatabaseHandler databaseHandler;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.sales_new, container, false);
        ((Home) getActivity()).getSupportActionBar().setTitle("Sales");
        sessionManager = new SessionManager(getActivity());
        user_details = sessionManager.getUserDetails();
        lst_salesNewList = (ListView) parentview.findViewById(R.id.list_newSells);
        databaseHandler = new DatabaseHandler(getActivity());
        if (helperClass.isNetworkAvailable(getActivity())) {
            Task_newSells task_newSells = new Task_newSells();
            task_newSells.execute();
            // Set only when online, so in the offline branch the rows get no click handling.
            lst_salesNewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), New_Details.class);
                    // ButtonHide is "0" here, where the status "3" screen passes "1". The lead id
                    // is looked up by the tapped position.
                    intent.putExtra("leed_id", ar_newSellsLeed_Id.get(position));
                    intent.putExtra("ButtonHide", "0");
                    startActivity(intent);
                }
            });
        } else {
            // Offline, the rows last cached for this employee under status "5" stand in for the
            // server reply.
            Cursor cursor = databaseHandler.get_salesHOD(user_details.get("emp_Id"), "5");
            if (cursor != null) {
                // Clearing before the copy keeps stale entries from an earlier load out of the
                // lists.
                clearArrayList();
                // An empty cursor skips both the loop and setAdapter, leaving the list blank.
                if (cursor.moveToFirst()) {
                    while (cursor.isAfterLast() == false) {
                        String leedid = cursor.getString(cursor.getColumnIndex("leedId"));
                        String compName = cursor.getString(cursor.getColumnIndex("compName"));
                        String custName = cursor.getString(cursor.getColumnIndex("CustNmae"));
                        String conatct = cursor.getString(cursor.getColumnIndex("contact"));
                        String quotation = cursor.getString(cursor.getColumnIndex("quotation"));
                        String fquoptation = cursor.getString(cursor.getColumnIndex("fluidQuotation"));
                        String followup = cursor.getString(cursor.getColumnIndex("followUp"));
                        ar_newSellsLeed_Id.add(leedid);
                        ar_newSells_company.add(compName);
                        ar_newSells_CustName.add(custName);
                        ar_newSells_Contct.add(conatct);
                        ar_newSells_QuotationGiven.add(quotation);
                        ar_newSells_FluidQuotationGiven.add(fquoptation);
                        ar_newSells_followup.add(followup);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    NewSells_Adapter newSells_adapter = new NewSells_Adapter(getActivity(), ar_newSellsLeed_Id, ar_newSells_company, ar_newSells_CustName, ar_newSells_Contct,
                            ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven, ar_newSells_followup);
                    lst_salesNewList.setAdapter(newSells_adapter);
                }
            }
        }
        return parentview;
    }
    /**
     * Clears all seven lists at once so no list is left longer than the others.
     */
    private void clearArrayList() {
        ar_newSellsLeed_Id.clear();
        ar_newSells_company.clear();
        ar_newSells_followup.clear();
        ar_newSells_CustName.clear();
        ar_newSells_Contct.clear();
        ar_newSells_QuotationGiven.clear();
        ar_newSells_FluidQuotationGiven.clear();
    }
    /**
     * Runs the status "5" fetch: the dialog in onPreExecute, then the network call, list refill
     * and cache rewrite in doInBackground, then binding in onPostExecute. The background result is
     * null, so the outcome travels through status1, message1 and the lists.
     */
    public class Task_newSells extends AsyncTask {
        ProgressDialog progressDialog;
        @Override
        protected Object doInBackground(Object[] params) {
            // Defaults are restored before each attempt, so a failure in this run is not masked by
            // an earlier success.
            status1 = "0";
            message1 = "Try Again";
            // Lists are emptied before the request, so after a failure they hold only leads parsed
            // before the error.
            clearArrayList();
            try {
                data_user.put("emp_id", user_details.get("emp_Id"));
                // Status "5" selects this screen's leads. It is the same code used when writing
                // and deleting cache rows.
                data_user.put("status", "5");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Postdata new_sells = new Postdata();
                String data_Sells = new_sells.post(Url_info.main_url + "fetch_leed.php", data_user.toString());
                JSONObject jobj_newSells = new JSONObject(data_Sells);
                // getString throws if the reply has no "status" key, and status1 stays "0" through
                // the catch below.
                status1 = jobj_newSells.getString(status);
                if(status1.equals("1")) {
                    try{
                        // The status "5" cache is wiped only once the server has answered "1", so
                        // a failed fetch leaves the cached rows to show offline.
                        databaseHandler.delete_SalesHOD("5");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    JSONArray newSells = jobj_newSells.getJSONArray(newSellsArray);
                    // Example: a "1" reply whose leed_list holds three objects adds three entries
                    // to each list and three cache rows under status "5". An empty array clears
                    // the cache and shows an empty list.
                    for (int i = 0; i < newSells.length(); i++) {
                        JSONObject newSells_Value = newSells.getJSONObject(i);
                        String leedid = newSells_Value.getString(newSellsLees_Id);
                        String compName = newSells_Value.getString(newSells_company);
                        String custName = newSells_Value.getString(newSells_CustName);
                        String conatct = newSells_Value.getString(newSellsContact);
                        String quotation = newSells_Value.getString(newSellsQutationGiven);
                        String fquoptation = newSells_Value.getString(newSellsFluidQutation);
                        String followup = newSells_Value.getString(newSells_followup);
                        ar_newSellsLeed_Id.add(leedid);
                        ar_newSells_company.add(compName);
                        ar_newSells_CustName.add(custName);
                        ar_newSells_Contct.add(conatct);
                        ar_newSells_QuotationGiven.add(quotation);
                        ar_newSells_FluidQuotationGiven.add(fquoptation);
                        ar_newSells_followup.add(followup);
                        // The trailing three arguments are empty strings. The employee id and "5"
                        // match the offline query, so these rows are found later.
                        databaseHandler.insert_salesHOD(user_details.get("emp_Id"),"5",leedid,compName,custName,conatct,quotation,fquoptation,followup,"","","");
                    }
                }else {
                    // The "message" from a non-"1" reply replaces the default text shown in the
                    // toast.
                    message1 = jobj_newSells.getString(message);
                }
            } catch (Exception e) {
                // status1 is assigned before the loop, so an error midway through leed_list still
                // leaves it "1". onPostExecute then binds the leads parsed up to that point.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Skips UI work when the fragment has been detached by the time the fetch returns.
            if (!isAdded()) {
                return;
            }
            if(status1.equals("1")){
                NewSells_Adapter newSells_adapter = new NewSells_Adapter(getActivity(),ar_newSellsLeed_Id,ar_newSells_company,ar_newSells_CustName,ar_newSells_Contct
                        ,ar_newSells_QuotationGiven,ar_newSells_FluidQuotationGiven,ar_newSells_followup);
                lst_salesNewList.setAdapter(newSells_adapter);
            }else{
                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }
            // Reached on both outcomes, closing the dialog opened in onPreExecute.
            progressDialog.dismiss();
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            // setCancelable(false) keeps back presses from dismissing the dialog; it is closed in
            // onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
