/*
 * Shows the list of new factory orders, taken from the server when a network is available and from
 * a local SQLite cache otherwise. Eight parallel ArrayLists hold the order fields, one entry per
 * order at the same index, and both paths fill them before handing all eight to
 * NewFactory_Adapter. Online, Task_newfactoy fetches fetch_new_order.php in the background and
 * replaces the cached rows tagged "0" with the fresh ones. Its onPostExecute then either sets the
 * adapter or shows the server's message. Tapping a row opens New_FactoryDetails with that row's
 * order id and flag "0".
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

public class New_Factory extends Fragment  {

    View view;
    ListView lst_newList;

    /**
     * Shared between the task's background step and onPostExecute: "1" means the list can be
     * shown, and any other value means message1 is shown as a toast.
     */
    String status1 = "0";
    String message1 = "Try Again";
    /**
     * Keys of the server's JSON response; the company name key is written inline at its single
     * use.
     */
    private static final String newfactoryArray = "order_list";
    private static final String order_id = "order_id";
    private static final String emp_id = "emp_id";
    private static final String customer_id = "customer_id";
    private static final String custName = "cust_name";
    private static final String order_detail = "order_detail";
    private static final String payment_terms = "payment_terms";
    private static final String order_datetime = "order_datetime";
    private static final String message = "message";
    private static final String status = "status";
    DatabaseHandler databaseHandler;

    /**
     * Parallel lists: index i in every list belongs to the same order, and clearArrayList empties
     * all eight together so their lengths stay equal.
     */
    ArrayList<String> ar_order_id = new ArrayList<>();
    ArrayList<String> ar_emp_id = new ArrayList<>();
    ArrayList<String> ar_customer_id = new ArrayList<>();
    ArrayList<String> ar_order_detail = new ArrayList<>();
    ArrayList<String> ar_custName = new ArrayList<>();
    ArrayList<String> ar_payment_terms = new ArrayList<>();
    ArrayList<String> ar_order_datetime = new ArrayList<>();
    ArrayList<String> ar_companyName = new ArrayList<>();
    public New_Factory() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new__factory, container, false);
        // Created before the network check because both the online and the offline branch use the
        // handler.
        databaseHandler=new DatabaseHandler(getActivity());
        ((Home) getActivity()).getSupportActionBar().setTitle("Factory");
        lst_newList = (ListView) view.findViewById(R.id.list_newFactory);
        // Connectivity is checked only once, when the view is created; a later change in
        // connectivity does not reload the list.
        if(HelperClass.isNetworkAvailable(getActivity())){
            Task_newfactoy task_newfactoy=new Task_newfactoy();
            task_newfactoy.execute();
            // The click listener is set only in this online branch, so rows loaded from the cache
            // do nothing when tapped.
            lst_newList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position indexes ar_order_id directly, so the adapter's rows must
                    // stay in the same order as the lists.
                    String o_id = String.valueOf(ar_order_id.get(position));
                    Intent intent = new Intent(getActivity(), New_FactoryDetails.class);
                    intent.putExtra("order_id", o_id);
                    intent.putExtra("flag", "0");
                    startActivity(intent);

                }
            });
        }else{
            // Offline: show the orders cached by the last successful fetch
            Cursor cursor=databaseHandler.get_factoryHome("0");
            // "0" is the same tag that the task uses when it deletes and inserts cache rows.
            if(cursor!=null){
                // The lists are emptied before reading so that a repeated onCreateView does not
                // append duplicate rows.
                clearArrayList();
                if(cursor.moveToFirst()){
                    while(!cursor.isAfterLast()){
                        String oid=cursor.getString(cursor.getColumnIndex("order_id"));
                        String empid=cursor.getString(cursor.getColumnIndex("emp_id"));
                        String custId=cursor.getString(cursor.getColumnIndex("customer_id"));
                        // The cache column is "custName", while the JSON key for the same field is
                        // "cust_name".
                        String CustName=cursor.getString(cursor.getColumnIndex("custName"));
                        String orderDetails=cursor.getString(cursor.getColumnIndex("order_detail"));
                        String PaymentTerms=cursor.getString(cursor.getColumnIndex("payment_terms"));
                        String orderDateTime=cursor.getString(cursor.getColumnIndex("order_datetime"));
                        String CompName=cursor.getString(cursor.getColumnIndex("company_name"));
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

                    // An adapter is set only when the cursor has at least one row; an empty cache
                    // leaves the list with no adapter and shows no message.
                    NewFactory_Adapter newFactory_adapter = new NewFactory_Adapter(getActivity(), ar_order_id,
                            ar_emp_id, ar_customer_id, ar_custName, ar_companyName, ar_order_detail, ar_payment_terms, ar_order_datetime);
                    lst_newList.setAdapter(newFactory_adapter);

                }
                // The cursor is closed whether or not it had rows.
                cursor.close();
            }
        }

        return view;
    }



    /**
     * Empties all eight lists together so that the indexes stay aligned before a refill.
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

    // Fetches new factory orders and refreshes the local cache
    public class Task_newfactoy extends AsyncTask {
        /**
         * Created and shown in onPreExecute and dismissed at the end of onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            // Reset at the start of each run so that a "1" from an earlier run cannot carry over.
            status1 = "0";
            message1 = "Try Again";
            // The lists are emptied before the request, so a failed request leaves them empty.
            clearArrayList();
            try {
                Getdata get_orders = new Getdata();
                // The request URL is Url_info.main_url with "fetch_new_order.php" appended; the
                // body is parsed as one JSON object.
                String data_orders = get_orders.getJSONFromUrl(Url_info.main_url + "fetch_new_order.php");
                JSONObject jobj_orders = new JSONObject(data_orders);


                // status1 is set to "0" above, so any exception before this point leaves it "0"
                // and onPostExecute shows message1.
                status1 = jobj_orders.getString(status);
                if (status1.equals("1")) {
                    try{
                        // The cache is cleared only once the server has answered "1", so a failed
                        // request keeps the offline data of the last successful one.
                        databaseHandler.delete_factoryHome("0");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // A missing array or field throws into the catch below. status1 is already "1"
                    // at that point, so onPostExecute still sets the adapter with the orders added
                    // so far.
                    JSONArray jar_orders = jobj_orders.getJSONArray(newfactoryArray);
                    for (int i = 0; i < jar_orders.length(); i++) {
                        JSONObject jobj_order = jar_orders.getJSONObject(i);
                        // Fields are appended to the lists in the order the adapter takes them,
                        // with the company name fifth.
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
                        // The company name is passed to the cache after the order date-time, a
                        // different position from the one it has in the adapter's argument list.
                        databaseHandler.insert_FactoryHome(oid,empid,custId,CustName,orderDetails,
                                PaymentTerms,orderDateTime,CompName,"0");
                    }
                } else {
                    // The server's message replaces the default "Try Again" and is shown as a
                    // toast in onPostExecute.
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
            // If the fragment is no longer attached when the task ends, this returns early, before
            // getActivity or the list is used.
            if (!isAdded()) {
                return;
            }

            if (status1.equals("1")) {
                // Uses the same argument order as the offline branch, so both paths display the
                // same columns.
                NewFactory_Adapter newFactory_adapter = new NewFactory_Adapter(getActivity(), ar_order_id,
                        ar_emp_id, ar_customer_id, ar_custName,ar_companyName, ar_order_detail, ar_payment_terms, ar_order_datetime);
                lst_newList.setAdapter(newFactory_adapter);

            } else {
                Toast.makeText(getActivity(), message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss the dialog while the request runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }
    }

}
