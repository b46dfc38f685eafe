/*
 * Builds sales-lead rows from ten parallel lists indexed by row, with a flag string deciding
 * whether the employee name is shown. getCount takes the row count from the lead id list. getView
 * fills follow-up, company, customer, contact, the two quotation fields, employee name and
 * generator for that index. The constructor sets the shared static inflater that getView relies
 * on.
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

public class adapter_Sales_HOD extends ArrayAdapter<String> {
    ArrayList<String> ar_newSells_Id1 = new ArrayList<>();
    ArrayList<String> ar_newSells_company1 = new ArrayList<>();
    ArrayList<String> ar_newSells_CustName1 = new ArrayList<>();
    ArrayList<String> ar_newSells_Contct1 = new ArrayList<>();
    ArrayList<String> ar_newSells_QuotationGiven1 = new ArrayList<>();
    ArrayList<String> ar_newSells_FluidQuotationGiven1 = new ArrayList<>();
    ArrayList<String> ar_newSells_followup1 = new ArrayList<>();
    ArrayList<String> ar_newSells_datetime1 = new ArrayList<>();
    ArrayList<String> ar_newSells_empName1 =new ArrayList<>();
    ArrayList<String> ar_newSells_generated_by1 = new ArrayList<>();

    FragmentActivity activity;
    /**
     * Compared with "0" in getView to hide the employee name. It must be non-null, because equals
     * is called on it outside the try block.
     */
    String flag;
    private static LayoutInflater inflater = null;


    public adapter_Sales_HOD(FragmentActivity activity, String flag, ArrayList<String> ar_newSellsLeed_id, ArrayList<String> ar_newSells_company, ArrayList<String> ar_newSells_custName,
                                                ArrayList<String> ar_newSells_contct, ArrayList<String> ar_newSells_quotationGiven,
                                                ArrayList<String> ar_newSells_fluidQuotationGiven, ArrayList<String> ar_newSells_followup,
                                                ArrayList<String> ar_newSells_datetime, ArrayList<String> ar_newSells_empName, ArrayList<String> ar_newSells_generated_by) {
    // The base adapter gets a layout but no data. getView inflates a different layout,
    // cust_sell_hod, and never uses the one given here.
    super(activity, R.layout.cust_new_sells);
    this.activity = activity;
    this.ar_newSells_Id1 = ar_newSellsLeed_id;
    this.ar_newSells_company1 = ar_newSells_company;
    this.ar_newSells_CustName1 = ar_newSells_custName;
    this.ar_newSells_Contct1 = ar_newSells_contct;
    this.ar_newSells_QuotationGiven1 = ar_newSells_quotationGiven;
    this.ar_newSells_FluidQuotationGiven1 = ar_newSells_fluidQuotationGiven;
    this.ar_newSells_followup1 = ar_newSells_followup;
    this.ar_newSells_datetime1 = ar_newSells_datetime;
    this.ar_newSells_empName1 =ar_newSells_empName;
    this.ar_newSells_generated_by1 = ar_newSells_generated_by;
    this.flag = flag;
    // Reads the activity parameter. The inflater is static, so this also replaces the one used for
    // rows of any other instance.
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }




    @Override
    public int getCount() {
        // Rows are counted from the lead id list only, so every other list needs at least this
        // many items.
        return ar_newSells_Id1.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.cust_sell_hod, parent, false);
        TextView tv_followup = (TextView) v.findViewById(R.id.custNewSells_followUp);
        TextView tv_company = (TextView) v.findViewById(R.id.custNewSells_company);
        TextView tv_custName = (TextView) v.findViewById(R.id.custNewSells_CustName);
        TextView tv_contact = (TextView) v.findViewById(R.id.custNewSells_Contat);
        TextView tv_quotation = (TextView) v.findViewById(R.id.custNewSells_Qutation);
        TextView tv_fluidQuotation = (TextView) v.findViewById(R.id.custNewSells_FluidQuotation);
        TextView tv_empName = (TextView) v.findViewById(R.id.custNewSells_EmpName);
        TextView tv_genratedBy = (TextView) v.findViewById(R.id.custNewSells_genratedBy);

        // Any flag value other than "0" shows the employee name, and the name text is still set in
        // both cases.
        if(flag.equals("0")){
            tv_empName.setVisibility(View.GONE);
        }else{
            tv_empName.setVisibility(View.VISIBLE);

        }
        // The calls run in order, so an index failure in one list leaves that field and every
        // later one with its layout text. For example, a short employee-name list still fills
        // follow-up through fluid quotation but not generated-by.
        try {
            tv_followup.setText("FollowUp: \t" + ar_newSells_followup1.get(position));
            tv_company.setText("Company Name : \t" + ar_newSells_company1.get(position));
            tv_custName.setText("Customer Name : \t" + ar_newSells_CustName1.get(position));
            tv_contact.setText("Contact : \t" + ar_newSells_Contct1.get(position));
            tv_quotation.setText("Quotation Given : \t"+ ar_newSells_QuotationGiven1.get(position));
            tv_fluidQuotation.setText("Fluid Quotation Given : \t"+ ar_newSells_FluidQuotationGiven1.get(position));
            tv_empName.setText("Employee Name: \t"+ ar_newSells_empName1.get(position));
            tv_genratedBy.setText("Generated By: \t"+ ar_newSells_generated_by1.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
