/*
 * Binds complaint call records to RecyclerView rows. Call id and employee id are shown with
 * labels, while problem, solution, feedback, findings and date time are shown as they are. Each
 * record's image is loaded with Picasso from a server path. The holder finds every view once per
 * inflated row, and binding fills them from the item at that position.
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

import valleza.com.axis.Getter_Setter.GetSetNewServiceDetails_CallList;
import valleza.com.axis.R;
import valleza.com.axis.Url_info;

import java.util.List;

public class NewServiceDetailsCallList_adapter extends RecyclerView.Adapter<NewServiceDetailsCallList_adapter.myAdapter> {

    Context mContext;
    List<GetSetNewServiceDetails_CallList> listCall;

    public NewServiceDetailsCallList_adapter(Context mContext, List<GetSetNewServiceDetails_CallList> listCall) {
        this.mContext = mContext;
        this.listCall = listCall;
    }


    @Override
    public myAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_adapter_newservicedetails_oncall, parent, false);

        return new myAdapter(view);
    }

    @Override
    public void onBindViewHolder(myAdapter holder, int position) {
        // Getter values are set directly, so a null problem or solution leaves that text view
        // empty.
        GetSetNewServiceDetails_CallList callList = listCall.get(position);

        holder.tv_call_id.setText("call_id:\t" + callList.getCall_id());
        holder.tv_callemp_id.setText("call_emp_id:\t" + callList.getCall_emp_id());
        holder.tv_call_problem.setText(callList.getCall_problem());
        holder.tv_call_solution.setText(callList.getCall_solution());
        holder.tv_call_feedback.setText(callList.getCall_feedback());
        holder.tv_call_findings.setText(callList.getCall_findings());
        holder.tv_call_datetime.setText(callList.getCall_datetime());

        // The URL is the shared image base, then "complain_call/", then the file name; e.g.
        // "a.jpg" becomes img_url + "complain_call/a.jpg". The logo drawable shows while the image
        // loads. A null image name is concatenated as the text null.
        Picasso.with(mContext)
                .load(Url_info.img_url + "complain_call/" + callList.getCall_images())
                .placeholder(R.drawable.logo)
                .into(holder.img_oncall);
    }

    @Override
    public int getItemCount() {
        return listCall.size();
    }


    /**
     * Holds the row's seven text views and its image view, so rebinding a recycled row skips the
     * lookups.
     */
    public class myAdapter extends RecyclerView.ViewHolder {
        TextView tv_call_id, tv_callemp_id, tv_call_problem, tv_call_solution, tv_call_feedback, tv_call_findings, tv_call_datetime;
        ImageView img_oncall;

        public myAdapter(View itemView) {
            super(itemView);
            tv_call_id = itemView.findViewById(R.id.tv_cust_newService_oncall_call_id);
            tv_callemp_id = itemView.findViewById(R.id.tv_cust_newService_oncall_callEmp_id);
            tv_call_problem = itemView.findViewById(R.id.tv_cust_newService_oncall_call_problem);
            tv_call_solution = itemView.findViewById(R.id.tv_cust_newService_oncall_call_solution);
            tv_call_feedback = itemView.findViewById(R.id.tv_cust_newService_oncall_call_feedback);
            tv_call_findings = itemView.findViewById(R.id.tv_cust_newService_oncall_call_findings);
            tv_call_datetime = itemView.findViewById(R.id.tv_cust_newService_oncall_call_datetime);
            img_oncall = itemView.findViewById(R.id.img_cust_newService_oncall_images);

        }
    }
}
