/*
 * Builds service-complaint rows from nine parallel lists read at the row index, with a flag
 * deciding whether the employee name appears. getCount counts the complaint id list. getView fills
 * company, customer, contact, problem, date, employee and generator from the matching lists, using
 * a static inflater shared by all instances.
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

public class adapter_Service_HOD extends ArrayAdapter<String> {

    ArrayList<String> ar_complain_id1 = new ArrayList<>();
    ArrayList<String> ar_cust_id1 = new ArrayList<>();
    ArrayList<String> ar_cust_name1 = new ArrayList<>();
    ArrayList<String>ar_emp_name1 = new ArrayList<>();
    ArrayList<String>ar_genratedBy1 = new ArrayList<>();
    ArrayList<String> ar_contact_person = new ArrayList<>();
    ArrayList<String> ar_mobile = new ArrayList<>();
    ArrayList<String> ar_problem1 = new ArrayList<>();
    ArrayList<String> ar_datetime1 = new ArrayList<>();
    FragmentActivity activity;
    String flag;
    private static LayoutInflater inflater = null;
    /**
     * The arguments are positional and all the same type. Employee names come third and customer
     * names fourth, the reverse of the field order above, so swapping them still compiles but
     * mislabels the rows.
     */
    public adapter_Service_HOD(FragmentActivity context,String flag,ArrayList<String> ar_complain_id1, ArrayList<String> ar_cust_id1,
                               ArrayList<String> ar_emp_name1,ArrayList<String> ar_cust_name1,ArrayList<String> ar_genratedBy1,
                               ArrayList<String> ar_contact1, ArrayList<String> ar_mobile,
                               ArrayList<String> ar_problem1, ArrayList<String> ar_datetime1) {

        super(context, R.layout.cust_service_hod_new);
        this.ar_complain_id1 = ar_complain_id1;
        this.ar_cust_id1 = ar_cust_id1;
        this.ar_cust_name1 = ar_cust_name1;
        this.ar_contact_person = ar_contact1;
        this.ar_mobile = ar_mobile;
        this.ar_problem1 = ar_problem1;
        this.ar_datetime1 = ar_datetime1;
        this.ar_emp_name1 = ar_emp_name1;
        this.ar_genratedBy1 = ar_genratedBy1;
        // Must be set before the next line, which reads the field rather than the parameter. If
        // moved below it, the inflater lookup would hit a null activity.
        this.activity = context;
        this.flag = flag;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return ar_complain_id1.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.cust_service_hod_new, parent, false);
        TextView tv_custcompny = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_companyName);
        TextView tv_custName = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_custName);
        TextView tv_empName = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_empName);
        TextView tv_genratedBy = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_genrtedBy);
        TextView tv_custContact = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_contact);
        TextView tv_problem = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_problem);
        TextView tv_custDateTime = (TextView) v.findViewById(R.id.tv_cust_service_hod_new_dateTime);

        // flag must be non-null, since equals is called on it outside the try, and only "0" hides
        // the employee name.
        if(flag.equals("0")){
            tv_empName.setVisibility(View.GONE);
        }else{
            tv_empName.setVisibility(View.VISIBLE);

        }

        // An IndexOutOfBoundsException from a short list is caught and printed, leaving that field
        // and all later ones with their layout text.
        try {

            // The company label shows the customer name list, the customer label shows the contact
            // person list, and the contact label shows the mobile list.
            tv_custcompny.setText("Company Name : \t" + ar_cust_name1.get(position));
            tv_custName.setText("Customer Name : \t" + ar_contact_person.get(position));
            tv_custContact.setText("Contact : \t" + ar_mobile.get(position));
            tv_problem.setText("Problem : \t" + ar_problem1.get(position));
            tv_custDateTime.setText("Date : \t" + ar_datetime1.get(position));
            tv_empName.setText("Employee Name :\t"+ ar_emp_name1.get(position));
            tv_genratedBy.setText("Genrated By :\t"+ar_genratedBy1.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
