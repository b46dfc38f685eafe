/*
 * Lists service complaints that the server returns for status "4", with an SQLite copy used when
 * no network is available. Online, onCreateView runs Task_HODAssign, which sends {"status":"4"} to
 * fetch_hod_complain.php in the background, fills nine index-aligned lists, replaces the cached
 * status "4" rows and then sets an adapter_Service_HOD on the UI thread. Offline, those lists are
 * filled from the cached rows instead. A row tap opens HOD_detailsPage with that row's complaint
 * id and the user's emp_Id.
 */
package valleza.com.axis.For_Service;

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
import valleza.com.axis.CustomAdapter.adapter_Service_HOD;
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

public class HOD_Assign extends Fragment
{
    View view;
    SessionManager sessionManager;
    ListView lst_hod_assign;
    DatabaseHandler databaseHandler;

    /**
     * Keys looked up in the server reply, while status1 and message1 keep what the latest run
     * read, for use in onPostExecute.
     */
    private static final String status = "status";
    private static final String message = "message";
    String status1 = "0";
    String message1 = "Try Again";

    /**
     * Reused on every run; put replaces the one "status" key instead of adding another.
     */
    JSONObject data_HodAssign = new JSONObject();

    /**
     * Filled from the session in onCreateView, and only "emp_Id" is read from it, in the click
     * listener.
     */
    HashMap<String, String> user_Details = new HashMap<>();

    /**
     * Each list holds one field of every complaint at the same index, so all nine must grow and be
     * cleared together to stay aligned with ListView positions.
     */
    ArrayList<String> ar_complain_id = new ArrayList<>();
    ArrayList<String> ar_cust_id = new ArrayList<>();
    ArrayList<String> ar_cust_name = new ArrayList<>();
    ArrayList<String> ar_contact_person = new ArrayList<>();
    ArrayList<String> ar_mobile = new ArrayList<>();
    ArrayList<String> ar_emp_name = new ArrayList<>();
    ArrayList<String> ar_genratedBy = new ArrayList<>();
    ArrayList<String> ar_problem = new ArrayList<>();
    ArrayList<String> ar_datetime = new ArrayList<>();

