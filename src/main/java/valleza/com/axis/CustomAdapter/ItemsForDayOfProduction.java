/*
 * Shows each day-of-production order as a checkbox labelled with its order id and customer name,
 * and stores the user's ticks on the item objects themselves. Binding copies each item's selected
 * flag into its checkbox and tags the box with that item, and a click writes the new state back.
 * Callers read the selections through getOrderItem, which returns the adapter's live list rather
 * than a copy.
 */
package valleza.com.axis.CustomAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import valleza.com.axis.Getter_Setter.GetSet_ItemsInDayOfProduction;
import valleza.com.axis.R;

import java.util.List;

public class ItemsForDayOfProduction extends RecyclerView.Adapter<ItemsForDayOfProduction.myAdapter> {

    Context mContext;
    List<GetSet_ItemsInDayOfProduction> dayOfProductionList;


    public ItemsForDayOfProduction(Context mContext, List<GetSet_ItemsInDayOfProduction> dayOfProductionList) {
        this.mContext = mContext;
        this.dayOfProductionList = dayOfProductionList;

    }

    @Override
    public myAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_items_dayofproduction, parent, false);

        return new myAdapter(view);
    }

    @Override
    public void onBindViewHolder(myAdapter holder, final int position) {
        final GetSet_ItemsInDayOfProduction dayOfProduction = dayOfProductionList.get(position);


        // Three tabs separate the two parts; e.g. order id 42 and customer ABC give "42", three
        // tabs, then "ABC".
        String nameId = dayOfProduction.getOrder_Id() + "\t\t\t" + dayOfProduction.getStr_custName();
        holder.chk_chkItem.setText(nameId);
        // Restores the saved state on a recycled holder. setChecked does not fire the
        // OnClickListener, so this line never writes back into the item.
        holder.chk_chkItem.setChecked(dayOfProductionList.get(position).isSelected());
        holder.chk_chkItem.setTag(dayOfProductionList.get(position));

        holder.chk_chkItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // The tag holds the item this holder currently shows, so the click updates that
                // row's object.
                GetSet_ItemsInDayOfProduction chkValues = (GetSet_ItemsInDayOfProduction) cb.getTag();

                chkValues.setSelected(cb.isChecked());
                dayOfProductionList.get(position).setSelected(cb.isChecked());

            }

        });

    }

    @Override
    public int getItemCount() {
        return dayOfProductionList.size();
    }

    /**
     * Returns the same list the adapter binds from, carrying the selected flags set by clicks.
     */
    public List<GetSet_ItemsInDayOfProduction> getOrderItem() {
        return dayOfProductionList;
    }

    public class myAdapter extends RecyclerView.ViewHolder {

        CheckBox chk_chkItem;

        public myAdapter(View itemView) {
            super(itemView);
            chk_chkItem = itemView.findViewById(R.id.chk_cust_itemProduction);


        }
    }
}
