/*
 * Lists the signed-in employee's leads with status code "3". It reads them from the server when a
 * network is available and from the local SQLite cache when it is not. Online, onCreateView starts
 * Task_DeclaindSells, which posts the employee id and status to fetch_leed.php and refills seven
 * parallel lists; on a "1" reply it also swaps the cached status "3" rows for the fetched ones.
 * Its onPostExecute then binds the lists to a NewSells_Adapter or shows a toast. Offline, the
 * lists are filled from the cached rows and bound at once. Tapping a row opens New_Details with
 * that lead's id and ButtonHide "1".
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

public class Sells_Decliant extends Fragment {


    View parentview;
    /**
     * Filled from SessionManager in onCreateView. Its "emp_Id" entry is both the emp_id sent to
     * the server and the employee key of the cache rows.
     */
    HashMap<String, String> user_details = new HashMap<>();
    SessionManager sessionManager;
    ListView lst_salesDeclaindList;
    /**
     * Request body kept across task runs. put replaces the same two keys each time, so repeated
     * fetches send the same two fields.
     */
    JSONObject data_user = new JSONObject();
    /**
     * Written by doInBackground and read by onPostExecute, which AsyncTask runs after the
     * background work ends. "0" and "Try Again" are the outcome when no reply is parsed.
     */
    String status1 = "0";
    String message1 = "Try Again";
    /**
     * Keys of the server's JSON reply. As coded, the reply's cust_name fills the company list and
     * contact_person fills the customer-name list.
     */
    private static final String status = "status";
    private static final String message = "message";
    private static final String newSellsArray = "leed_list";
    private static final String newSellsLees_Id = "leed_id";
    private static final String newSells_company = "cust_name";
    private static final String newSells_CustName = "contact_person";
    private static final String newSellsContact = "mobile";
    private static final String newSellsQutationGiven = "quotation";
    private static final String newSellsFluidQutation = "fluids_quotation";
    private static final String newSells_followup = "followup";
    /**
     * Seven parallel lists where index i in each describes the same lead. The adapter and the
     * click handler rely on this, so every add and clear in this class touches all seven together.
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
        parentview = inflater.inflate(R.layout.activity_decliant__sells, container, false);

        ((Home) getActivity()).getSupportActionBar().setTitle("Sales");
        sessionManager = new SessionManager(getActivity());
        user_details = sessionManager.getUserDetails();
        lst_salesDeclaindList = (ListView) parentview.findViewById(R.id.list_DeclaindSells);
        databaseHandler = new DatabaseHandler(getActivity());
        if (helperClass.isNetworkAvailable(getActivity())) {
            Task_DeclaindSells declaindSells = new Task_DeclaindSells();
            declaindSells.execute();

            // The click listener is attached only on this branch, so rows shown from the cache
            // open nothing when tapped.
            lst_salesDeclaindList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(getActivity(), New_Details.class);
                    // position indexes ar_newSellsLeed_Id directly, relying on the adapter showing
                    // rows in list order.
                    intent.putExtra("leed_id", ar_newSellsLeed_Id.get(position));
                    intent.putExtra("ButtonHide", "1");
                    startActivity(intent);

                }
            });
        } else {
            // Reads the rows stored by the last successful fetch for this employee under status
            // "3". A null cursor leaves the list without an adapter.
            Cursor cursor = databaseHandler.get_salesHOD(user_details.get("emp_Id"), "3");
            if (cursor != null) {
                // Cleared first so the lists hold only the cached rows.
                clearArrayList();
                // moveToFirst is false for an empty cache, so no adapter is set and the list stays
                // empty.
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
                    // Closed once every row has been copied into the lists, since the adapter is
                    // built from the lists, not the cursor.
                    cursor.close();
                    NewSells_Adapter newSells_adapter = new NewSells_Adapter(getActivity(), ar_newSellsLeed_Id, ar_newSells_company, ar_newSells_CustName, ar_newSells_Contct,
                            ar_newSells_QuotationGiven, ar_newSells_FluidQuotationGiven, ar_newSells_followup);

                    lst_salesDeclaindList.setAdapter(newSells_adapter);


                }
            }
        }
        return parentview;
    }
    /**
     * Empties all seven lists together so their lengths stay equal. Called before each refill,
     * from the server or from the cache.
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
     * Fetch for this screen. onPreExecute shows a blocking dialog on the UI thread, doInBackground
     * does the network call and cache update, and onPostExecute binds the result and dismisses the
     * dialog. This is a raw AsyncTask: doInBackground returns null, and the outcome is passed
     * through status1, message1 and the lists.
     */
    public class Task_DeclaindSells extends AsyncTask {
        ProgressDialog progressDialog;
        @Override
        protected Object doInBackground(Object[] params) {
            // Reset on every run so a "1" or a server message from an earlier run cannot decide
            // this run's outcome.
            status1 = "0";
            message1 = "Try Again";
            clearArrayList();
            try {
                data_user.put("emp_id", user_details.get("emp_Id"));
                data_user.put("status", "3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Postdata new_sells = new Postdata();
                // post returns the reply body as text. If it is not a JSON object, the constructor
                // throws and control jumps to the catch below.
                String data_Sells = new_sells.post(Url_info.main_url + "fetch_leed.php", data_user.toString());
                JSONObject jobj_newSells = new JSONObject(data_Sells);
                status1 = jobj_newSells.getString(status);
                // Example: a reply {"status":"1","leed_list":[a,b]} gives two entries in every
                // list and two new cache rows. Any other status only sets the message.
                if(status1.equals("1")) {
                    try{
                        // The cached status "3" rows are dropped only once the server answered
                        // "1". If the request fails, the offline view keeps the rows cached before.
                        databaseHandler.delete_SalesHOD("3");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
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
                        // Each lead is cached with the employee id and status "3", the same pair
                        // the offline branch queries. The last three fields are stored empty.
                        databaseHandler.insert_salesHOD(user_details.get("emp_Id"),"3",leedid,compName,custName,conatct,quotation,fquoptation,followup,"","","");
                    }
                }else {
                    // If the reply lacks a "message" key, getString throws, the catch below runs,
                    // and the toast shows "Try Again".
                    message1 = jobj_newSells.getString(message);
                }
            } catch (Exception e) {
                // Any network or JSON error is swallowed here, and status1 keeps the value it
                // had in this run ("0" before the status is parsed). Leads added before the error
                // stay in the lists and the cache.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The task can finish after the fragment is detached. Returning here avoids passing a
            // null activity to the adapter or the toast.
            if (!isAdded()) {
                return;
            }

            // On failure the toast is shown and the list keeps whatever adapter it had, which is
            // none on the first load.
            if(status1.equals("1")){
                NewSells_Adapter newSells_adapter = new NewSells_Adapter(getActivity(),ar_newSellsLeed_Id,ar_newSells_company,ar_newSells_CustName,ar_newSells_Contct
                        ,ar_newSells_QuotationGiven,ar_newSells_FluidQuotationGiven,ar_newSells_followup);

                lst_salesDeclaindList.setAdapter(newSells_adapter);
            }else{
                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user stays on this screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
