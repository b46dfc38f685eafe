/*
 * Shows the leads for the logged-in employee under status "1", fetched from the server when a
 * network is available and read from the local SQLite cache otherwise. Online, Task_PendingSells
 * posts the employee id and status as JSON and fills seven parallel string lists from the
 * "leed_list" array. It also rewrites the cache rows for that status, then binds the lists to a
 * NewSells_Adapter on the UI thread. Offline, onCreateView fills the same lists from the cache
 * cursor. Index i in every list describes one lead, so clearArrayList empties all of them before
 * either path refills them.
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

public class Sells_Pending extends Fragment {
    View parentview;
    SessionManager sessionManager;
    /**
     * Filled from SessionManager in onCreateView; its "emp_Id" entry is both the request's
     * employee id and the key the cache rows are stored and queried under.
     */
    HashMap<String, String> user_details = new HashMap<>();
    /**
     * Reused by every run of the task; put overwrites the same two keys, so the request body does
     * not grow between runs.
     */
    JSONObject data_user = new JSONObject();
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the main thread to
     * choose between binding the list and showing a toast.
     */
    String status1 = "0";
    String message1 = "Try Again";
    private static final String status = "status";
    private static final String message = "message";
    /**
     * JSON keys of the server response: the array name, then the fields read from each lead object
     * in it.
     */
    private static final String newSellsArray = "leed_list";
    private static final String newSellsLees_Id = "leed_id";
    private static final String newSells_company = "cust_name";
    private static final String newSells_CustName = "contact_person";
    private static final String newSellsContact = "mobile";
    private static final String newSellsQutationGiven = "quotation";
    private static final String newSellsFluidQutation = "fluids_quotation";
    private static final String newSells_followup = "followup";
    /**
     * Parallel lists that are appended to together, one entry per lead, so they stay the same
     * length and the adapter and click handler can index them by row position.
     */
    ArrayList<String> ar_newSellsLeed_Id = new ArrayList<>();
    ArrayList<String> ar_newSells_company = new ArrayList<>();
    ArrayList<String> ar_newSells_CustName = new ArrayList<>();
    ArrayList<String> ar_newSells_Contct = new ArrayList<>();
    ArrayList<String> ar_newSells_QuotationGiven = new ArrayList<>();
    ArrayList<String> ar_newSells_FluidQuotationGiven = new ArrayList<>();
    ArrayList<String> ar_newSells_followup = new ArrayList<>();
    ListView lst_salesPendingList;
    DatabaseHandler databaseHandler;


    /**
     * Empty public constructor, which the framework needs to re-create the fragment.
     */
    public Sells_Pending() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.pendingtablayout, container, false);
        ((Home) getActivity()).getSupportActionBar().setTitle("Sales");
        sessionManager = new SessionManager(getActivity());
        user_details = sessionManager.getUserDetails();
        lst_salesPendingList = (ListView) parentview.findViewById(R.id.list_PendingSells);
        databaseHandler = new DatabaseHandler(getActivity());

        //Data Bind in List
        if (HelperClass.isNetworkAvailable(getActivity())) {
            // A new task is started on every view creation, so each return to this screen
            // refetches from the server.
            Task_PendingSells pendingSells=new Task_PendingSells();
            pendingSells.execute();
            lst_salesPendingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent intent1 = new Intent(getActivity(), New_Details.class);
                    // The clicked position indexes ar_newSellsLeed_Id, which matches the row
                    // because the adapter was built from these same lists in the same order.
                    intent1.putExtra("leed_id", ar_newSellsLeed_Id.get(position));
                    intent1.putExtra("ButtonHide", "0");
                    startActivity(intent1);
                }
            });

        } else {
            // Offline path: reads cached leads for this employee under status "1", the same status
            // the online task stores its rows under.
            Cursor cursor = databaseHandler.get_salesHOD(user_details.get("emp_Id"), "1");
            if (cursor != null) {
                clearArrayList();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // Cache column names differ from the JSON keys, for example "CustNmae"
                        // here against "contact_person" in the response, so both sets must be kept
                        // in step with the database code.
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
                    // The adapter is only set when the cursor has at least one row; an empty cache
                    // leaves the list without an adapter.
                    NewSells_Adapter newSells_adapter = new NewSells_Adapter(getActivity(), ar_newSellsLeed_Id, ar_newSells_company, ar_newSells_CustName, ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven, ar_newSells_followup);
                    lst_salesPendingList.setAdapter(newSells_adapter);
                }
            }
        }
        return parentview;
    }

    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the main thread, doInBackground on a
     * worker thread, and they share state through the fragment's fields.
     */
    public class Task_PendingSells extends AsyncTask{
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
            // Emptying the lists first keeps a second run from appending a duplicate copy of every
            // lead.
            clearArrayList();
            try {
                // The request body becomes {"emp_id": the session's employee id, "status": "1"}.
                data_user.put("emp_id", user_details.get("emp_Id"));
                data_user.put("status", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Postdata new_sells = new Postdata();
                // Blocking POST of the JSON string to fetch_leed.php; any exception here or in
                // parsing jumps to the outer catch.
                String data_Sells = new_sells.post(Url_info.main_url + "fetch_leed.php", data_user.toString());
                JSONObject jobj_newSells = new JSONObject(data_Sells);
                // status1 and message1 are fields, set back to their defaults at the start of
                // each run, so a run that fails before this line shows "Try Again".
                status1 = jobj_newSells.getString(status);

                if (status1.equals("1")) {
                    try {
                        // The old cache rows are deleted only once the server has answered "1",
                        // so a failed request or parse leaves the offline cache for this status.
                        databaseHandler.delete_SalesHOD("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If an element fails mid-loop, for example element 2 lacks "mobile",
                    // getString throws before that element is added, so elements 0 and 1 stay in
                    // the lists and cache, status1 is already "1", and onPostExecute shows those
                    // two rows.
                    JSONArray newSells = jobj_newSells.getJSONArray(newSellsArray);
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
                        // Each lead is cached under the employee id and status "1", the keys the
                        // offline query in onCreateView uses; the three trailing columns are
                        // stored as empty strings.
                        databaseHandler.insert_salesHOD(user_details.get("emp_Id"), "1", leedid, compName, custName, conatct, quotation, fquoptation, followup, "", "", "");
                    }
                } else {
                    // The server's own message replaces the default and is what the toast shows.
                    message1 = jobj_newSells.getString(message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Skips the UI work when the fragment is no longer attached, since getActivity would
            // then return null.
            if (!isAdded()) {
                return;
            }
            // A parse or network failure leaves status1 at "0", so onPostExecute falls through to
            // the toast with the default message.
            if (status1.equals("1")) {
                NewSells_Adapter newSells_adapter = new NewSells_Adapter(getActivity(), ar_newSellsLeed_Id, ar_newSells_company, ar_newSells_CustName, ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven, ar_newSells_followup);
                lst_salesPendingList.setAdapter(newSells_adapter);
            } else {
                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }
            // Runs after either branch, so the dialog closes whether the list was bound or a toast
            // was shown.
            progressDialog.dismiss();
        }
    }

    /**
     * Clears all seven parallel lists so they stay the same length.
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

}
