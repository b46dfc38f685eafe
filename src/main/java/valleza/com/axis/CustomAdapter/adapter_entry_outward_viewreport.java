/*
 * Renders outward dispatch entries as rows from ten parallel lists read at the row index. getCount
 * takes the row count from the outward id list. getView builds a fresh row, joins the dispatch
 * date and time and the entry date and time into single strings, and fills the material,
 * recipient, invoice state, carrier and docket fields.
 */
package valleza.com.axis.CustomAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import valleza.com.axis.R;

import java.util.ArrayList;

public class adapter_entry_outward_viewreport extends ArrayAdapter<String> {
    ArrayList<String> ar_outward_id = new ArrayList<>();
    ArrayList<String> ar_odate = new ArrayList<>();
    ArrayList<String> ar_otime = new ArrayList<>();
    ArrayList<String> ar_material_sent = new ArrayList<>();
    ArrayList<String> ar_to_whom = new ArrayList<>();
    ArrayList<String> ar_invoice_state = new ArrayList<>();
    ArrayList<String> ar_sent_through = new ArrayList<>();
    ArrayList<String> ar_docket_num = new ArrayList<>();
    ArrayList<String> ar_outentry_date = new ArrayList<>();
    ArrayList<String> ar_outentry_time = new ArrayList<>();

    /**
     * A per-instance inflater set by the constructor from the given context, and getView depends
     * on it being non-null.
     */
    LayoutInflater inflater = null;
    Context mContext;

    public adapter_entry_outward_viewreport(Context context, ArrayList<String> ar_outward_id,
                                            ArrayList<String> ar_odate, ArrayList<String> ar_otime,
                                            ArrayList<String> ar_material_sent, ArrayList<String> ar_to_whom,
                                            ArrayList<String> ar_invoice_state, ArrayList<String> ar_sent_through,
                                            ArrayList<String> ar_docket_num, ArrayList<String> ar_outentry_date,
                                            ArrayList<String> ar_outentry_time
                                        ) {
        // The base adapter gets only the row layout and no items, so its count would stay zero
        // without the getCount override below.
        super(context, R.layout.cust_outward_entry);
        this.ar_outward_id = ar_outward_id;
        this.ar_odate = ar_odate;
        this.ar_otime = ar_otime;
        this.ar_material_sent = ar_material_sent;
        this.ar_to_whom = ar_to_whom;
        this.ar_invoice_state = ar_invoice_state;
        this.ar_sent_through = ar_sent_through;
        this.ar_docket_num = ar_docket_num;
        this.ar_outentry_date = ar_outentry_date;
        this.ar_outentry_time = ar_outentry_time;
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Rows come from the outward id list alone, so each other list must be at least this long.
        return ar_outward_id.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // convertView is ignored and a new row is inflated on each call. attachToRoot false leaves
        // adding the row to the list view.
        View v = inflater.inflate(R.layout.cust_outward_entry, parent, false);
        // Found but never filled, so the id text is whatever the layout holds.
        TextView tv_id = (TextView) v.findViewById(R.id.tv_cust_outward_number);
        TextView tv_datetime = (TextView) v.findViewById(R.id.tv_cust_outward_datetime);
        TextView tv_material = (TextView) v.findViewById(R.id.tv_cust_outward_Material);
        TextView tv_towhom = (TextView) v.findViewById(R.id.tv_cust_outward_Towhom);
        TextView tv_invoice_state = (TextView) v.findViewById(R.id.tv_cust_outward_InvoiceState);
        TextView tv_sent_through = (TextView) v.findViewById(R.id.tv_cust_outward_SentThrough);
        TextView tv_docket = (TextView) v.findViewById(R.id.tv_cust_outward_DocketNum);
        TextView tv_entrydatetime = (TextView) v.findViewById(R.id.tv_cust_outward_EntryDate);
        // Nothing is caught here, so an index past the end of any list throws out of getView. Date
        // and time are joined by one space, so "D" and "T" become "D T", and the entry pair below
        // is joined the same way.
        String dateTime = ar_odate.get(position) + " " + ar_otime.get(position);
        tv_datetime.setText(dateTime);
        tv_material.setText(ar_material_sent.get(position));
        tv_towhom.setText(ar_to_whom.get(position));
        tv_invoice_state.setText(ar_invoice_state.get(position));
        tv_sent_through.setText(ar_sent_through.get(position));
        tv_docket.setText(ar_docket_num.get(position));
        String entrydateTime = ar_outentry_date.get(position) + " " + ar_outentry_time.get(position);
        tv_entrydatetime.setText(entrydateTime);
        return v;
    }
}
