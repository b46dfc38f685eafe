/*
 * Feeds a ListView with shortage entries held in five parallel string lists, where one index means
 * one shortage. Each row shows its date, time, description and entry date-time, plus an "arrived"
 * button that is hidden when the status given to the constructor is "1". Pressing the button
 * writes that row's shortage_id and status "1" into a single shared JSON object. If the network is
 * available, it then runs Task_shortageArrived, which posts the JSON to shortage_arrive.php in the
 * background. On a "1" reply the task opens Shortage_Home; on any other reply, onPostExecute shows
 * the server's message in a toast.
 */
package valleza.com.axis.CustomAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.For_Factory.Shortage_Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.Url_info;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class adapter_shortage_pending_dispatch extends ArrayAdapter<String>{
    Context mContext;
    /**
     * Keys read from the server's JSON reply.
     */
    private static final String message = "message";
    /**
     * Written by doInBackground and read by onPostExecute to pass the request's outcome between
     * the two threads.
     */
    String status1 ="0", message1="Try Again";
    private static final String status = "status";

    /**
     * These empty lists are replaced by the constructor's arguments; all five must stay aligned by
     * index.
     */
    ArrayList<String>  ar_shortage_Id=new ArrayList<>();
    ArrayList<String>  ar_shortage_desc=new ArrayList<>();
    ArrayList<String>  ar_date=new ArrayList<>();
    ArrayList<String>  ar_time=new ArrayList<>();
    ArrayList<String>  ar_entry_datetime=new ArrayList<>();
    String str_status;
    LayoutInflater layoutInflater=null;
    /**
     * One object shared by every row; each click overwrites both of its keys, so it always holds
     * the most recently clicked row.
     */
    JSONObject data_arrived = new JSONObject();
    HelperClass helperClass=new HelperClass();
    public adapter_shortage_pending_dispatch(Context context, ArrayList<String> ar_shortage_Id,  ArrayList<String> ar_shortage_desc
                                    ,ArrayList<String> ar_date,ArrayList<String> ar_time,ArrayList<String> ar_entry_datetime,String status)
    {
        // No item list is given to ArrayAdapter, so the superclass holds no items; the overrides
        // of getCount and getView supply the rows from the lists here instead.
        super(context, R.layout.cust_shortage_list);
        this.ar_shortage_Id=ar_shortage_Id;
        this.ar_shortage_desc=ar_shortage_desc;
        this.ar_date=ar_date;
        this.ar_time=ar_time;
        this.ar_entry_datetime=ar_entry_datetime;
        this.mContext=context;
        this.str_status=status;

        this.layoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only ar_date sets the row count, so the other four lists must be at least as long, or
        // get(position) throws IndexOutOfBoundsException.
        return ar_date.size();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.cust_shortage_list, parent, false);

        TextView tv_date=(TextView)view.findViewById(R.id.tv_cust_shortage_Date);
        TextView tv_time=(TextView)view.findViewById(R.id.tv_cust_shortage_time);
        TextView tv_desc=(TextView)view.findViewById(R.id.tv_cust_shortage_description);
        TextView tv_entryDatetime=(TextView)view.findViewById(R.id.tv_cust_shortage_Entrydatetime);
        Button btn_arrived=(Button)view.findViewById(R.id.btn_cust_shortage_arrived);
        tv_date.setText(ar_date.get(position));
        tv_time.setText(ar_time.get(position));
        tv_desc.setText(ar_shortage_desc.get(position));
        tv_entryDatetime.setText(ar_entry_datetime.get(position));
        
        // str_status applies to every row at once: "1" hides the button on all rows, and any other
        // value shows it.
        if (str_status.equals("1"))
        {
            btn_arrived.setVisibility(View.GONE);
        }
        else
        {
            btn_arrived.setVisibility(View.VISIBLE);
        }
        
        btn_arrived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // position is captured by the listener, so tapping the third row always posts
                    // ar_shortage_Id.get(2).
                    data_arrived.put("shortage_id", ar_shortage_Id.get(position));
                    data_arrived.put("status", "1");
                    if (helperClass.isNetworkAvailable(mContext))
                    {
                        // A new task is created on each click because an AsyncTask instance can be
                        // executed only once.
                        Task_shortageArrived task_shortageArrived=new Task_shortageArrived();
                        task_shortageArrived.execute();
                    }
                    else
                    {
                        Toast.makeText(mContext,"Please Check your Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * The String parameters and the result are unused; the outcome is passed back through status1
     * and message1.
     */
    private class Task_shortageArrived extends AsyncTask<String,String,String>
    {
        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... strings) {
            status1 = "0";
            message1 = "Try Again";
            try {
                Postdata postdata=new Postdata();
                // Posts the shared JSON; the reply must contain "status", and "message" when
                // status is not "1", or parsing stops at "0" and "Try Again".
                String str_arrived=postdata.post(Url_info.main_url + "shortage_arrive.php", data_arrived.toString());
                JSONObject jobj=new JSONObject(str_arrived);
                // getString throws JSONException if "status" is missing; the catch then leaves
                // status1 at "0".
                status1 = jobj.getString(status);
                if (status1.equals("1"))
                {
                    // Launched from the background thread using the adapter's context, before
                    // onPostExecute dismisses the dialog.
                    mContext.startActivity(new Intent(mContext,Shortage_Home.class));
                }
                else
                {
                    message1 = jobj.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // status1 and message1 are reset before each request, so a failed parse shows
            // "Try Again".
            if (!status1.equals("1"))
            {
                Toast.makeText(mContext,""+message1, Toast.LENGTH_SHORT).show();
            }
            // Runs on both outcomes, closing the dialog opened in onPreExecute.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before doInBackground starts, and not cancelable, so the screen stays blocked
            // until the request finishes.
            progressDialog=new ProgressDialog(mContext);
            progressDialog.setProgress(0);
            progressDialog.setTitle("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