    HelperClass helperClass = new HelperClass();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getActivity() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_hod_assign, container, false);
        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();

        lst_hod_assign = (ListView) view.findViewById(R.id.lst__Service_hod_assign);

        databaseHandler = new DatabaseHandler(getActivity());

        // Only this online branch sets a click listener, so the offline list below shows rows
        // without opening details.
        if (helperClass.isNetworkAvailable(getActivity()))
        {
            Task_HODAssign task_hodAssign = new Task_HODAssign();
            // Runs asynchronously, so nothing here can rely on the lists being filled yet.
            task_hodAssign.execute();

            lst_hod_assign.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                    Intent intent = new Intent(getActivity(), HOD_detailsPage.class);

                    // The position lines up with ar_complain_id because the adapter was built from
                    // these lists in this order.
                    String str_compId = ar_complain_id.get(position);
                    String str_empId = user_Details.get("emp_Id");

                    intent.putExtra("compId", str_compId);
                    intent.putExtra("empId", str_empId);
                    // An Intent extra for HOD_detailsPage, not related to the adapter flag "1".
                    intent.putExtra("flag", "0");

                    startActivity(intent);

                }
            });
        }
        else
        {
            // Reads the rows saved under status "4" by an earlier successful online run.
            Cursor cursor = databaseHandler.get_serviceHOD("4");

            if (cursor != null)
            {
                // Fields survive view recreation, so the lists are emptied before the cursor rows
                // are added.
                ClearArrayList();

                // An empty cursor makes moveToFirst return false, leaving the lists empty and the
                // list view blank.
                if (cursor.moveToFirst()) {

                    while (!cursor.isAfterLast()) {

                        String compId = cursor.getString(cursor.getColumnIndex("complainId"));
                        String custId = cursor.getString(cursor.getColumnIndex("custId"));
                        String custName = cursor.getString(cursor.getColumnIndex("custName"));
                        String contactPerson = cursor.getString(cursor.getColumnIndex("contactPerson"));
                        String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                        String problem = cursor.getString(cursor.getColumnIndex("problem"));
                        String dateTime = cursor.getString(cursor.getColumnIndex("dateTime"));
                        String empName = cursor.getString(cursor.getColumnIndex("employeeName"));
                        String genratedBy = cursor.getString(cursor.getColumnIndex("genratedBy"));

                        ar_complain_id.add(compId);
                        ar_cust_id.add(custId);
                        ar_cust_name.add(custName);
                        ar_contact_person.add(contactPerson);
                        ar_mobile.add(mobile);
                        ar_problem.add(problem);
                        ar_datetime.add(dateTime);
                        ar_emp_name.add(empName);
                        ar_genratedBy.add(genratedBy);

                        cursor.moveToNext();
                    }
                }
                // The values were already copied out as Strings, so the cursor is closed before
                // binding.
                cursor.close();

                String flag = "1";
                // The argument order matches the one in onPostExecute, with ar_emp_name ahead of
                // ar_cust_name.
                adapter_Service_HOD adapter_service_hod = new adapter_Service_HOD(getActivity(), flag, ar_complain_id, ar_cust_id, ar_emp_name, ar_cust_name, ar_genratedBy, ar_contact_person, ar_mobile, ar_problem, ar_datetime);
                lst_hod_assign.setAdapter(adapter_service_hod);

            }
        }

        return view;

    }

    private void ClearArrayList() {

        ar_complain_id.clear();
        ar_cust_id.clear();
        ar_cust_name.clear();
        ar_emp_name.clear();
        ar_genratedBy.clear();
        ar_contact_person.clear();
        ar_mobile.clear();
        ar_problem.clear();
        ar_datetime.clear();
    }

    /**
     * onPreExecute shows a blocking dialog on the UI thread, doInBackground fetches and caches off
     * it, and onPostExecute binds the lists and dismisses the dialog.
     */
    private class Task_HODAssign extends AsyncTask<String, String, String>
    {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params)
        {
            // Reset so that a status, message or rows left from a previous run are not reused.
            status1 = "0";
            message1 = "Try Again";
            ClearArrayList();

            try
            {
                data_HodAssign.put("status","4");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            try
            {
                Postdata postdata = new Postdata();
                // This blocking network call is allowed here because doInBackground runs off the
                // UI thread.
                String getHodAssign = postdata.post(Url_info.main_url + "fetch_hod_complain.php", data_HodAssign.toString());

                JSONObject jsonObject = new JSONObject(getHodAssign);

                // A missing "status" key throws JSONException, which leaves status1 at "0" so that
                // onPostExecute shows the toast.
                status1 = jsonObject.getString(status);

                if (status1.equals("1"))
                {
                    try
                    {
                        // The cached status "4" rows are replaced only on a status "1" answer, so
                        // a failed request keeps the last list for offline use.
                        databaseHandler.delete_serviceHOD("4");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // A JSONException midway through the array leaves status1 at "1", so the rows
                    // parsed so far are shown and remain cached.
                    JSONArray jsonArray = jsonObject.getJSONArray("complain_list");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jobj_new = jsonArray.getJSONObject(i);

                        String compId = jobj_new.getString("complain_id");
                        String custId = jobj_new.getString("cust_id");
                        String custName = jobj_new.getString("cust_name");
                        String contactPerson = jobj_new.getString("contact_person");
                        String mobile = jobj_new.getString("mobile");
                        String problem = jobj_new.getString("problem");
                        String dateTime = jobj_new.getString("datetime");
                        String empName = jobj_new.getString("employee_name");
                        String genratedBy = jobj_new.getString("generated_by");

                        ar_complain_id.add(compId);
                        ar_cust_id.add(custId);
                        ar_cust_name.add(custName);
                        ar_contact_person.add(contactPerson);
                        ar_mobile.add(mobile);
                        ar_problem.add(problem);
                        ar_datetime.add(dateTime);
                        ar_emp_name.add(empName);
                        ar_genratedBy.add(genratedBy);

                        // Cached with the tag "4", the same tag the offline branch reads.
                        databaseHandler.insert_serviceHOD(compId, custId, custName, contactPerson, mobile, problem,
                                dateTime, empName, genratedBy, "4" );
                    }
                } else {
                    // Only a reply whose status is not "1" replaces the default "Try Again" text.
                    message1 = jsonObject.getString(message);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // Returns early when the fragment is no longer attached, since getActivity() would
            // then return null.
            if (!isAdded()) {
                return;
            }

            if (status1.equals("1"))
            {

                String flag = "1";
                adapter_Service_HOD adapter_service_hod = new adapter_Service_HOD(getActivity(), flag, ar_complain_id, ar_cust_id, ar_emp_name, ar_cust_name, ar_genratedBy, ar_contact_person, ar_mobile, ar_problem, ar_datetime);
                lst_hod_assign.setAdapter(adapter_service_hod);

            }
            else
            {
                // Shows the server's message, or "Try Again" when the request or parse failed
                // before a message was read.
                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute()
        {
            // Shown before the request starts, and setCancelable(false) keeps it up until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }
    }

}
