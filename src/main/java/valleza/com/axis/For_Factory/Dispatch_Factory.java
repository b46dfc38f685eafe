/*
 * Lists dispatch orders in a fragment, using eight parallel lists that are handed to
 * NewFactory_Adapter and read by position. When the network is available, Task_dispatchfactoy
 * clears the lists and fetches fetch_dispatch_order.php. On a "1" reply it drops the rows cached
 * under key "2", then adds every order in order_list both to the lists and to that cache.
 * onPostExecute then sets the adapter or toasts the server's message. Without network, the lists
 * are rebuilt from the same cache through get_factoryHome("2"). Tapping a row opens
 * New_FactoryDetails with that order's id and flag "1".
 */
package valleza.com.axis.For_Factory;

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
import valleza.com.axis.CustomAdapter.NewFactory_Adapter;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Getdata;
import valleza.com.axis.Home;
import valleza.com.axis.R;
import valleza.com.axis.Url_info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dispatch_Factory extends Fragment {
    View view;
    DatabaseHandler databaseHandler;
    /**
     * Outcome of the last fetch, written in doInBackground and read in onPostExecute; both are
     * reset at the start of every run.
     */
    String status1 ="0", message1="Try Again";
    /**
     * JSON keys of the reply; note that the customer name arrives as "customer_name" in JSON but
     * is read from the cache column "custName".
     */
    private static final String status = "status";
    private static final String newfactoryArray="order_list";
    private static final String order_id="order_id";
    private static final String emp_id="emp_id";
    private static final String customer_id="customer_id";
    private static final String custName="customer_name";
    private static final String order_detail="order_detail";
    private static final String payment_terms="payment_terms";
    private static final String order_datetime="order_datetime";
    private static final String message = "message";

    ListView lst_dispatchList;
    /**
     * Index i in each of the eight lists belongs to the same order; both the network path and the
     * cache path append to all eight per order to keep them aligned.
     */
    ArrayList ar_order_id=new ArrayList();
    ArrayList ar_emp_id=new ArrayList();
    ArrayList ar_customer_id=new ArrayList();
    ArrayList ar_order_detail=new ArrayList();
    ArrayList ar_custName=new ArrayList();
    ArrayList ar_payment_terms=new ArrayList();
    ArrayList ar_order_datetime=new ArrayList();
    ArrayList<String> ar_companyName=new ArrayList<>();

    HelperClass helperClass=new HelperClass();

    public Dispatch_Factory() {
        // Required empty public constructor
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_dispatch__factory, container, false);
        databaseHandler = new DatabaseHandler(getActivity());
        ((Home) getActivity()).getSupportActionBar().setTitle("Factory");
        lst_dispatchList=(ListView)view.findViewById(R.id.list_dispatchFactory);
        databaseHandler=new DatabaseHandler(getActivity());
        lst_dispatchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because the adapter is built from these same lists, the clicked position maps to
                // the same order in ar_order_id; String.valueOf is needed because the raw list
                // returns Object.
                String o_id = String.valueOf(ar_order_id.get(position));
                Intent intent = new Intent(getActivity(),New_FactoryDetails.class);
                intent.putExtra("order_id", o_id);
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
        databaseHandler=new DatabaseHandler(getActivity());
        // Network availability picks the data source: a live fetch, or the cache written by
        // earlier fetches.
        if (helperClass.isNetworkAvailable(getActivity()))
        {
            Task_dispatchfactoy dispatchfactoy=new Task_dispatchfactoy();
            dispatchfactoy.execute();
        }
        else
        {
            // "2" is the cache key this fragment uses everywhere: it reads rows with it here, and
            // the task deletes and inserts rows under the same key.
            Cursor cursor = databaseHandler.get_factoryHome("2");
            if (cursor!=null) {
                // Cleared before refilling, so a recreated view whose fragment kept these fields
                // does not show each order twice.
                clearArrayList();
                // An empty cursor makes moveToFirst false, so no adapter is set and the list stays
                // blank; the cursor is still closed below.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // These column names must match the cache table written by
                        // insert_FactoryHome, which differs from the JSON keys for the customer
                        // name.
                        String oid = cursor.getString(cursor.getColumnIndex("order_id"));
                        String empid = cursor.getString(cursor.getColumnIndex("emp_id"));
                        String custId = cursor.getString(cursor.getColumnIndex("customer_id"));
                        String CustName = cursor.getString(cursor.getColumnIndex("custName"));
                        String orderDetails = cursor.getString(cursor.getColumnIndex("order_detail"));
                        String PaymentTerms = cursor.getString(cursor.getColumnIndex("payment_terms"));
                        String orderDateTime = cursor.getString(cursor.getColumnIndex("order_datetime"));
                        String CompName = cursor.getString(cursor.getColumnIndex("company_name"));
                        ar_order_id.add(oid);
                        ar_emp_id.add(empid);
                        ar_customer_id.add(custId);
                        ar_custName.add(CustName);
                        ar_companyName.add(CompName);
                        ar_order_detail.add(orderDetails);
                        ar_payment_terms.add(PaymentTerms);
                        ar_order_datetime.add(orderDateTime);
                        cursor.moveToNext();
                    }
                    // The argument order must match the network path below, or columns would show
                    // in the wrong fields.
                    NewFactory_Adapter newFactory_adapter = new NewFactory_Adapter(getActivity(), ar_order_id, ar_emp_id, ar_customer_id, ar_custName, ar_companyName, ar_order_detail, ar_payment_terms, ar_order_datetime);
                    lst_dispatchList.setAdapter(newFactory_adapter);
                }
                cursor.close();
            }
        }

        return view;
    }

    /**
     * Empties all eight lists together so they stay the same length and aligned by index.
     */
    private void clearArrayList()
    {
        ar_order_id.clear();
        ar_emp_id.clear();
        ar_customer_id.clear();
        ar_custName.clear();
        ar_order_detail.clear();
        ar_order_datetime.clear();
        ar_payment_terms.clear();
        ar_companyName.clear();
    }
    /**
     * Raw AsyncTask: the params and the result are unused, and the outcome travels through
     * status1, message1 and the lists.
     */
    public class Task_dispatchfactoy extends AsyncTask
    {
        ProgressDialog progressDialog ;
        @Override
        protected Object doInBackground(Object[] params) {
            status1 = "0";
            message1 = "Try Again";

            // Cleared before fetching, so a rerun replaces the orders instead of appending to
            // them.
            clearArrayList();
            try {
                Getdata get_orders = new Getdata();
                String data_orders = get_orders.getJSONFromUrl(Url_info.main_url + "fetch_dispatch_order.php");
                JSONObject jobj_orders = new JSONObject(data_orders);
                status1 = jobj_orders.getString(status);
                if (status1.equals("1")) {
                    try {
                        // The cache is wiped only once the server has answered "1", so a failed
                        // request keeps the offline data for this key.
                        databaseHandler.delete_factoryHome("2");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    JSONArray jar_orders = jobj_orders.getJSONArray(newfactoryArray);
                    // Each order goes both to the lists and to a cache row under "2"; for example,
                    // a reply with three orders yields three entries per list and three cached
                    // rows.
                    for (int i = 0; i < jar_orders.length(); i++) {
                        JSONObject jobj_order = jar_orders.getJSONObject(i);
                        String oid = jobj_order.getString(order_id);
                        String empid = jobj_order.getString(emp_id);
                        String custId = jobj_order.getString(customer_id);
                        String CustName = jobj_order.getString(custName);
                        String CompName = jobj_order.getString("company_name");
                        String orderDetails = jobj_order.getString(order_detail);
                        String PaymentTerms = jobj_order.getString(payment_terms);
                        String orderDateTime = jobj_order.getString(order_datetime);
                        ar_order_id.add(oid);
                        ar_emp_id.add(empid);
                        ar_customer_id.add(custId);
                        ar_custName.add(CustName);
                        ar_companyName.add(CompName);
                        ar_order_detail.add(orderDetails);
                        ar_payment_terms.add(PaymentTerms);
                        ar_order_datetime.add(orderDateTime);
                        databaseHandler.insert_FactoryHome(oid,empid,custId,CustName,orderDetails,PaymentTerms,orderDateTime,CompName,"2");
                    }
                }
                else
                {
                    // The message is read only on a non-"1" status; if it is missing, the catch
                    // leaves "Try Again".
                    message1 = jobj_orders.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Returns early when the fragment is no longer attached, because getActivity would
            // then be null for both the adapter and the Toast.
            if (!isAdded()) {
                return;
            }
            if (status1.equals("1")) {
                // The adapter receives the lists that doInBackground just filled, in the same
                // argument order as the cache path.
                NewFactory_Adapter newFactory_adapter = new NewFactory_Adapter(getActivity(), ar_order_id, ar_emp_id, ar_customer_id, ar_custName, ar_companyName, ar_order_detail, ar_payment_terms, ar_order_datetime);
                lst_dispatchList.setAdapter(newFactory_adapter);
            } else {
                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {

            // Shown before doInBackground runs, and not cancelable, so the list cannot be used
            // until the fetch ends.
            progressDialog=new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

}
