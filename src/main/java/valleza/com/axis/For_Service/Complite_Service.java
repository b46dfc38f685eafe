/*
 * Fragment inside Home that lists the logged-in employee's service complaints with status "3".
 * Online, Task_NewServiceComplited posts the employee id and status to fetch_complain.php. On a
 * "1" reply it fills seven parallel lists and replaces the cached rows for that employee and
 * status in the local database. Offline, the same lists are filled from that cache. Either path
 * binds the lists to NewService_Adapter, and when online a tapped row opens New_ServiceDetails
 * with that row's values.
 */
package valleza.com.axis.For_Service;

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
import valleza.com.axis.CustomAdapter.NewService_Adapter;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Complite_Service extends Fragment {
    private static final String newServiceArray = "complain_list";
    private static final String newServicecomplain_id = "complain_id";
    private static final String newServicecust_id = "cust_id";
    /**
     * The JSON field and column "cust_name" hold the company, and "contact_person" holds the
     * customer's name. The click handler passes them on under the extras "company" and
     * "cust_name".
     */
    private static final String newService_company = "cust_name";
    private static final String newService_CustName = "contact_person";
    private static final String newService_Contct = "mobile";
    private static final String newServiceproblem = "problem";
    private static final String newServicedatetime = "datetime";
    private static final String status = "status";

    private static final  String   message ="message";

    ListView lst_newList;
    View parentview;

    SessionManager sessionManager;
    HashMap<String,String>user_details=new HashMap<>();
    /**
     * Written in doInBackground and read in onPostExecute. The reset at the start of each run
     * makes a failed request show "Try Again".
     */
    String status1="0",message1="Try Again";

    DatabaseHandler databaseHandler;
    /**
     * Request body for fetch_complain.php, holding "emp_id" and the fixed "status" value "3".
     */
    JSONObject data_user=new JSONObject();

    /**
     * Seven parallel lists: index i in each belongs to the same complaint row. The adapter and the
     * click handler rely on them always having equal length.
     */
    ArrayList<String>ar_newServicecomplain_id=new ArrayList<>();
    ArrayList<String>ar_newServicecust_id=new ArrayList<>();
    ArrayList<String>ar_newService_company=new ArrayList<>();
    ArrayList<String>ar_newService_CustName=new ArrayList<>();
    ArrayList<String>ar_newService_Contct=new ArrayList<>();
    ArrayList<String>ar_newServiceproblem=new ArrayList<>();
    ArrayList<String>ar_newServicedatetime=new ArrayList<>();

    HelperClass helperClass=new HelperClass();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser){

            if(getActivity()!= null){

            }
        }
    }
    //////////////////////////Method for offline completed service list///////////////////////////////////////////////////
    private void offlineFatchService_complite(){
        // Reads the cache with the same employee id and status "3" that the online task writes, so
        // offline shows the last successful server list.
        String empId=user_details.get("emp_Id");
        clearArrayList();
        Cursor cursor=databaseHandler.get_FatchCompainListService(empId,"3");
        // A null cursor leaves the lists empty and sets no adapter, so the ListView stays blank.
        if(cursor==null){

        }else{
            if(cursor.moveToFirst()){
                while(cursor.isAfterLast()==false){
                    ar_newServicecomplain_id.add(cursor.getString(cursor.getColumnIndex("complain_id")));
                    ar_newServicecust_id.add(cursor.getString(cursor.getColumnIndex("cust_id")));
                    ar_newService_company.add(cursor.getString(cursor.getColumnIndex("cust_name")));
                    ar_newService_CustName.add(cursor.getString(cursor.getColumnIndex("contact_person")));
                    ar_newService_Contct.add(cursor.getString(cursor.getColumnIndex("mobile")));
                    ar_newServiceproblem.add(cursor.getString(cursor.getColumnIndex("problem")));
                    ar_newServicedatetime.add(cursor.getString(cursor.getColumnIndex("datetime")));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            NewService_Adapter newService_adapter=new NewService_Adapter(getActivity(),ar_newServicecomplain_id,
                    ar_newServicecust_id,ar_newService_company,ar_newService_CustName,ar_newService_Contct,ar_newServiceproblem,ar_newServicedatetime);
            lst_newList.setAdapter(newService_adapter);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentview = inflater.inflate(R.layout.activity_complite__service, container, false);
        ((Home)getActivity()).getSupportActionBar().setTitle("Service");
        databaseHandler=new DatabaseHandler(getActivity());
        sessionManager = new SessionManager(getActivity());
        user_details=sessionManager.getUserDetails();
        lst_newList=(ListView)parentview.findViewById(R.id.list_service_newtab);

        // The click listener is registered only if the device is online when the view is created,
        // so an offline list cannot open details.
        if(helperClass.isNetworkAvailable(getActivity())) {
            lst_newList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(getActivity(), New_ServiceDetails.class);
                    // Position i indexes every list directly, which holds because the adapter is
                    // built from these same lists in the same order.
                    intent.putExtra(newServicecomplain_id, ar_newServicecomplain_id.get(i));
                    intent.putExtra("company", ar_newService_company.get(i));
                    intent.putExtra("cust_name", ar_newService_CustName.get(i));
                    intent.putExtra(newService_Contct, ar_newService_Contct.get(i));
                    intent.putExtra(newServicedatetime, ar_newServicedatetime.get(i));
                    intent.putExtra(newServiceproblem, ar_newServiceproblem.get(i));
                    // Extra "btnHide" set to "1" for completed items.
                    intent.putExtra("btnHide","1");
                    startActivity(intent);
                }
            });

        }

        // Connectivity is checked a second time here, separately from the listener check above.
        if(helperClass.isNetworkAvailable(getActivity())) {
            Task_NewServiceComplited serviceComplited=new Task_NewServiceComplited();
            serviceComplited.execute();
        }else{
            offlineFatchService_complite();
        }
        return parentview;
    }
    private void clearArrayList(){
        ar_newServicecomplain_id.clear();
        ar_newServicecust_id.clear();
        ar_newService_company.clear();
        ar_newService_CustName.clear();
        ar_newService_Contct.clear();
        ar_newServiceproblem.clear();
        ar_newServicedatetime.clear();
    }
    public class Task_NewServiceComplited extends AsyncTask{
        ProgressDialog progressDialog;
        @Override
        protected Object doInBackground(Object[] objects) {
            status1="0";
            message1="Try Again";
            // Clears the lists before the request; cached status-"3" rows are deleted only once
            // the server answered "1", so a failed request keeps the offline cache.
            clearArrayList();
            try {

                // The session's "emp_Id" is sent as "emp_id", the same id used as the cache key.
                data_user.put("emp_id", user_details.get("emp_Id"));
                data_user.put("status", "3");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Postdata postdata=new Postdata();
                String str_newService=postdata.post(Url_info.main_url+"fetch_complain.php",data_user.toString());
                JSONObject jobj_newService=new JSONObject(str_newService);
                status1=jobj_newService.getString(status);
                if(status1.equals("1")){
                    try {
                        // Clears this employee's status-"3" cache rows before the fresh rows are
                        // inserted. A failed delete is caught on its own, so the inserts below
                        // still run.
                        databaseHandler.delete_fatchCompaindService(user_details.get("emp_Id"),"3");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    JSONArray newService=jobj_newService.getJSONArray(newServiceArray);
                    for(int i=0;i<newService.length();i++){
                        JSONObject newService_Value=newService.getJSONObject(i);
                        String complainId    =newService_Value.getString(newServicecomplain_id);
                        String custId        =newService_Value.getString(newServicecust_id);
                        String compName      =newService_Value.getString(newService_company);
                        String custName      =newService_Value.getString(newService_CustName);
                        String contact       =newService_Value.getString(newService_Contct);
                        String problem       =newService_Value.getString(newServiceproblem);
                        String datetime      =newService_Value.getString(newServicedatetime);
                        ar_newServicecomplain_id.add(complainId);
                        ar_newServicecust_id.add(custId);
                        ar_newService_company.add(compName);
                        ar_newService_CustName.add(custName);
                        ar_newService_Contct.add(contact);
                        ar_newServiceproblem.add(problem);
                        ar_newServicedatetime.add(datetime);

                        // Each row is cached under the employee id and status "3", the key the
                        // offline reader queries.
                        databaseHandler.insert_service_fatchComplain(user_details.get("emp_Id"),"3",complainId,custId,compName,custName,contact,problem,datetime);

                    }

                }
                else{
                    message1=jobj_newService.getString(message);
                }
            }catch (Exception e){
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Returns early when the fragment is no longer attached to an activity, because the
            // adapter and the Toast both need getActivity().
            if (!isAdded()) {
                return;
            }

            if(status1.equals("1")){
                NewService_Adapter newService_adapter=new NewService_Adapter(getActivity(),ar_newServicecomplain_id,
                        ar_newServicecust_id,ar_newService_company,ar_newService_CustName,ar_newService_Contct,ar_newServiceproblem,ar_newServicedatetime);
                lst_newList.setAdapter(newService_adapter);
            }else{
                // Shown for a non-"1" reply, or "Try Again" when the request or parsing threw
                // before a status was read.
                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
