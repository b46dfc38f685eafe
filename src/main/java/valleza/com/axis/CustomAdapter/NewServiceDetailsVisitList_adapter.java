package valleza.com.axis.CustomAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import valleza.com.axis.Getter_Setter.GetSetNewServiceDetails_VisitList;
import valleza.com.axis.R;
import valleza.com.axis.Url_info;

import java.util.List;

/**
 * Adapter for visit entries; it reuses the call row layout and view ids, so both lists look the
 * same.
 */
public class NewServiceDetailsVisitList_adapter extends RecyclerView.Adapter<NewServiceDetailsVisitList_adapter.myAdapter> {

    Context mContext;
    List<GetSetNewServiceDetails_VisitList> listCall;

    public NewServiceDetailsVisitList_adapter(Context mContext, List<GetSetNewServiceDetails_VisitList> listCall) {
        this.mContext = mContext;
        this.listCall = listCall;
    }


    @Override
    public myAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same layout as the call list, so renaming an id there changes both adapters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_adapter_newservicedetails_oncall, parent, false);

        return new myAdapter(view);
    }

    @Override
    public void onBindViewHolder(myAdapter holder, int position) {
        // The visit model exposes call-named getters, so its fields map one to one onto the call
        // row.
        GetSetNewServiceDetails_VisitList callList = listCall.get(position);

        holder.tv_call_id.setText("call_id:\t" + callList.getCall_id());
        holder.tv_callemp_id.setText("call_emp_id:\t" + callList.getCall_emp_id());
        holder.tv_call_problem.setText(callList.getCall_problem());
        holder.tv_call_solution.setText(callList.getCall_solution());
        holder.tv_call_feedback.setText(callList.getCall_feedback());
        holder.tv_call_findings.setText(callList.getCall_findings());
        holder.tv_call_datetime.setText(callList.getCall_datetime());

        // Visit images are read from the "complain_visit/" folder under the same base URL, not the
        // call folder.
        Picasso.with(mContext)
                .load(Url_info.img_url + "complain_visit/" + callList.getCall_images())
                .placeholder(R.drawable.logo)
                .into(holder.img_onvisit);
    }

    @Override
    public int getItemCount() {
        return listCall.size();
    }


    /**
     * Holder for the shared row layout; img_onvisit points at the same image id as the call
     * adapter uses.
     */
    public class myAdapter extends RecyclerView.ViewHolder {
        TextView tv_call_id, tv_callemp_id, tv_call_problem, tv_call_solution, tv_call_feedback, tv_call_findings, tv_call_datetime;
        ImageView img_onvisit;

        public myAdapter(View itemView) {
            super(itemView);
            tv_call_id = itemView.findViewById(R.id.tv_cust_newService_oncall_call_id);
            tv_callemp_id = itemView.findViewById(R.id.tv_cust_newService_oncall_callEmp_id);
            tv_call_problem = itemView.findViewById(R.id.tv_cust_newService_oncall_call_problem);
            tv_call_solution = itemView.findViewById(R.id.tv_cust_newService_oncall_call_solution);
            tv_call_feedback = itemView.findViewById(R.id.tv_cust_newService_oncall_call_feedback);
            tv_call_findings = itemView.findViewById(R.id.tv_cust_newService_oncall_call_findings);
            tv_call_datetime = itemView.findViewById(R.id.tv_cust_newService_oncall_call_datetime);
            img_onvisit = itemView.findViewById(R.id.img_cust_newService_oncall_images);
        }
    }
}
