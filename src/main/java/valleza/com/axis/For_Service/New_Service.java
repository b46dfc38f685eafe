/*
 * Shows the logged-in employee's complaints with status "5" in a list. The data comes from the
 * server when a network is available and from a local SQLite cache otherwise. onCreateView picks
 * the path. Online, it runs Task_NewService, which posts the employee id and status to
 * fetch_complain.php, fills seven parallel lists and rewrites the cache. Offline, it reads the
 * cache through offlineFatchService_New. Both paths empty the same lists with clearArrayList first
 * and then hand them to a NewService_Adapter, and only the online path sets a click handler that
 * opens New_ServiceDetails for the tapped complaint.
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

public class New_Service extends Fragment {
    /**
     * Keys of the fetch_complain.php response: the array name and the seven fields read from each
     * entry. The mapping is as written here: the company list holds "cust_name" and the
     * customer-name list holds "contact_person".
     */
    private static final String newServiceArray = "complain_list";
    private static final String newServicecomplain_id = "complain_id";
    private static final String newServicecust_id = "cust_id";
    private static final String newService_company = "cust_name";
    private static final String newService_CustName = "contact_person";
    private static final String newServiceContact = "mobile";
    private static final String newServiceproblem = "problem";
    private static final String newServicedatetime = "datetime";

    /**
     * Top-level response keys; "status" equal to "1" means success, otherwise "message" is read
     * for the toast.
     */
    private static final String status = "status";
    private static final String message = "message";

    View parentview;
    SessionManager sessionManager;
    DatabaseHandler databaseHandler;

    /**
     * Replaced in onCreateView by the session's map; the employee id is read from it under the key
     * "emp_Id" for the request, the cache query and each cached row.
     */
    HashMap<String , String> user_details = new HashMap<String , String>();
    /**
     * Reset to "0" at the start of each fetch, so the list is only rebuilt after the server reports
     * "1".
     */
    String status1 = "0";
    String message1 = "Try Again";
    ListView lst_newList;

    /**
     * Request body, reused across fetches; each run overwrites the same two keys, so with emp_Id
     * "12" it becomes {"emp_id":"12","status":"5"}.
     */
    JSONObject data_user = new JSONObject();

    /**
     * Seven parallel lists, one entry per complaint; a ListView position indexes all of them,
     * which is how the click handler finds the complaint id. They must only be filled together to
     * stay the same length.
     */
    ArrayList<String> ar_newServicecomplain_id = new ArrayList<String>();
    ArrayList<String> ar_newServicecust_id = new ArrayList<String>();
    ArrayList<String> ar_newService_company = new ArrayList<String>();
    ArrayList<String> ar_newService_CustName = new ArrayList<String>();
    ArrayList<String> ar_newService_Contct = new ArrayList<String>();
    ArrayList<String> ar_newServiceproblem = new ArrayList<String>();
    ArrayList<String> ar_newServicedatetime = new ArrayList<String>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.getActivity() != null){
        }
    }

    /**
     * Fills the lists from the rows cached for this employee and status "5", reading each column
     * by name. If the cursor is null nothing is set and the list keeps whatever it showed; if it
     * has no rows an empty adapter is set.
     */
    private void offlineFatchService_New() {
        String emp_id = user_details.get("emp_Id");
        clearArrayList();
        Cursor cursor = databaseHandler.get_FatchCompainListService(emp_id, "5");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String complain_id = cursor.getString(cursor.getColumnIndex("complain_id"));
                    String cust_id = cursor.getString(cursor.getColumnIndex("cust_id"));
                    String cust_name = cursor.getString(cursor.getColumnIndex("cust_name"));
                    String contact_person = cursor.getString(cursor.getColumnIndex("contact_person"));
                    String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                    String problem = cursor.getString(cursor.getColumnIndex("problem"));
                    String datetime = cursor.getString(cursor.getColumnIndex("datetime"));

                    ar_newServicecomplain_id.add(complain_id);
                    ar_newServicecust_id.add(cust_id);
                    ar_newService_company.add(cust_name);
                    ar_newService_CustName.add(contact_person);
                    ar_newService_Contct.add(mobile);
                    ar_newServiceproblem.add(problem);
                    ar_newServicedatetime.add(datetime);
                    cursor.moveToNext();
                }
            }
            NewService_Adapter newService_adapter = new NewService_Adapter(getActivity(), ar_newServicecomplain_id,ar_newServicecust_id,ar_newService_company,ar_newService_CustName,ar_newService_Contct,ar_newServiceproblem,ar_newServicedatetime);
            lst_newList.setAdapter(newService_adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        parentview = inflater.inflate(R.layout.new_service, container, false);

        ((Home) getActivity()).getSupportActionBar().setTitle("Service");
        databaseHandler = new DatabaseHandler(getActivity());
        sessionManager = new SessionManager(getActivity());
        user_details = sessionManager.getUserDetails();
        lst_newList = (ListView) parentview.findViewById(R.id.list_service_newtab);

        // The network check is made once per view creation; a later change in connectivity does
        // not switch paths until the view is created again.
        if (HelperClass.isNetworkAvailable(getActivity())) {
            Task_NewService task_newService = new Task_NewService();
            task_newService.execute();
            // The tapped position indexes ar_newServicecomplain_id, so it relies on the adapter
            // showing the lists in their order; "btnHide" is passed as "0" to the details screen.
            lst_newList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), New_ServiceDetails.class);
                    intent.putExtra("complain_id", ar_newServicecomplain_id.get(position));
                    intent.putExtra("btnHide", "0");
                    startActivity(intent);
                }
            });
        } else {
            // Offline: show the list cached in the local database
            HelperClass.Toast(getActivity(), "Connection lots");
            offlineFatchService_New();
        }
        return parentview;
    }

    /**
     * Runs one online fetch. It clears the lists and, once the server answers "1", drops this
     * employee's cached status-"5" rows and re-fills both the lists and the cache from the
     * response.
     */
    public class Task_NewService extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (!isAdded()) {
                return;
            }
            // On any status other than "1", including a failed parse, the list keeps its previous
            // adapter and the message is shown.
            if (status1.equals("1")) {
                NewService_Adapter newService_adapter = new NewService_Adapter(getActivity(), ar_newServicecomplain_id,ar_newServicecust_id,ar_newService_company,ar_newService_CustName,ar_newService_Contct,ar_newServiceproblem,ar_newServicedatetime);
                lst_newList.setAdapter(newService_adapter);
            } else {
                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the screen is blocked until onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            status1 = "0";
            message1 = "Try Again";
            // Clearing here drops rows from an earlier fetch or offline load, so a run never
            // appends duplicates.
            clearArrayList();

            try {
                data_user.put("emp_id", user_details.get("emp_Id"));
                data_user.put("status", "5");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Postdata postdata = new Postdata();
                String str_newService = postdata.post(Url_info.main_url+"fetch_complain.php", data_user.toString());
                JSONObject jobj_newService = new JSONObject(str_newService);
                // getString throws if "status" is absent or the body is not JSON; the catch below
                // then leaves status1 at "0", so onPostExecute shows "Try Again".
                status1 = jobj_newService.getString(status);
                if (status1.equals("1")) {
                    try {
                        // Cached rows are deleted only after the server answered, so a failed
                        // request keeps this employee's status-"5" rows for offline use.
                        databaseHandler.delete_fatchCompaindService(user_details.get("emp_Id"),"5");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each entry is read field by field before any list gets a value; a missing
                    // field throws, ending the loop with the earlier rows kept in both the lists
                    // and the cache.
                    JSONArray newService = jobj_newService.getJSONArray(newServiceArray);
                    for (int i = 0; i < newService.length(); i++) {
                        JSONObject newService_Value = newService.getJSONObject(i);

                        String complain_id = newService_Value.getString(newServicecomplain_id);
                        String cust_id = newService_Value.getString(newServicecust_id);
                        String cust_name = newService_Value.getString(newService_company);
                        String contact_person = newService_Value.getString(newService_CustName);
                        String mobile = newService_Value.getString(newServiceContact);
                        String problem = newService_Value.getString(newServiceproblem);
                        String datetime = newService_Value.getString(newServicedatetime);

                        ar_newServicecomplain_id.add(complain_id);
                        ar_newServicecust_id.add(cust_id);
                        ar_newService_company.add(cust_name);
                        ar_newService_CustName.add(contact_person);
                        ar_newService_Contct.add(mobile);
                        ar_newServiceproblem.add(problem);
                        ar_newServicedatetime.add(datetime);

                        // Each parsed row is also cached under this employee and status "5", which
                        // is what offlineFatchService_New reads later.
                        databaseHandler.insert_service_fatchComplain(user_details.get("emp_Id"),"5",complain_id, cust_id, cust_name, contact_person,mobile,problem,datetime);
                    }
                } else {
                    // The server's message replaces "Try Again" for the toast; if it is missing,
                    // the throw leaves "Try Again".
                    message1 = jobj_newService.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result travels through the fragment's fields, not the return value.
            return null;
        }
    }

    /**
     * Empties all seven lists together so they stay the same length and indexable by one position.
     */
    private void clearArrayList() {
        ar_newServicecomplain_id.clear();
        ar_newServicecust_id.clear();
        ar_newService_company.clear();
        ar_newService_CustName.clear();
        ar_newService_Contct.clear();
        ar_newServiceproblem.clear();
        ar_newServicedatetime.clear();
    }
}
