/*
 * Shows service complaints that the server returns for status "5" and keeps a local SQLite copy so
 * the list still appears without a network. With a network, onCreateView starts Task_HODAccepted,
 * which posts {"status":"5"} to fetch_hod_complain.php on a background thread, fills nine parallel
 * lists, rewrites the cached rows and then binds the lists to an adapter_Service_HOD on the UI
 * thread. Without a network, the same lists are filled from the cached status "5" rows instead.
 * Tapping a row opens HOD_detailsPage for the complaint at that list position.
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

public class HOD_Accepted extends Fragment
{
    View view;
    SessionManager sessionManager;
    ListView lst_hod_accepted;
    DatabaseHandler databaseHandler;

    /**
     * JSON keys read from the server reply, while status1 and message1 hold the values from the
     * latest run for onPostExecute to read.
     */
    private static final String status = "status";
    private static final String message = "message";
    String status1 = "0";
    String message1 = "Try Again";

    /**
     * The same request object is used on every run, and put overwrites its single "status" key, so
     * repeated runs do not add keys.
     */
    JSONObject data_HodAccepted = new JSONObject();

    /**
     * Session details of the logged-in user, of which only "emp_Id" is read, when a row is tapped.
     */
    HashMap<String, String> user_Details = new HashMap<>();

    /**
     * These nine lists are parallel: index i in each one describes the same complaint, so they are
     * always added to and cleared together, and one ListView position indexes all of them.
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

        view = inflater.inflate(R.layout.fragment_hod_accepted, container, false);
        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();

        lst_hod_accepted = (ListView) view.findViewById(R.id.lst__Service_hod_accepted);

        databaseHandler = new DatabaseHandler(getActivity());

        // The online branch fetches fresh data and sets up row taps, while the offline branch only
        // shows cached rows and sets no click listener.
        if (helperClass.isNetworkAvailable(getActivity()))
        {
            Task_HODAccepted task_hodAccepted = new Task_HODAccepted();
            // execute returns at once, so the lists are still empty here; doInBackground fills
            // them and onPostExecute then sets the adapter.
            task_hodAccepted.execute();

            lst_hod_accepted.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                    Intent intent = new Intent(getActivity(), HOD_detailsPage.class);

                    // The position matches an index into ar_complain_id because the adapter was
                    // built from these same lists in the same order.
                    String str_compId = ar_complain_id.get(position);
                    String str_empId = user_Details.get("emp_Id");

                    intent.putExtra("compId", str_compId);
                    intent.putExtra("empId", str_empId);
                    // This "0" is an Intent extra read by HOD_detailsPage and is separate from the
                    // "1" passed to the list adapter.
                    intent.putExtra("flag", "0");

                    startActivity(intent);

                }
            });
        }
        else
        {
            // Reads the rows cached under status "5" by an earlier successful online run.
            Cursor cursor = databaseHandler.get_serviceHOD("5");

            if (cursor != null)
            {
                // The fragment's fields outlive its view, so the lists are cleared first to stop a
                // recreated view from appending cached rows to old ones.
                ClearArrayList();

                // For an empty cursor moveToFirst returns false, so the lists stay empty and the
                // adapter shows no rows.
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
                // The cursor can be closed before binding because each value has already been
                // copied into the lists as a String.
                cursor.close();

                String flag = "1";
                // The argument order, with ar_emp_name before ar_cust_name, is the same as in
                // onPostExecute.
                adapter_Service_HOD adapter_service_hod = new adapter_Service_HOD(getActivity(), flag, ar_complain_id, ar_cust_id, ar_emp_name, ar_cust_name, ar_genratedBy, ar_contact_person, ar_mobile, ar_problem, ar_datetime);
                lst_hod_accepted.setAdapter(adapter_service_hod);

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
     * onPreExecute shows a blocking dialog on the UI thread, doInBackground does the network and
     * database work off it, and onPostExecute binds the result and dismisses the dialog.
     */
    private class Task_HODAccepted extends AsyncTask<String, String, String>
    {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params)
        {
            // Status, message and lists are reset on each run so that results from an earlier run
            // cannot carry into this one.
            status1 = "0";
            message1 = "Try Again";
            ClearArrayList();

            try
            {
                data_HodAccepted.put("status","5");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            try
            {
                Postdata postdata = new Postdata();
                // This is a blocking network call, which is allowed here because doInBackground
                // runs off the UI thread.
                String getHodAccepted = postdata.post(Url_info.main_url + "fetch_hod_complain.php", data_HodAccepted.toString());

                JSONObject jsonObject = new JSONObject(getHodAccepted);

                // getString throws JSONException when "status" is missing, which jumps to the
                // catch with status1 still "0", so onPostExecute shows the toast.
                status1 = jsonObject.getString(status);

                if (status1.equals("1"))
                {
                    try
                    {
                        // The cache for status "5" is cleared only on a status "1" answer, so a
                        // failed request or parse keeps the last list for offline mode.
                        databaseHandler.delete_serviceHOD("5");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // If a JSONException occurs partway through the array, status1 is already "1",
                    // so the rows read so far are still shown and stay in the cache.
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

                        // Each row is cached with the tag "5", the same tag the offline branch
                        // passes to get_serviceHOD.
                        databaseHandler.insert_serviceHOD(compId, custId, custName, contactPerson, mobile, problem,
                                dateTime, empName, genratedBy, "5");
                    }
                } else {
                    // Only a reply with a status other than "1" replaces the default "Try Again"
                    // text set at the start of each run.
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
            // Stops if the fragment was detached while the request ran, because getActivity()
            // would then return null.
            if (!isAdded()) {
                return;
            }

            if (status1.equals("1"))
            {

                String flag = "1";
                adapter_Service_HOD adapter_service_hod = new adapter_Service_HOD(getActivity(), flag, ar_complain_id, ar_cust_id, ar_emp_name, ar_cust_name, ar_genratedBy, ar_contact_person, ar_mobile, ar_problem, ar_datetime);
                lst_hod_accepted.setAdapter(adapter_service_hod);

            }
            else
            {
                // A status other than "1", including "0" after a failed parse, shows either the
                // server's message or the default text.
                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute()
        {
            // The dialog is built from getActivity() before the request starts, and
            // setCancelable(false) keeps it on screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }
    }

}
