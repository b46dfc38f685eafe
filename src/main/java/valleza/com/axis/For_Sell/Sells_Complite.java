/*
 * Shows the logged-in employee's sales leads stored under status "2", from the server when a
 * network is available and from the local SQLite cache otherwise. onCreateView chooses the path.
 * Task_ComplitedSells posts emp_id and status to fetch_leed.php, replaces the cached status-"2"
 * rows, fills seven index-aligned lists and binds NewSells_Adapter in onPostExecute. The offline
 * path fills the same lists from get_salesHOD and binds at once. Only online rows are clickable,
 * and a click opens New_Details with the lead id.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class Sells_Complite extends Fragment {
    View parentview;
    HashMap<String,String> user_details = new HashMap<String,String>();
    SessionManager sessionManager;
    /**
     * Reused request object. Each run overwrites emp_id and status with the same values before
     * posting.
     */
    JSONObject data_user=new JSONObject();
    DatabaseHandler databaseHandler;
    ListView lst_salesComplitedList;


    /**
     * Response keys. "cust_name" feeds the company list and "contact_person" feeds the
     * customer-name list.
     */
    private final static String newSellsArray="leed_list";

    private final static String newSellsLees_Id="leed_id";
    private final static String newSellsContact="mobile";
    private final static String newSells_company="cust_name";
    private final static String newSells_CustName="contact_person";
    private final static String newSellsQutationGiven="quotation";
    private final static String newSellsFluidQutation="fluids_quotation";
    private final static String newSells_followup="followup";

    private static final String status="status";
    private static final String message = "message";
    /**
     * Shared between the background step and the UI step, and reset at the start of each run so an
     * old success cannot carry over.
     */
    String status1="0";
    String message1="Try Again";

    HelperClass helperClass = new HelperClass();

    /**
     * Parallel lists. One index names one lead in all seven, and both the adapter and the click
     * handler rely on that alignment.
     */
    ArrayList<String> ar_newSellsLeed_Id=new ArrayList<>();
    ArrayList<String> ar_newSells_company=new ArrayList<>();
    ArrayList<String> ar_newSells_CustName=new ArrayList<>();
    ArrayList<String> ar_newSells_Contct=new ArrayList<>();
    ArrayList<String>ar_newSells_QuotationGiven=new ArrayList<>();
    ArrayList<String> ar_newSells_FluidQuotationGiven =new ArrayList<>();
    ArrayList<String> ar_newSells_followup =new ArrayList<>();

    public Sells_Complite() {
        // Required empty public constructor
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only delegates to the superclass; the guarded block does nothing.
        if (isVisibleToUser && getActivity() != null)
        {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentview=inflater.inflate(R.layout.completetablayout,container,false);
        ((Home) getActivity()).getSupportActionBar().setTitle("Sales");
        databaseHandler=new DatabaseHandler(getActivity());
        sessionManager=new SessionManager(getActivity());
        user_details=sessionManager.getUserDetails();
        lst_salesComplitedList=(ListView) parentview.findViewById(R.id.list_complitedSells);

        databaseHandler=new DatabaseHandler(getActivity());
        // Connectivity alone picks the source. A failed online fetch shows a toast and does not
        // read the cache.
        if(helperClass.isNetworkAvailable(getActivity()))
        {
            Task_ComplitedSells task_complitedSells=new Task_ComplitedSells();
            task_complitedSells.execute();
            // The listener is set only when online, so offline rows have no click handling.
            lst_salesComplitedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Looks up the lead id at the tapped position in the list that also fed the
                    // adapter, so both share the same order.
                    String leed_id=ar_newSellsLeed_Id.get(position);

                    Intent goToDetails=new Intent(getActivity(),New_Details.class);
                    goToDetails.putExtra("leed_id",leed_id);
                    // ButtonHide is "1" here and "2" in the accepted-leads fragment. New_Details
                    // receives the same lead-id key from both.
                    goToDetails.putExtra("ButtonHide","1");
                    startActivity(goToDetails);
                }
            });
        }else
        {

            //sqlite get the data
            Cursor get_local_salesData=databaseHandler.get_salesHOD(user_details.get("emp_Id"),"2");

            // Cached rows for this employee with status "2". A null cursor leaves the ListView
            // without an adapter.
            if(get_local_salesData!=null)
            {
                // Clearing before the read stops rows from piling up when the view is rebuilt on a
                // retained fragment instance.
                clearArrayList();

                // With no cached rows, moveToFirst returns false and no adapter is attached.
                if(get_local_salesData.moveToFirst())
                {
                    while (!get_local_salesData.isAfterLast())
                    {
                        String leedid=get_local_salesData.getString(get_local_salesData.getColumnIndex("leedId"));
                        String compName=get_local_salesData.getString(get_local_salesData.getColumnIndex("compName"));
                        String custName=get_local_salesData.getString(get_local_salesData.getColumnIndex("CustNmae"));
                        String conatct=get_local_salesData.getString(get_local_salesData.getColumnIndex("contact"));
                        String quotation=get_local_salesData.getString(get_local_salesData.getColumnIndex("quotation"));
                        String fquoptation=get_local_salesData.getString(get_local_salesData.getColumnIndex("fluidQuotation"));
                        String followup=get_local_salesData.getString(get_local_salesData.getColumnIndex("followUp"));

                        ar_newSellsLeed_Id.add(leedid);
                        ar_newSells_company.add(compName);
                        ar_newSells_CustName.add(custName);
                        ar_newSells_Contct.add(conatct);
                        ar_newSells_QuotationGiven.add(quotation);
                        ar_newSells_FluidQuotationGiven.add(fquoptation);
                        ar_newSells_followup.add(followup);

                        get_local_salesData.moveToNext();
                    }
                    // Closed only after all rows are copied; the adapter then uses the lists, not
                    // the cursor.
                    get_local_salesData.close();

                    NewSells_Adapter adapter=new NewSells_Adapter(getActivity(),ar_newSellsLeed_Id,ar_newSells_company,ar_newSells_CustName,ar_newSells_Contct,ar_newSells_QuotationGiven,ar_newSells_FluidQuotationGiven,ar_newSells_followup);
                    lst_salesComplitedList.setAdapter(adapter);
                }
            }

        }
        return  parentview;
    }
    /**
     * Clears all seven lists in one place so their lengths never diverge. It is called before both
     * the offline and the online refill.
     */
    private void clearArrayList()
    {
        ar_newSellsLeed_Id.clear();
        ar_newSells_company.clear();
        ar_newSells_followup.clear();
        ar_newSells_CustName.clear();
        ar_newSells_Contct.clear();
        ar_newSells_QuotationGiven.clear();
        ar_newSells_FluidQuotationGiven.clear();
    }
    public class Task_ComplitedSells extends AsyncTask {
        /**
         * Shown non-cancelable before the request and dismissed at the end of onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Resetting here means a run that fails before parsing still reports "0" and "Try
            // Again".
            status1 = "0";
            message1 = "Try Again";
            clearArrayList();

            // add data to array
            try {
                // The session key "emp_Id" is sent to the server as "emp_id".
                data_user.put("emp_id",user_details.get("emp_Id"));
                data_user.put("status","2");  // 2 done task
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try
            {
                Postdata new_sells=new Postdata();
                // Any failure in posting, parsing or reading keys falls to the outer catch.
                // status1 then stays "0" unless the server's "status" was already read.
                String data_Sells=new_sells.post(Url_info.main_url+"fetch_leed.php",data_user.toString());
                JSONObject jobj_newSells=new JSONObject(data_Sells);
                // Once this reads "1", a missing key in a later row stops the loop but keeps
                // earlier rows. For example, failing at row four leaves three rows listed and
                // cached.
                status1=jobj_newSells.getString(status);
                if (status1.equals("1")) {
                    try
                    {
                        // The cache is wiped only after the server answered "1", so a failed
                        // fetch leaves offline mode with the completed leads cached before.
                        databaseHandler.delete_SalesHOD("2");
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // An empty array leaves an empty list to bind and no status-"2" rows in the
                    // cache, since the delete has already run.
                    JSONArray newSells = jobj_newSells.getJSONArray(newSellsArray);
                    for (int i = 0; i < newSells.length(); i++)
                    {
                        JSONObject newSells_Value = newSells.getJSONObject(i);
                        String leedid=newSells_Value.getString(newSellsLees_Id);
                        String compName=newSells_Value.getString(newSells_company);
                        String custName=newSells_Value.getString(newSells_CustName);
                        String conatct=newSells_Value.getString(newSellsContact);
                        String quotation=newSells_Value.getString(newSellsQutationGiven);
                        String fquoptation=newSells_Value.getString(newSellsFluidQutation);
                        String followup=newSells_Value.getString(newSells_followup);

                        // add to array

                        ar_newSellsLeed_Id.add(leedid);
                        ar_newSells_company.add(compName);
                        ar_newSells_CustName.add(custName);
                        ar_newSells_Contct.add(conatct);
                        ar_newSells_QuotationGiven.add(quotation);
                        ar_newSells_FluidQuotationGiven.add(fquoptation);
                        ar_newSells_followup.add(followup);

                        // add to database
                        databaseHandler.insert_salesHOD(user_details.get("emp_Id"),"2",leedid,compName,custName,conatct,quotation,fquoptation,followup,"","","");

                    }
                }else
                {
                    // Replaces "Try Again" with the server's reason. A missing "message" key
                    // throws and keeps the default.
                    message1=jobj_newSells.getString(message);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Skips all UI work if the fragment is no longer attached, since getActivity and the
            // ListView would then be unusable.
            if (!isAdded()) {
                return;
            }
            if(status1.equals("1"))
            {
                // Binds a fresh adapter on the UI thread from the lists filled in the background.
                // This is the only place online results reach the screen.
                NewSells_Adapter adapter=new NewSells_Adapter(getActivity(),ar_newSellsLeed_Id,ar_newSells_company,ar_newSells_CustName,ar_newSells_Contct,ar_newSells_QuotationGiven,ar_newSells_FluidQuotationGiven,ar_newSells_followup);
                lst_salesComplitedList.setAdapter(adapter);
            }
            else
            {
                Toast.makeText(getActivity(),message1,Toast.LENGTH_SHORT).show();
            }
            // Dismissed after both the success and the toast branch.
            progressDialog.dismiss();
        }
    }

}
