/*
 * Renders inward material entries as rows from nine parallel lists read at the row index. getCount
 * returns the size of the inward id list. getView joins each entry's date and time pairs into
 * single strings before filling the material, sender, purpose and hand-off fields. The inflater
 * here is a per-instance field set in the constructor.
 */
package valleza.com.axis.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import valleza.com.axis.R;

import java.util.ArrayList;

public class adapter_entry_inward_viewreport extends ArrayAdapter<String> {
    ArrayList<String> ar_inward_id1 = new ArrayList<>();
    ArrayList<String> ar_idate1 = new ArrayList<>();
    ArrayList<String> ar_itime1 = new ArrayList<>();
    ArrayList<String> ar_material_recieve1 = new ArrayList<>();
    ArrayList<String> ar_from_w1 = new ArrayList<>();
    ArrayList<String> ar_for_what1 = new ArrayList<>();
    ArrayList<String> ar_pass_on_to1 = new ArrayList<>();
    ArrayList<String> ar_entry_date1 = new ArrayList<>();
    ArrayList<String> ar_entry_time1 = new ArrayList<>();

    /**
     * Per instance and set from the context in the constructor, and getView needs it before any
     * row is drawn.
     */
    LayoutInflater inflater = null;
    Context mcontext;

    public adapter_entry_inward_viewreport(Context context, ArrayList<String> ar_inward_id1,
                                           ArrayList<String> ar_idate1, ArrayList<String> ar_itime1,
                                           ArrayList<String> ar_material_recieve1, ArrayList<String> ar_from_w1,
                                           ArrayList<String> ar_for_what1, ArrayList<String> ar_pass_on_to1
            , ArrayList<String> ar_entry_date1, ArrayList<String> ar_entry_time1
    ) {
        // The layout passed up is the same one getView inflates. No items are given to the base
        // adapter, so getCount below supplies the size.
        super(context, R.layout.cust_inward_entry);
        this.ar_inward_id1 = ar_inward_id1;
        this.ar_idate1 = ar_idate1;
        this.ar_itime1 = ar_itime1;
        this.ar_material_recieve1 = ar_material_recieve1;
        this.ar_from_w1 = ar_from_w1;
        this.ar_for_what1 = ar_for_what1;
        this.ar_pass_on_to1 = ar_pass_on_to1;
        this.ar_entry_date1 = ar_entry_date1;
        this.ar_entry_time1 = ar_entry_time1;
        mcontext = context;
        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.cust_inward_entry, parent, false);
        // Looked up but never given text, so the row shows whatever the layout defines for this
        // id.
        TextView tv_id = (TextView) v.findViewById(R.id.tv_cust_inward_number);
        TextView tv_datetime = (TextView) v.findViewById(R.id.tv_cust_inward_datetime);
        TextView tv_material = (TextView) v.findViewById(R.id.tv_cust_inward_Material);
        TextView tv_fromwhom = (TextView) v.findViewById(R.id.tv_cust_inward_From);
        TextView tv_fowhat = (TextView) v.findViewById(R.id.tv_cust_inward_ForWhat);
        TextView tv_passon = (TextView) v.findViewById(R.id.tv_cust_inward_PassOn);
        TextView tv_entrydate = (TextView) v.findViewById(R.id.tv_cust_inward_EntryDate);

        // There is no try block, so every list must hold at least as many items as ar_inward_id1,
        // or getView throws IndexOutOfBoundsException. Date and time are joined with one space, so
        // "D" and "T" give "D T", and a null item prints as "null".
        String dateTime = ar_idate1.get(position) + " " + ar_itime1.get(position);
        tv_datetime.setText(dateTime);
        tv_material.setText(ar_material_recieve1.get(position));
        tv_fromwhom.setText(ar_from_w1.get(position));
        tv_fowhat.setText(ar_for_what1.get(position));
        tv_passon.setText(ar_pass_on_to1.get(position));
        String entry_date = ar_entry_date1.get(position) + " " + ar_entry_time1.get(position);
        tv_entrydate.setText(entry_date);
        return v;
    }

    @Override
    public int getCount() {

        // The id list alone sets the row count, and its items are not displayed.
        return ar_inward_id1.size();
    }
}
