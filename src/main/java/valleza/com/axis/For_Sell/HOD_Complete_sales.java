/*
 * Shows sales leads stored under status code "2" for the logged-in employee, using the same server
 * endpoint and SQLite table as the status-"4" list. With a network connection,
 * Task_HODCompletSales posts the employee id and status "2" to fetch_hod_leed.php. On success it
 * clears the cached status-"2" rows, stores each returned lead and binds the list. Without a
 * connection, onCreateView fills the ten parallel lists from the cached rows and binds them. Only
 * the online list responds to taps, opening HOD_Sales_Details with the tapped lead's id.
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

public class HOD_Complete_sales extends Fragment {
    ListView lst_hod_complite;
    DatabaseHandler databaseHandler;
    SessionManager sessionManager;
    View view;


    private static final String status = "status";
    private static final String message = "message";
    /**
     * Reset at the start of every background run; they hold the result that onPostExecute reads.
     */
    String status1 = "0";
    String message1 = "Try Again";
    /**
     * Kept as a field and refilled on each run; since put() overwrites "emp_id" and "status", the
     * body never grows.
     */
    JSONObject data_HodSellComplet = new JSONObject();

    /**
     * Parallel lists indexed together: entry i of every list belongs to the same lead, as the
     * adapter and the tap handler expect.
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
     * Handed as-is to adapter_Sales_HOD on both the network and the cache path.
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
        view = inflater.inflate(R.layout.fragment_hod_complete_sales, container, false);
        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();
        lst_hod_complite = (ListView) view.findViewById(R.id.lst__Sales_hod_complite);
        databaseHandler = new DatabaseHandler(getActivity());

        // The data source is chosen once per view creation, based on connectivity at that moment.
        if (helperClass.isNetworkAvailable(getActivity())) {
            Task_HODCompletSales task_hodCompletSales = new Task_HODCompletSales();
            task_hodCompletSales.execute();

            // Registered only when online; list rows built from the cache have no tap action.
            lst_hod_complite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), HOD_Sales_Details.class);
                    // Works because the list rows and ar_newSellsLeed_Id come from the same index
                    // order.
                    String leedId = ar_newSellsLeed_Id.get(position);
                    intent.putExtra("leed_id", leedId);
                    intent.putExtra("btnFlag", "1");
                    startActivity(intent);
                }
            });

        } else {
            // Cache path: loads the rows saved under this employee id with status "2".
            Cursor cursor = databaseHandler.get_salesHOD(user_Details.get("emp_Id"), "2");
            if (cursor != null) {
                // Emptied first so only the cached rows end up in the lists.
                ClearArrayList();
                // An empty cursor skips the loop and the adapter, leaving the list blank.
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

                    // Set once, after every cached row has been added to all ten lists.
                    adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(), flag, ar_newSellsLeed_Id, ar_newSells_company, ar_newSells_CustName, ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven, ar_newSells_followup, ar_newSells_datetime, ar_newSells_empName, ar_newSells_generated_by);
                    lst_hod_complite.setAdapter(newSells_adapter);
                }
                // The cursor is closed on both the empty and the non-empty path.
                cursor.close();
            }
        }
        return view;
    }


    /**
     * Clears every parallel list in one step so their lengths stay equal.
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
    private class Task_HODCompletSales extends AsyncTask<String, String, String> {
        /**
         * Shown before the request and dismissed once the result has been handled.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            status1 = "0";
            message1 = "Try Again";

            // Without this, a repeated run would add the newly fetched leads after those of the
            // previous run.
            ClearArrayList();


            try {
                data_HodSellComplet.put("emp_id", user_Details.get("emp_Id"));
                data_HodSellComplet.put("status", "2");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Postdata postdata = new Postdata();
                // The network call blocks, which is why it sits in doInBackground instead of on
                // the UI thread.
                String getHodComplete = postdata.post(Url_info.main_url + "fetch_hod_leed.php", data_HodSellComplet.toString());
                JSONObject jsonObject = new JSONObject(getHodComplete);
                // status1 is reset to "0" at the start of each run, so onPostExecute shows the
                // Toast if this parse throws.
                status1 = jsonObject.getString(status);

                // Success is the exact string "1"; any other status skips the list and reads
                // "message".
                if (status1.equals("1")) {
                    try {
                        // The cached status-"2" rows are removed only once the server answered. A
                        // failed fetch keeps them for offline use.
                        databaseHandler.delete_SalesHOD("2");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // A missing key here or in any lead throws and ends the loop early. The leads
                    // added before it remain listed and cached, because status1 is already "1".
                    // For example, if two of five leads were read before the error, the list shows
                    // those two.
                    JSONArray jsonArray = jsonObject.getJSONArray("leed_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj_new = jsonArray.getJSONObject(i);
                        String leedid = jobj_new.getString("leed_id");
                        // "cust_name" goes into the company slot and "contact_person" into the
                        // customer-name slot, the same mapping the cache columns use.
                        String compName = jobj_new.getString("cust_name");
                        String custName = jobj_new.getString("contact_person");
                        String conatct = jobj_new.getString("mobile");

                        String quotation = jobj_new.getString("quotation");
                        String fquoptation = jobj_new.getString("fluids_quotation");
                        String followup = jobj_new.getString("followup");
                        String datetime = jobj_new.getString("datetime");

                        String empName = jobj_new.getString("employee_name");
                        String genratedBy = jobj_new.getString("generated_by");

                        // Each lead is appended to all ten lists in turn and then inserted into
                        // the cache under status "2", so the lists, the cache and the next offline
                        // view agree.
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

                        databaseHandler.insert_salesHOD(user_Details.get("emp_Id"), "2", leedid, compName, custName, conatct, quotation, fquoptation, followup, datetime, empName, genratedBy);
                    }
                } else {
                    // If this key is absent the read throws, and the Toast falls back to "Try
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
            // Stops before touching getActivity() or the ListView if the fragment is no longer
            // attached.
            if (!isAdded()) {
                return;
            }
            // The result fields are read here on the UI thread, after doInBackground has finished
            // writing them.
            if (status1.equals("1")) {
                adapter_Sales_HOD newSells_adapter = new adapter_Sales_HOD(getActivity(), flag, ar_newSellsLeed_Id, ar_newSells_company, ar_newSells_CustName, ar_newSells_Contct, ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven, ar_newSells_followup, ar_newSells_datetime, ar_newSells_empName, ar_newSells_generated_by);
                lst_hod_complite.setAdapter(newSells_adapter);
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
            // Back presses cannot close it; only onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }
    }
}
