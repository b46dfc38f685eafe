/*
 * Binds follow-up records to RecyclerView rows, each showing the employee name, quotation, fluids
 * quotation and date time behind fixed labels. The holder looks up its four text views once per
 * inflated row, and binding only sets their text.
 */
package valleza.com.axis.CustomAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valleza.com.axis.Getter_Setter.GetSet_NewDetailsFollowUp;
import valleza.com.axis.R;

import java.util.List;

public class NewSellDetailsFollowup_adapter extends RecyclerView.Adapter<NewSellDetailsFollowup_adapter.MyAdapter> {
    Context mContext;
    List<GetSet_NewDetailsFollowUp> listFollowUp;

    public NewSellDetailsFollowup_adapter(Context mContext, List<GetSet_NewDetailsFollowUp> listFollowUp) {
        this.mContext = mContext;
        this.listFollowUp = listFollowUp;
    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_salesleed_followup, parent, false);

        return new MyAdapter(view);
    }

    @Override
    public void onBindViewHolder(MyAdapter holder, int position) {
        // Values are concatenated as they are, so a null getter result shows as the word null
        // after its label.
        GetSet_NewDetailsFollowUp followUp = listFollowUp.get(position);

        holder.tv_empName.setText("Employee Name : \t" + followUp.getEmp_Name());
        holder.tv_quotation.setText("Quotation : \t" + followUp.getQuotation());
        holder.tv_fluidQuotation.setText("Fluids Quotation : \t" + followUp.getFluidQuotation());
        holder.tv_date.setText("Date Time : \t" + followUp.getDatTime());

    }

    @Override
    public int getItemCount() {
        return listFollowUp.size();
    }

    /**
     * Caches the four text views, so a recycled row skips findViewById on each bind.
     */
    public class MyAdapter extends RecyclerView.ViewHolder {
        TextView tv_empName, tv_quotation, tv_fluidQuotation, tv_date;

        public MyAdapter(View view) {
            super(view);

            tv_empName = view.findViewById(R.id.tv_custsalesleedFollowup_empName);
            tv_quotation = view.findViewById(R.id.tv_custsalesleedFollowup_Quotation);
            tv_fluidQuotation = view.findViewById(R.id.tv_custsalesleedFollowup_fluidQuotation);
            tv_date = view.findViewById(R.id.tv_custsalesleedFollowup_date);
        }
    }
}
