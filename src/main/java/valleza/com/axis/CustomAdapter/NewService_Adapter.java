/*
 * Shows one row per complaint by reading seven caller-supplied lists in parallel at the row index.
 * No items are passed to the ArrayAdapter base class, so getCount supplies the row count from the
 * complaint id list. getView then takes company, customer name, contact and date from the same
 * index. The customer id and problem lists are held but not read by getView.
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

public class NewService_Adapter extends ArrayAdapter<String> {

    /**
     * Static, so every instance shares one inflater, and each constructor call replaces it with
     * one from the newest activity.
     */
    private static LayoutInflater inflater = null;
    ArrayList<String> ar_newServicecomplain_id1 = new ArrayList<>();
    ArrayList<String> ar_newServicecust_id1 = new ArrayList<>();
    ArrayList<String> ar_newService_company1 = new ArrayList<>();
    ArrayList<String> ar_newService_CustName1 = new ArrayList<>();
    ArrayList<String> ar_newService_Contct1 = new ArrayList<>();
    ArrayList<String> ar_newServiceproblem1 = new ArrayList<>();
    ArrayList<String> ar_newServicedatetime1 = new ArrayList<>();
    FragmentActivity activity;

    public NewService_Adapter(FragmentActivity activity, ArrayList<String> ar_newServicecomplain_id1, ArrayList<String> ar_newServicecust_id1, ArrayList<String> ar_newService_company1,
                            ArrayList<String> ar_newService_CustName1, ArrayList<String> ar_newService_Contct1, ArrayList<String> ar_newServiceproblem1, ArrayList<String> ar_newServicedatetime1) {

        super(activity, R.layout.cust_newservice);
        this.activity = activity;
        // The caller's lists are kept by reference, not copied, so changes made to them later show
        // up the next time the list view asks for counts or rows.
        this.ar_newServicecomplain_id1 = ar_newServicecomplain_id1;
        this.ar_newServicecust_id1 = ar_newServicecust_id1;
        this.ar_newService_company1 = ar_newService_company1;
        this.ar_newService_CustName1 = ar_newService_CustName1;
        this.ar_newService_Contct1 = ar_newService_Contct1;
        this.ar_newServiceproblem1 = ar_newServiceproblem1;
        this.ar_newServicedatetime1 = ar_newServicedatetime1;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // The base list was never filled, so the row count has to come from here, and it follows
        // the complaint id list alone.
        return ar_newServicecomplain_id1.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. attachToRoot false
        // leaves attaching the row to the list view.
        View v = inflater.inflate(R.layout.cust_newservice, parent, false);
        TextView tv_custcompny = (TextView) v.findViewById(R.id.custNewService_company);
        TextView tv_custName = (TextView) v.findViewById(R.id.custNewService_CustName);
        TextView tv_custContact = (TextView) v.findViewById(R.id.custNewService_Contat);
        TextView tv_custDateTime = (TextView) v.findViewById(R.id.custNewService_DateTime);
        // If a list is shorter than the complaint id list, get throws and the remaining setText
        // calls are skipped, so those views keep their layout text. For example, a date list one
        // item short leaves the last row's date unset.
        try {
            tv_custcompny.setText("Company Name : \t" + ar_newService_company1.get(position));
            tv_custName.setText("Customer Name : \t" + ar_newService_CustName1.get(position));
            tv_custContact.setText("Contact : \t" + ar_newService_Contct1.get(position));
            tv_custDateTime.setText("Date : \t" + ar_newServicedatetime1.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
