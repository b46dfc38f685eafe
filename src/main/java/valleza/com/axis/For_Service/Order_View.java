/*
 * Lists orders fetched from fetch_order.php, reloading each time the tab becomes visible while a
 * network is available. Nothing is cached, so offline it only shows a toast. onCreateView just
 * inflates the layout and finds the list. Task_orderView clears the five lists and detaches the
 * adapter on the UI thread, posts the employee id in the background and parses the response into
 * the lists. It then sets a new adapter or shows the message.
 */
package valleza.com.axis.For_Service;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.CustomAdapter.adapter_Service_OrderView;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_View extends Fragment {
    View view;
    SessionManager sessionManager;
    private static final String status = "status";
    private static final String message = "message";
    String status1 = "0";
    String message1 = "Try Again";
    ListView lst_reocrdView;
    /**
     * These five lists are parallel, indexed by order.
     */
    ArrayList<String> ar_order_id = new ArrayList<String>();
    ArrayList<String> ar_emp_name = new ArrayList<String>();
    ArrayList<String> ar_cust_name = new ArrayList<String>();
    ArrayList<String> ar_order_details = new ArrayList<String>();
    ArrayList<String> ar_datetime = new ArrayList<String>();

    /**
     * Re-read from the session on each fetch; "emp_type" picks between all orders and one
     * employee's, and "emp_Id" gives the id.
     */
    HashMap<String,String> userDetails = new HashMap<>();

    /**
     * Request body, reused across fetches; the single key is overwritten each run, e.g.
     * {"emp_id":"0"} for an admin.
     */
    JSONObject data_order = new JSONObject();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The ViewPager can set this hint before the fragment is attached, so a null activity
        // skips the fetch.
        if (isVisibleToUser && this.getActivity() != null){
            if (HelperClass.isNetworkAvailable(getActivity())) {
                Task_orderView task_orderView = new Task_orderView();
                task_orderView.execute();
            }else{
                Toast.makeText(getActivity(),"Now You Are Ofline So can't Visible Data !!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_order_view, container, false);
        lst_reocrdView = (ListView)view.findViewById(R.id.lst__Service_order_view);
        return view;
    }

    /**
     * Clears all five lists together so they stay the same length.
     */
    private void ClearArrayList(){
        ar_order_id.clear();
        ar_emp_name.clear();
        ar_cust_name.clear();
        ar_order_details.clear();
        ar_datetime.clear();
    }

    /**
     * The type parameters go unused: execute() passes no arguments and the String result is always
     * null.
     */
    private class Task_orderView extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {
            // Reset before each run so a failed request reports "Try Again" instead of the
            // previous result.
            status1 = "0";
            message1 = "Try Again";
            try {
                sessionManager = new SessionManager(getActivity());
                userDetails = sessionManager.getUserDetails();
                // Admins fetch every order
                if (userDetails.get("emp_type").equals("admin")){
                    data_order.put("emp_id","0");
                }else {
                    data_order.put("emp_id", userDetails.get("emp_Id"));
                }

                Postdata postdata = new Postdata();
                // The response is expected to hold "status" and, on "1", an "order" array of
                // objects with order_id, emp_name, cust_name, order_details and datetime.
                String str_order = postdata.post(Url_info.main_url+"fetch_order.php", data_order.toString());
                JSONObject jsonObject = new JSONObject(str_order);
                // A missing "status" or a non-JSON body throws JSONException, caught below,
                // leaving status1 at "0" and the toast at "Try Again".
                status1 = jsonObject.getString(status);
                if (status1.equals("1")){
                    JSONArray jsonArray = jsonObject.getJSONArray("order");
                    // All five fields are read for each order before any list gets one. A missing
                    // field throws a JSONException that ends the loop, keeping the orders already
                    // added and the lists the same length.
                    for (int i = 0; i< jsonArray.length(); i++){
                        JSONObject jobj_new = jsonArray.getJSONObject(i);
                        String order_id = jobj_new.getString("order_id");
                        String emp_name = jobj_new.getString("emp_name");
                        String cust_name = jobj_new.getString("cust_name");
                        String order_details = jobj_new.getString("order_details");
                        String datetime = jobj_new.getString("datetime");
                        ar_order_id.add(order_id);
                        ar_emp_name.add(emp_name);
                        ar_cust_name.add(cust_name);
                        ar_order_details.add(order_details);
                        ar_datetime.add(datetime);
                    }
                }else{
                    // The server's text replaces "Try Again" for the toast.
                    message1 = jsonObject.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Results are passed through the fragment's fields; the return value is unused.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!isAdded()) {
                return;
            }
            // The adapter is built on the UI thread only after the worker has finished filling the
            // lists.
            if (status1.equals("1")){
                adapter_Service_OrderView adapter_service_orderView = new adapter_Service_OrderView(getActivity(), ar_order_id, ar_emp_name, ar_cust_name, ar_order_details, ar_datetime);
                lst_reocrdView.setAdapter(adapter_service_orderView);
            }else{
                Toast.makeText(getActivity(),""+message1, Toast.LENGTH_SHORT).show();
            }
            // Reached on success and failure alike, as long as the fragment is still added.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // The lists are cleared first so that repeated visits to the tab do not append
            // duplicates, and the shown adapter is detached while the worker refills them.
            ClearArrayList();
            lst_reocrdView.setAdapter(null);
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
