/*
 * Shows the pending shortage entries in a list each time the fragment becomes visible to the user.
 * With a network connection, an AsyncTask posts a status of "0" to shortage_view.php, rebuilds
 * five parallel lists from the reply and stores every row in the local database. Without a
 * connection, the same lists are rebuilt from the local rows stored under "0". Both paths clear
 * the shared lists first and then hand all five to one adapter, so index i in each list describes
 * the same entry. The list view and context used by both paths are set in onCreateView through
 * findViews.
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

public class Shortage_Pending extends Fragment {

    //final for save json object values
    private static final String status = "status";
    private static final String message = "message";
    View view;
    Context context;
    ListView lst_shortagePending;
    /**
     * Status string from the last server reply, where only "1" counts as success; doInBackground
     * writes it and onPostExecute reads it afterwards.
     */
    String status1 = "0";
    /**
     * Request body reused by every run; put replaces the single "status" key, so the body does not
     * grow between refreshes.
     */
    JSONObject data_shortagePending = new JSONObject();

    DatabaseHandler databaseHandler;
    /**
     * These five lists are parallel: each must get exactly one add per entry, in the same order,
     * or the adapter pairs fields from different entries.
     */
    ArrayList<String> ar_shortage_Id = new ArrayList<>();
    ArrayList<String> ar_shortage_desc = new ArrayList<>();
    ArrayList<String> ar_date = new ArrayList<>();
    ArrayList<String> ar_time = new ArrayList<>();
    ArrayList<String> ar_entry_datetime = new ArrayList<>();
    HelperClass helperClass = new HelperClass();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getActivity check skips hints that arrive while the fragment is not attached,
        // because both the database handler and the network check need the activity.
        if (isVisibleToUser && getActivity() != null) {
            databaseHandler = new DatabaseHandler(getActivity());
            if (helperClass.isNetworkAvailable(getActivity())) {
                Task_ShortagePending task_shortagePending = new Task_ShortagePending();
                task_shortagePending.execute();
            } else {
                // Offline path that reads back the rows cached under "0" by an earlier successful
                // sync.
                Cursor cursor = databaseHandler.get_shortageAririvedPendiong("0");

                if (cursor != null) {
                    // The lists are cleared only when a cursor exists, so a null cursor leaves the
                    // list and adapter that were shown before.
                    clearArraylist();
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            String shortId = cursor.getString(cursor.getColumnIndex("shortage_id"));
                            String shortdesc = cursor.getString(cursor.getColumnIndex("shortage_desc"));
                            String shortdate = cursor.getString(cursor.getColumnIndex("date"));
                            String shorttime = cursor.getString(cursor.getColumnIndex("time"));
                            String shortentryDateTime = cursor.getString(cursor.getColumnIndex("entry_datetime"));

                            ar_shortage_Id.add(shortId);
                            ar_shortage_desc.add(shortdesc);
                            ar_date.add(shortdate);
                            ar_time.add(shorttime);
                            ar_entry_datetime.add(shortentryDateTime);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                    // The adapter is built even when the cursor had no rows, which replaces any
                    // earlier adapter with an empty list.
                    adapter_shortage_pending_dispatch pendingDispatch = new adapter_shortage_pending_dispatch(context, ar_shortage_Id, ar_shortage_desc, ar_date, ar_time, ar_entry_datetime,"0");
                    lst_shortagePending.setAdapter(pendingDispatch);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pending_shortage, container, false);
        databaseHandler = new DatabaseHandler(getActivity());
        findViews();
        return view;
    }

    private void findViews() {
        lst_shortagePending = (ListView) view.findViewById(R.id.lst_shortage_pending);
        // The context is taken here, so the adapters built later in both paths get the hosting
        // activity.
        context = getActivity();
    }

    private class Task_ShortagePending extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are cleared on the UI thread and the adapter already on screen detached,
            // so no shown adapter reads them while the background thread fills them.
            clearArraylist();
            lst_shortagePending.setAdapter(null);
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset on each run so a "1" from an earlier refresh cannot mark this one as
            // successful.
            status1 = "0";
            try {
                data_shortagePending.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Postdata postdata = new Postdata();
                String str_shortagePending = postdata.post(Url_info.main_url + "shortage_view.php", data_shortagePending.toString());
                JSONObject object = new JSONObject(str_shortagePending);
                // status1 is set to "0" above, so a request that throws before this line leaves
                // the list empty.
                status1 = object.getString(status);
                if (status1.equalsIgnoreCase("1")) {
                    try {
                        // The local "0" rows are deleted only once the server has answered "1", so
                        // a failed or non-"1" reply keeps them to show offline.
                        databaseHandler.delete_shortagePendingArrived("0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONArray jar_pending = object.getJSONArray("shortage_list");
                    // If a row lacks one of the five keys, getString throws to the outer catch.
                    // status1 is already "1" by then, so the rows added before it are still shown
                    // and stay stored.
                    for (int i = 0; i < jar_pending.length(); i++) {
                        JSONObject jobj_pending = jar_pending.getJSONObject(i);
                        String shortageId = jobj_pending.getString("shortage_id");
                        String shorateDesc = jobj_pending.getString("shortage_desc");
                        String shortageDate = jobj_pending.getString("date");
                        String shortagetime = jobj_pending.getString("time");
                        String shortageentryDateTime = jobj_pending.getString("entry_datetime");
                        ar_shortage_Id.add(shortageId);
                        ar_shortage_desc.add(shorateDesc);
                        ar_date.add(shortageDate);
                        ar_time.add(shortagetime);
                        ar_entry_datetime.add(shortageentryDateTime);
                        // Each server row is also stored locally under "0", which is the set the
                        // offline branch reads back.
                        databaseHandler.insert_shortagependingArrived(shortageId, shorateDesc, shortageDate, shortagetime, shortageentryDateTime, "0");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // When the status is anything other than "1" no adapter is set, so the list detached
            // in onPreExecute stays empty.
            if (status1.equals("1")) {
                adapter_shortage_pending_dispatch pendingDispatch = new adapter_shortage_pending_dispatch(context, ar_shortage_Id, ar_shortage_desc, ar_date, ar_time, ar_entry_datetime, "0");
                lst_shortagePending.setAdapter(pendingDispatch);
            }
        }
    }

    /**
     * Empties all five lists together so they keep the same length.
     */
    private void clearArraylist() {
        ar_shortage_Id.clear();
        ar_shortage_desc.clear();
        ar_date.clear();
        ar_time.clear();
        ar_entry_datetime.clear();
    }
}
