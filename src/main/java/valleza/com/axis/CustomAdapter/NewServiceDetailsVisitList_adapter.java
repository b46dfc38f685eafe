/*
 * Binds complaint visit records to RecyclerView rows with the same row layout and view ids as the
 * call list. Call id and employee id are shown with labels, the other text fields are shown as
 * they are, and each record's image is loaded with Picasso. Each holder looks up its views once,
 * and binding fills them from the visit at that position.
 */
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

public class NewServiceDetailsVisitList_adapter extends RecyclerView.Adapter<NewServiceDetailsVisitList_adapter.myAdapter> {

    Context mContext;
    List<GetSetNewServiceDetails_VisitList> listVisit;

    public NewServiceDetailsVisitList_adapter(Context mContext, List<GetSetNewServiceDetails_VisitList> listVisit) {
        this.mContext = mContext;
        this.listVisit = listVisit;
    }


    @Override
    public myAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the call-list row layout, so the holder below must keep using that layout's view
        // ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_adapter_newservicedetails_oncall, parent, false);

        return new myAdapter(view);
    }

    @Override
    public void onBindViewHolder(myAdapter holder, int position) {
        // Visit records expose the same call-named getters, and each getter's value goes to the
        // matching call field of the layout.
        GetSetNewServiceDetails_VisitList visitList = listVisit.get(position);

        holder.tv_call_id.setText("call_id:\t" + visitList.getCall_id());
        holder.tv_callemp_id.setText("call_emp_id:\t" + visitList.getCall_emp_id());
        holder.tv_call_problem.setText(visitList.getCall_problem());
        holder.tv_call_solution.setText(visitList.getCall_solution());
        holder.tv_call_feedback.setText(visitList.getCall_feedback());
        holder.tv_call_findings.setText(visitList.getCall_findings());
        holder.tv_call_datetime.setText(visitList.getCall_datetime());

        // Differs from the call list only in the folder: e.g. an image "v1.png" loads from img_url
        // + "complain_visit/v1.png". The logo drawable shows while the image loads.
        Picasso.with(mContext)
                .load(Url_info.img_url + "complain_visit/" + visitList.getCall_images())
                .placeholder(R.drawable.logo)
                .into(holder.img_onvisit);
    }

    @Override
    public int getItemCount() {
        return listVisit.size();
    }


    /**
     * Looks up the call layout's ids once per inflated row, storing its image view as img_onvisit.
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
