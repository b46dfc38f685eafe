/*
 * Shows GetSet_serviceHOD_declaindReason records in a RecyclerView, one row per record, filling
 * each row's three text views with the record's name, reason and date-time. The row count and the
 * row order come straight from the list passed to the constructor.
 */
package valleza.com.axis.CustomAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valleza.com.axis.Getter_Setter.GetSet_serviceHOD_declaindReason;
import valleza.com.axis.R;

import java.util.List;

public class adapter_serviceHOD_DeclaindReason  extends RecyclerView.Adapter<adapter_serviceHOD_DeclaindReason.myAdapter>{
Context mContext;
    /**
     * Kept as passed, not copied, so later edits to the caller's list appear only after the
     * RecyclerView is notified of them.
     */
    List<GetSet_serviceHOD_declaindReason> declaindList;
    public adapter_serviceHOD_DeclaindReason(Context context, List<GetSet_serviceHOD_declaindReason> listreason)
    {
        this.mContext = context;
        this.declaindList = listreason;
    }

    @Override
    public myAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout's own size params apply.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_adapter_service_declaindreason,parent,false);
        return new myAdapter(view);
    }

    @Override
    public void onBindViewHolder(myAdapter holder, int position) {
        GetSet_serviceHOD_declaindReason declaindReason=declaindList.get(position);
        holder.tv_empName.setText(declaindReason.getName());
        holder.tv_reason.setText(declaindReason.getReason());
        holder.tv_dateTime.setText(declaindReason.getDateTime());
    }

    @Override
    public int getItemCount() {
        Log.d("size", "s" + declaindList.size());
        return declaindList.size();
    }

    /**
     * Holder that looks up the three TextViews once per inflated row, so each onBindViewHolder
     * call only has to set text.
     */
    public class myAdapter extends RecyclerView.ViewHolder{
        TextView tv_empName,tv_reason,tv_dateTime;

        public myAdapter(View itemView) {
            super(itemView);

            tv_empName=(TextView) itemView.findViewById(R.id.tv_cust_DeclaindReson_empName);
            tv_reason=(TextView) itemView.findViewById(R.id.tv_cust_DeclaindReson_reason);
            tv_dateTime=(TextView) itemView.findViewById(R.id.tv_cust_DeclaindReson_datetime);
        }
    }
}
