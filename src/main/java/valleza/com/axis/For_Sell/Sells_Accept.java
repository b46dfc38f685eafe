/*
 * Shows the logged-in employee's sales leads stored under status "4", from the server when a
 * network is available and from the local SQLite cache otherwise. onCreateView picks the source.
 * Online, it starts Task_acceptSales, which posts emp_id and status to fetch_leed.php, refills
 * seven parallel lists, rewrites the cached status-"4" rows and then binds NewSells_Adapter.
 * Offline, it fills the same lists from get_salesHOD rows and binds the adapter at once. Each lead
 * keeps one shared index across all seven lists. In the online branch, tapping a row opens
 * New_Details for that row's lead id.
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

public class Sells_Accept extends Fragment {
    View parentview;
    HashMap<String,String> user_details = new HashMap<String,String>();
    SessionManager sessionManager;
    /**
     * Request body for fetch_leed.php. The same object is reused on every run, and put replaces
     * the emp_id and status keys rather than adding new ones.
     */
    JSONObject data_user=new JSONObject();
    DatabaseHandler databaseHandler;
    ListView lst_salesAcceptList;

    /**
     * Response keys. Note that the JSON "cust_name" goes into the company list and
     * "contact_person" into the customer-name list.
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
     * Written by doInBackground and read by onPostExecute. They start at "0" and "Try Again", so
     * the toast shows "Try Again" unless the server sends its own message.
     */
    String status1="0";
    String message1="Try Again";

    HelperClass helperClass = new HelperClass();

    /**
     * Seven parallel lists indexed by row: index i in every list describes the same lead. Adding
     * to one list without the others would shift every row after it in the adapter and in the
     * click lookup.
     */
    ArrayList<String> ar_newSellsLeed_Id=new ArrayList<>();
    ArrayList<String> ar_newSells_company=new ArrayList<>();
    ArrayList<String> ar_newSells_CustName=new ArrayList<>();
    ArrayList<String> ar_newSells_Contct=new ArrayList<>();
    ArrayList<String>ar_newSells_QuotationGiven=new ArrayList<>();
    ArrayList<String> ar_newSells_FluidQuotationGiven =new ArrayList<>();
    ArrayList<String> ar_newSells_followup =new ArrayList<>();

    public Sells_Accept() {
        // Required empty public constructor
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        parentview=inflater.inflate(R.layout.sales_accept,container,false);
        ((Home) getActivity()).getSupportActionBar().setTitle("Sales");
        databaseHandler=new DatabaseHandler(getActivity());
        sessionManager=new SessionManager(getActivity());
        user_details=sessionManager.getUserDetails();

       // The ListView is found before either branch runs, because both the async task and the
       // offline path bind an adapter to it.
       lst_salesAcceptList=(ListView)parentview.findViewById(R.id.list_acceptSells);

       // The network check alone decides the data source. There is no fallback to the cache if the
       // online fetch later fails.
       if(helperClass.isNetworkAvailable(getActivity()))
       {
           // get the internet data
           Task_acceptSales new_sell = new Task_acceptSales();
           new_sell.execute();

           // The click listener is registered only in the online branch, so rows shown from the
           // offline cache do not open details.
           lst_salesAcceptList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                   // The position maps straight into ar_newSellsLeed_Id, since the adapter was
                   // built from these same lists in the same order.
                   String leed_id = ar_newSellsLeed_Id.get(position);

                   Intent goToDetails = new Intent(getActivity(), New_Details.class);
                   goToDetails.putExtra("leed_id", leed_id);
                   // This fragment passes "2" for ButtonHide; the completed-leads fragment passes
                   // "1" to the same New_Details screen.
                   goToDetails.putExtra("ButtonHide", "2");
                   startActivity(goToDetails);
               }
           });

       }
       else
       {
           //sqlite get the data

           Cursor get_local_salesData=databaseHandler.get_salesHOD(user_details.get("emp_Id"),"4");

           // Reads the cached rows for this employee under status "4". A null cursor leaves the
           // list with no adapter.
           if(get_local_salesData!=null)
           {
               // Clearing first keeps the lists from doubling when the view is created again while
               // the fragment object is reused.
               clearArrayList();

               // An empty cursor fails moveToFirst, so no adapter is set and the list stays blank.
               if(get_local_salesData.moveToFirst())
               {
                   while (!get_local_salesData.isAfterLast())
                   {
                       // Column names are looked up by name on each row. The cached column names
                       // differ from the JSON keys, and each pairs with the same list as in the
                       // online path.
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
                   // The cursor is closed once every row has been copied into the lists, before
                   // the adapter is built from them.
                   get_local_salesData.close();

                   NewSells_Adapter adapter=new NewSells_Adapter(getActivity(),ar_newSellsLeed_Id,ar_newSells_company,ar_newSells_CustName,ar_newSells_Contct,ar_newSells_QuotationGiven,ar_newSells_FluidQuotationGiven,ar_newSells_followup);
                   lst_salesAcceptList.setAdapter(adapter);
               }
           }
       }

        return parentview;
    }
    /**
     * Empties all seven lists together so they stay the same length. It is called before each
     * refill, both offline and in doInBackground.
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
    /**
     * Raw AsyncTask: it posts the request, clears the cache once the server answers "1", refills
     * the lists and the cache in the background, then binds the adapter on the UI thread.
     */
    public class Task_acceptSales extends AsyncTask {
        /**
         * Created non-cancelable in onPreExecute, so the screen is blocked until onPostExecute
         * dismisses it.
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
            // The status and message are reset on every run, so a "1" left from an earlier run
            // cannot make a failed fetch bind stale lists.
            status1 = "0";
            message1 = "Try Again";
            clearArrayList();

            // add data to array
            try {
                // The employee id comes from the session map under "emp_Id" and is sent as
                // "emp_id".
                data_user.put("emp_id",user_details.get("emp_Id"));
                data_user.put("status","4");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try
            {
                Postdata new_sells=new Postdata();
                // The raw response must be a JSON object holding "status". Any network, parse or
                // missing-key failure jumps to the outer catch, leaving status1 at "0" unless it
                // was already set.
                String data_Sells=new_sells.post(Url_info.main_url+"fetch_leed.php",data_user.toString());
                JSONObject jobj_newSells=new JSONObject(data_Sells);
                // If status1 becomes "1" and a later row lacks a key, getString throws mid-loop.
                // The rows read before that point stay in the lists and the cache and are still
                // bound. For example, a failure at the third row shows two.
                status1=jobj_newSells.getString(status);
                if (status1.equals("1")) {
                    try
                    {
                        // The cached status-"4" rows are deleted only after the server answered
                        // "1". If the fetch fails, they remain for later offline use.
                        databaseHandler.delete_SalesHOD("4");
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // An empty "leed_list" binds an empty list and leaves no status-"4" rows in
                    // the cache, because the delete already ran.
                    JSONArray newSells = jobj_newSells.getJSONArray(newSellsArray);
                    for (int i = 0; i < newSells.length(); i++) {
                        JSONObject newSells_Value = newSells.getJSONObject(i);
                        String leedid=newSells_Value.getString(newSellsLees_Id);
                        String compName=newSells_Value.getString(newSells_company);
                        String custName=newSells_Value.getString(newSells_CustName);
                        String conatct=newSells_Value.getString(newSellsContact);
                        String quotation=newSells_Value.getString(newSellsQutationGiven);
                        String fquoptation=newSells_Value.getString(newSellsFluidQutation);
                        String followup=newSells_Value.getString(newSells_followup);

                        // add to arraylist

                        ar_newSellsLeed_Id.add(leedid);
                        ar_newSells_company.add(compName);
                        ar_newSells_CustName.add(custName);
                        ar_newSells_Contct.add(conatct);
                        ar_newSells_QuotationGiven.add(quotation);
                        ar_newSells_FluidQuotationGiven.add(fquoptation);
                        ar_newSells_followup.add(followup);

                        // add to the database
                        databaseHandler.insert_salesHOD(user_details.get("emp_Id"),"4",leedid,compName,custName,conatct,quotation,fquoptation,followup,"","","");

                    }
                }else
                {
                    // The server's message replaces "Try Again" for the toast. If "message" is
                    // missing, the throw leaves "Try Again".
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
            // Once the fragment is detached, getActivity and the ListView can no longer be used,
            // so the UI step is skipped.
            if (!isAdded()) {
                return;
            }
            if (status1.equals("1"))
            {
                // A new adapter is built from the refilled lists on the UI thread. This is the
                // only point where online data reaches the ListView.
                NewSells_Adapter adapter=new NewSells_Adapter(getActivity(),ar_newSellsLeed_Id,ar_newSells_company,ar_newSells_CustName,ar_newSells_Contct,ar_newSells_QuotationGiven,ar_newSells_FluidQuotationGiven,ar_newSells_followup);
                lst_salesAcceptList.setAdapter(adapter);

            }else
            {
                Toast.makeText(getActivity(),message1,Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed after either outcome: a bound list or a shown toast.
            progressDialog.dismiss();
        }
    }
}
