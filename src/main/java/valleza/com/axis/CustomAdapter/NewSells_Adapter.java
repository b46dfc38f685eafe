/*
 * Builds one list row per sales lead from seven parallel string lists, where the same index in
 * each list describes one lead. The row count comes from the lead id list. getView fills six
 * labelled fields: follow-up, company, customer name, contact, quotation given and fluid quotation
 * given.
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

public class NewSells_Adapter extends ArrayAdapter<String> {

    /**
     * Its length sets the row count, and each row reads the other six lists at the same index.
     */
    ArrayList<String> ar_newSells_Id1 = new ArrayList<>();

    ArrayList<String> ar_newSells_company1 = new ArrayList<>();
    ArrayList<String> ar_newSells_CustName1 = new ArrayList<>();
    ArrayList<String> ar_newSells_Contct1 = new ArrayList<>();
    ArrayList<String> ar_newSells_QuotationGiven1 = new ArrayList<>();
    ArrayList<String> ar_newSells_FluidQuotationGiven1 = new ArrayList<>();
    ArrayList<String> ar_newSells_followup1 = new ArrayList<>();

    /**
     * Static, so each new adapter instance replaces the inflater for all instances.
     */
    private static LayoutInflater inflater = null;
    FragmentActivity activity;

    public NewSells_Adapter(FragmentActivity activity, ArrayList<String> ar_newSellsLeed_id,

                            ArrayList<String> ar_newSells_company,
                            ArrayList<String> ar_newSells_custName,
                            ArrayList<String> ar_newSells_contct,
                            ArrayList<String> ar_newSells_quotationGiven,
                            ArrayList<String> ar_newSells_fluidQuotationGiven,
                            ArrayList<String> ar_newSells_followup) {
        // ArrayAdapter gets no items, so getCount below alone decides how many rows exist.
        super(activity, R.layout.cust_new_sells);
        this.activity = activity;

        this.ar_newSells_Id1 = ar_newSellsLeed_id;

        this.ar_newSells_company1 = ar_newSells_company;
        this.ar_newSells_CustName1 = ar_newSells_custName;
        this.ar_newSells_Contct1 = ar_newSells_contct;
        this.ar_newSells_QuotationGiven1 = ar_newSells_quotationGiven;
        this.ar_newSells_FluidQuotationGiven1 = ar_newSells_fluidQuotationGiven;
        this.ar_newSells_followup1 = ar_newSells_followup;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ar_newSells_Id1.size();
    }

    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call. With attachToRoot false the XML layout parameters
        // are kept and the row is not added to parent here.
        View v = inflater.inflate(R.layout.cust_new_sells, parent, false);

        TextView tv_followup = v.findViewById(R.id.custNewSells_followUp);
        TextView tv_company = v.findViewById(R.id.custNewSells_company);
        TextView tv_custName = v.findViewById(R.id.custNewSells_CustName);
        TextView tv_contact = v.findViewById(R.id.custNewSells_Contat);
        TextView tv_quotation = v.findViewById(R.id.custNewSells_Qutation);
        TextView tv_fluidQuotation = v.findViewById(R.id.custNewSells_FluidQuotation);

        try {

            // Each label ends with a tab before the value; e.g. a follow-up entry "Call back"
            // shows as "FollowUp: ", a tab, then "Call back".
            tv_followup.setText("FollowUp: \t" + ar_newSells_followup1.get(position));
            tv_company.setText("Company Name : \t" + ar_newSells_company1.get(position));
            tv_custName.setText("Customer Name : \t" + ar_newSells_CustName1.get(position));
            tv_contact.setText("Contact : \t" + ar_newSells_Contct1.get(position));
            tv_quotation.setText("Quotation Given : \t" + ar_newSells_QuotationGiven1.get(position));
            tv_fluidQuotation.setText("Fluid Quotation Given : \t" + ar_newSells_FluidQuotationGiven1.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }
}
