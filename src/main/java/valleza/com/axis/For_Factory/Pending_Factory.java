/*
 * Lists pending factory orders and opens New_FactoryDetails for the tapped one. With a network
 * connection, Task_Pandingfactoy fetches fetch_pending_order.php, fills eight parallel lists,
 * replaces the local SQLite rows tagged "1" and sets the adapter. Without one, onCreateView fills
 * the same lists from those cached rows. The lists share positions, so the tapped position reads
 * the order id from ar_order_id.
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

public class Pending_Factory extends Fragment {
    View view;
    ListView lst_pendingList;
    /**
     * Written in the background step and read in onPostExecute; they are reset at the start of
     * each fetch.
     */
    String status1 = "0", message1 = "Try Again";
    /**
     * Keys in the server reply. The customer name key is "cust_name" in JSON but the cached column
     * read offline is "custName".
     */
    private static final String status = "status", message = "message",
            newfactoryArray = "order_list", order_id = "order_id", emp_id = "emp_id", customer_id = "customer_id",
            order_detail = "order_detail", payment_terms = "payment_terms", order_datetime = "order_datetime", custName = "cust_name";
    /**
     * Parallel lists: index i in each one describes the same order, and the adapter receives all
     * eight. They must be cleared and appended together, or positions stop matching.
     */
    ArrayList ar_order_id = new ArrayList();
    ArrayList ar_emp_id = new ArrayList();
    ArrayList ar_customer_id = new ArrayList();
    ArrayList ar_order_detail = new ArrayList();
    ArrayList ar_custName = new ArrayList();
    ArrayList ar_payment_terms = new ArrayList();
    ArrayList ar_order_datetime = new ArrayList();
    ArrayList<String> ar_companyName = new ArrayList<>();
    DatabaseHandler databaseHandler;
    HelperClass helperClass = new HelperClass();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pending__factory, container, false);
        databaseHandler = new DatabaseHandler(getActivity());
        ((Home) getActivity()).getSupportActionBar().setTitle("Factory");
        lst_pendingList = (ListView) view.findViewById(R.id.list_pendingFactory);
        lst_pendingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes straight into ar_order_id, which stays valid because
                // the adapter was built from these same lists.
                String o_id = String.valueOf(ar_order_id.get(position));
                Intent intent = new Intent(getActivity(), New_FactoryDetails.class);
                intent.putExtra("order_id", o_id);
                // Flag "0" makes the details screen show its pending and dispatch buttons.
                intent.putExtra("flag", "0");
                startActivity(intent);

            }
        });
        databaseHandler = new DatabaseHandler(getActivity());

        // The network check picks the path: a live fetch, or the cached rows with no server call.
        if (helperClass.isNetworkAvailable(getActivity())) {
            Task_Pandingfactoy pandingfactoy = new Task_Pandingfactoy();
            pandingfactoy.execute();
        } else {
            // Tag "1" selects the same rows that the fetch task writes with tag "1".
            Cursor cursor = databaseHandler.get_factoryHome("1");
            // A null cursor leaves the list untouched. An empty cursor fails moveToFirst, so no
            // adapter is set and the list stays empty.
            if (cursor != null) {
                clearArrayList();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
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
                    NewFactory_Adapter newFactory_adapter = new NewFactory_Adapter(getActivity(), ar_order_id, ar_emp_id, ar_customer_id, ar_custName, ar_companyName, ar_order_detail, ar_payment_terms, ar_order_datetime);
                    lst_pendingList.setAdapter(newFactory_adapter);
                }
                // Closed whether or not any row was read.
                cursor.close();
            }
        }
        return view;
    }


    /**
     * Empties all eight parallel lists together, so a reload never appends to old rows.
     */
    private void clearArrayList() {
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
     * Fetches pending orders with a GET and mirrors a successful reply into the local cache.
     */
    public class Task_Pandingfactoy extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            status1 = "0";
            message1 = "Try Again";
            // The lists are cleared before the request; the cache only once the server has
            // answered "1", so a failed fetch keeps the rows a later offline open shows.
            clearArrayList();
            try {
                Getdata get_orders = new Getdata();
                String data_orders = get_orders.getJSONFromUrl(Url_info.main_url + "fetch_pending_order.php");
                JSONObject jobj_orders = new JSONObject(data_orders);
                status1 = jobj_orders.getString(status);
                if (status1.equals("1")) {
                    try {
                        // Old cached rows are deleted before the new ones are inserted, so the
                        // cache holds only the latest successful reply. A failed delete is logged
                        // and the inserts still run.
                        databaseHandler.delete_factoryHome("1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONArray jar_orders = jobj_orders.getJSONArray(newfactoryArray);
                    // Each array element adds one entry to every list and one cache row. In that
                    // row, company name follows the date and time, and the tag "1" comes last.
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
                        databaseHandler.insert_FactoryHome(oid, empid, custId, CustName, orderDetails, PaymentTerms, orderDateTime, CompName, "1");
                    }
                } else {
                    // Read only when the status is not "1". If the request or parse throws,
                    // message1 stays "Try Again".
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
            // If the fragment was detached during the request, it returns here before touching
            // views or calling getActivity(), which would then be null.
            if (!isAdded()) {
                return;
            }
            if (status1.equals("1")) {
                // A fresh adapter is built over the same list objects that the click handler
                // indexes.
                NewFactory_Adapter newFactory_adapter = new NewFactory_Adapter(getActivity(), ar_order_id, ar_emp_id, ar_customer_id, ar_custName, ar_companyName, ar_order_detail, ar_payment_terms, ar_order_datetime);
                lst_pendingList.setAdapter(newFactory_adapter);
            } else {
                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Created from the host activity before the background work starts, and made
            // non-cancelable until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
