/*
 * Lists service orders by reading employee, customer, order details and date at each row index,
 * with the order id list setting the row count. The constructor stores the lists and sets the
 * static inflater shared with every other instance. getView then uses that inflater to build each
 * row from cust_service_order_view.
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

/**
 * Parallel-list adapter: rows are counted from the order id list and each row reads the same
 * index from the others.
 */
public class adapter_Service_OrderView extends ArrayAdapter<String> {

    ArrayList<String> ar_order_id1 = new ArrayList<>();
    ArrayList<String> ar_emp_name = new ArrayList<>();
    ArrayList<String> ar_cust_name1 = new ArrayList<>();
    ArrayList<String> ar_order_details1 = new ArrayList<>();
    ArrayList<String> ar_datetime1 = new ArrayList<>();
    FragmentActivity activity;

    private static LayoutInflater inflater = null;

    public adapter_Service_OrderView(FragmentActivity context, ArrayList<String> ar_order_id1, ArrayList<String> ar_emp_name,
                                      ArrayList<String> ar_cust_name1,ArrayList<String> ar_order_details1,
                                       ArrayList<String> ar_datetime1) {
        super(context, R.layout.cust_service_hod_new);
       this.ar_order_id1 = ar_order_id1;
        this.ar_emp_name = ar_emp_name;
        this.ar_cust_name1 = ar_cust_name1;
        this.ar_order_details1 = ar_order_details1;
        this.ar_datetime1 = ar_datetime1;
        // Assigned before the next line because the inflater lookup reads this field, so reversing
        // the two would dereference null.
        this.activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return ar_order_id1.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view ids reuse the hod names. The one named companyName shows the employee, and the
        // contact view is found but left with its layout text.
        View v = inflater.inflate(R.layout.cust_service_order_view, parent, false);
        TextView tv_custcompny = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_companyName);
        TextView tv_custName = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_custName);
        TextView tv_custContact = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_contact);
        TextView tv_problem = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_problem);
        TextView tv_custDateTime = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_dateTime);
        // A list shorter than the order id list throws inside get. The catch prints it, and the
        // later fields keep their layout text.
        try {

            tv_custcompny.setText("Employee Name : \t" + ar_emp_name.get(position));
            tv_custName.setText("Customer Name : \t" + ar_cust_name1.get(position));
            tv_problem.setText("Order Details : \t" + ar_order_details1.get(position));
            tv_custDateTime.setText("Date : \t" + ar_datetime1.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

}
