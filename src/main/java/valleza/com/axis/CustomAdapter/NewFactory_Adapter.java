/*
 * Builds one list row per factory order from eight parallel lists passed to the constructor, where
 * the same index in each list describes one order. getCount uses the length of the order id list.
 * getView inflates a fresh row on every call and fills six labelled text fields from the entries
 * at that position.
 */
package valleza.com.axis.CustomAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import valleza.com.axis.R;

import java.util.ArrayList;

public class NewFactory_Adapter extends ArrayAdapter<String> {

    ArrayList ar_order_id1 = new ArrayList();
    ArrayList ar_emp_id1 = new ArrayList();
    ArrayList ar_customer_id1 = new ArrayList();
    ArrayList ar_order_detail1 = new ArrayList();
    ArrayList ar_custName1 = new ArrayList();
    ArrayList ar_payment_terms1 = new ArrayList();
    ArrayList ar_order_datetime1 = new ArrayList();
    ArrayList<String> ar_companyName1 = new ArrayList<>();
    /**
     * Static, so each new adapter instance replaces the inflater for all instances.
     */
    private static LayoutInflater inflater = null;
    FragmentActivity activity;

    /**
     * Argument order matters: customer name comes before company name here, while the fields list
     * them the other way round.
     */
    public NewFactory_Adapter(FragmentActivity activity, ArrayList order_id, ArrayList
            emp_id, ArrayList customer_id, ArrayList custName, ArrayList compName, ArrayList
                                      order_detail, ArrayList payment_terms, ArrayList order_datetime) {
        // No items go to ArrayAdapter, so the getCount override alone sets the row count.
        super(activity, R.layout.cust_new_factory);
        this.activity = activity;

        this.ar_order_id1 = order_id;
        this.ar_emp_id1 = emp_id;
        this.ar_customer_id1 = customer_id;
        this.ar_order_detail1 = order_detail;
        this.ar_custName1 = custName;
        this.ar_payment_terms1 = payment_terms;
        this.ar_order_datetime1 = order_datetime;
        this.ar_companyName1 = compName;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ar_order_id1.size();
    }

    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false keeps the row's XML layout parameters without
        // adding the row to the list here. convertView is not reused.
        View v = inflater.inflate(R.layout.cust_new_factory, parent, false);

        TextView tv_companyName = (TextView) v.findViewById(R.id.tv_factoryNew_companyName);
        TextView tv_orderId = (TextView) v.findViewById(R.id.tv_factoryNew_orderId);
        TextView tv_customerName = (TextView) v.findViewById(R.id.tv_factoryNew_custName);
        TextView tv_factoryNew_paymentterms = (TextView) v.findViewById(R.id.tv_factoryNew_paymentterms);
        TextView tv_factoryNew_orderDetails = (TextView) v.findViewById(R.id.tv_factoryNew_orderDetails);
        TextView tv_date = (TextView) v.findViewById(R.id.tv_factoryNew_date);

        try {

            // Each value follows a label and a tab; e.g. order id 17 shows as "Order Id : ", a
            // tab, then 17.
            tv_orderId.setText("Order Id : \t" + ar_order_id1.get(position));
            tv_customerName.setText("Customer Name : \t" + ar_custName1.get(position));
            tv_companyName.setText("CompanyName : \t" + ar_companyName1.get(position));
            tv_factoryNew_paymentterms.setText("Payment Terms : \t" + ar_payment_terms1.get(position));
            tv_factoryNew_orderDetails.setText("Order Details :\t" + ar_order_detail1.get(position));
            tv_date.setText("Date : \t" + ar_order_datetime1.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }
}
