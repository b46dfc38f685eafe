/*
 * Lists the shortages tagged "1", loading them from shortage_view.php when the network is
 * available and from the local SQLite cache otherwise. Loading is driven by tab visibility:
 * setUserVisibleHint starts a load once the view exists, and onViewCreated replays the hint for a
 * tab that was already visible. Task_ShortageArrived clears the five parallel lists, refills them
 * from the reply's shortage_list, rewrites the cached rows, then shows the lists through
 * adapter_shortage_pending_dispatch. The offline path reads the same five columns from the cache
 * into the same lists.
 */
package valleza.com.axis.For_Factory;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.CustomAdapter.adapter_shortage_pending_dispatch;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.Url_info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shortage_Arrived extends Fragment {
    View view;
    Context context;
    ListView lst_shortageArrived;
    private static final String status = "status";
    private static final String message = "message";
    DatabaseHandler databaseHandler;
    String status1 = "0";
    String message1 = "Try Again";
    JSONObject data_shortageArrived = new JSONObject();
    /**
     * Five parallel lists: index i in each belongs to the same shortage, so they are always
     * cleared and appended together.
     */
    ArrayList<String> ar_shortage_Id = new ArrayList<>();
    ArrayList<String> ar_shortage_desc = new ArrayList<>();
    ArrayList<String> ar_date = new ArrayList<>();
    ArrayList<String> ar_time = new ArrayList<>();
    ArrayList<String> ar_entry_datetime = new ArrayList<>();
    /**
     * The framework recreates fragments through this no-argument constructor, so all setup happens
     * in the lifecycle methods instead.
     */
    public Shortage_Arrived() {
        // Required empty public constructor
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // getView() is null when the hint arrives before the view exists (the tab reached
        // directly); onViewCreated loads it then.
        if (isVisibleToUser && getView() != null) {
            // Each time the tab becomes visible it reloads. With a network, the server list
            // replaces the cache; without one, the cache is shown as last saved.
            if(HelperClass.isNetworkAvailable(getActivity()))
            {
                Task_ShortageArrived shortageArrived=new Task_ShortageArrived();
                shortageArrived.execute();
            }
            else
            {
                // Offline: show the locally cached arrived shortages
                databaseHandler=new DatabaseHandler(getActivity());
                // Reads the rows that the network task saved with the tag "1".
                Cursor cursor= databaseHandler.get_shortageAririvedPendiong("1");
                if(cursor !=null)
                {
                    // The lists are cleared only when a cursor comes back, so a null cursor leaves
                    // whatever the list view already shows.
                    clearArraylist();
                    // An empty cursor skips the loop, and the adapter is set over empty lists,
                    // which gives a blank list.
                    if(cursor.moveToFirst())
                    {
                        do {
                            String shortId=cursor.getString(cursor.getColumnIndex("shortage_id"));
                            String shortdesc=cursor.getString(cursor.getColumnIndex("shortage_desc"));
                            String shortdate=cursor.getString(cursor.getColumnIndex("date"));
                            String shorttime=cursor.getString(cursor.getColumnIndex("time"));
                            String shortentryDateTime=cursor.getString(cursor.getColumnIndex("entry_datetime"));
                            ar_shortage_Id.add(shortId);
                            ar_shortage_desc.add(shortdesc);
                            ar_date.add(shortdate);
                            ar_time.add(shorttime);
                            ar_entry_datetime.add(shortentryDateTime);
                        }while (cursor.moveToNext());
                    }
                    cursor.close();
                    // context and lst_shortageArrived are set in onCreateView, which has run by now.
                    adapter_shortage_pending_dispatch pending_dispatch=new adapter_shortage_pending_dispatch(context,ar_shortage_Id,ar_shortage_desc,ar_date,ar_time,ar_entry_datetime,"1");
                    lst_shortageArrived.setAdapter(pending_dispatch);
                }
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view= inflater.inflate(R.layout.fragment_arrived_shortage, container, false);
        lst_shortageArrived=(ListView)view.findViewById(R.id.lst_shortage_Arrived);
        context=getActivity();
        // Created here so the network task, which uses this field, has a handler even if no
        // offline load has run yet.
        databaseHandler=new DatabaseHandler(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replays the hint for a tab that was visible before its view existed, so the first tab
        // shown loads as soon as its view is ready.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }
    /**
     * status1 and message1 are fields of the fragment and are reset at the start of each
     * doInBackground run.
     */
    private class Task_ShortageArrived extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are cleared here, and the adapter from a previous load detached, so no
            // shown adapter reads them while the background thread fills them.
            clearArraylist();
            lst_shortageArrived.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... params) {
            status1 = "0";
            message1 = "Try Again";
            try {
               // The request body is always {"status":"1"}, and the same "1" tags the rows saved
               // locally.
               data_shortageArrived.put("status","1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Postdata postdata = new Postdata();
                String str_shortageArrived = postdata.post(Url_info.main_url + "shortage_view.php", data_shortageArrived.toString());
                JSONObject object = new JSONObject(str_shortageArrived);
                status1 = object.getString(status);
                if(status1.equalsIgnoreCase("1"))
                {
                    try {
                        // Local rows are deleted only once the server has answered "1", so a
                        // failed request keeps the offline cache.
                        databaseHandler.delete_shortagePendingArrived("1");
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    JSONArray jar_arrived=object.getJSONArray("shortage_list");
                    // Each item is appended to the lists and inserted into the cache in the same
                    // pass. With three items where the third lacks "time", the first two reach the
                    // lists and cache, the loop stops, status1 stays "1" and two rows are shown.
                    for (int i=0;i<jar_arrived.length();i++)
                    {
                       JSONObject jobj_arrived=jar_arrived.getJSONObject(i);
                        String shortageId=jobj_arrived.getString("shortage_id");
                        String shorateDesc=jobj_arrived.getString("shortage_desc");
                        String shortageDate=jobj_arrived.getString("date");
                        String shortagetime=jobj_arrived.getString("time");
                        String shortageentryDateTime=jobj_arrived.getString("entry_datetime");
                        ar_shortage_Id.add(shortageId);
                        ar_shortage_desc.add(shorateDesc);
                        ar_date.add(shortageDate);
                        ar_time.add(shortagetime);
                        ar_entry_datetime.add(shortageentryDateTime);
                        databaseHandler.insert_shortagependingArrived(shortageId,shorateDesc,shortageDate,shortagetime,shortageentryDateTime,"1");
                    }

                }
                else
                {
                    // A non-"1" reply with no message key throws here, and the toast falls back to
                    // "Try Again".
                    message1=object.getString(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(status1.equals("1"))
            {
                // "1" tells the adapter this is the arrived list.
                adapter_shortage_pending_dispatch pending_dispatch=new adapter_shortage_pending_dispatch(context,ar_shortage_Id,ar_shortage_desc,ar_date,ar_time,ar_entry_datetime,"1");
                lst_shortageArrived.setAdapter(pending_dispatch);
            }
            else
            {
                // On failure the list stays empty, because onPreExecute already detached the old
                // adapter, and the cached rows are not reloaded here.
                Toast.makeText(context, ""+message1, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void clearArraylist()
    {
        ar_shortage_desc.clear();
        ar_date.clear();
        ar_time.clear();
        ar_entry_datetime.clear();
        ar_shortage_Id.clear();
    }
}
