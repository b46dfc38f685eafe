/*
 * Lists the people the employee can chat with and opens the chat screen for the row tapped.
 * onCreate reads "chatType" from the intent and starts one of two background tasks. For "Group"
 * the task fetches the customer list; otherwise it fetches the employee list. Each posts the
 * session's employee id to its own server endpoint, fills the shared id and name lists in matching
 * order and stores the reply's status and message in activity fields. On the UI thread it then
 * shows the names or toasts the message. A tap passes the chat type with the id and name at that
 * position to ChatScreen_Group.
 */
package valleza.com.axis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat_Holder extends AppCompatActivity {
    ListView lst_chatName;
    SessionManager session;
    private static final String status = "status";
    private static final String message = "message";
    /**
     * Written by whichever task ran last; when a reply fails to parse, both keep their earlier
     * values, starting from "0" and "try Again".
     */
    String status1 = "0", message1 = "try Again"; HashMap<String, String> user_Details = new HashMap<>();
    /**
     * Both tasks put the same "emp_id" key, so repeated runs overwrite the value rather than add
     * keys.
     */
    JSONObject data_chatPersonal=new JSONObject();
    String chatType;
    /**
     * Parallel lists: entry i of the ids belongs to entry i of the names, so one row position
     * picks both the id and the display name.
     */
    ArrayList ar_chatHolderId=new ArrayList<>(),ar_chatHolderName=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat__holder);
        lst_chatName= (ListView) findViewById(R.id.lst_chatHolderName);
        session = new SessionManager(this);
        user_Details = session.getUserDetails();
        Intent intent=getIntent();
        chatType=intent.getStringExtra("chatType");
        // The launching intent must supply "chatType"; the comparison ignores case, and every
        // other value takes the employee-list branch.
        if(chatType.equalsIgnoreCase("Group")){
            Task_chatHolderName_Group chatHolderName=new Task_chatHolderName_Group();
            chatHolderName.execute();
        }else {
            Task_chatHolderName_personal namePersonal=new Task_chatHolderName_personal();
            namePersonal.execute();
        }
        lst_chatName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes both lists directly, which holds because the adapter is
                // built from ar_chatHolderName in the same order.
                String mid= String.valueOf(ar_chatHolderId.get(position));
                String opphName= String.valueOf(ar_chatHolderName.get(position));
                Intent intent=new Intent(Chat_Holder.this,ChatScreen_Group.class);
                // ChatScreen_Group builds its Firebase node from these three extras: the group
                // name for group chats, and both ids for personal ones.
                intent.putExtra("chatType",chatType);
                intent.putExtra("catId",mid);
                intent.putExtra("oppHolderName",opphName);
                startActivity(intent);
            }
        });
    }
    /**
     * Group mode: each entry in the server's "customer" array supplies one cust_id and one
     * customer_name.
     */
    class Task_chatHolderName_Group extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            // Cleared before refilling, so running the task again does not append duplicate rows.
            ar_chatHolderId.clear();ar_chatHolderName.clear();
            try {
                data_chatPersonal.put("emp_id",user_Details.get("emp_Id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Postdata postdata=new Postdata();
                // The reply must be JSON with a "status" field: "1" carries the list, and any
                // other value carries a "message" to show instead.
                String h_Name= postdata.post(Url_info.main_url+"fetch_customer_list.php",data_chatPersonal.toString());
                JSONObject jobj_hName=new JSONObject(h_Name);
                status1=jobj_hName.getString(status);
                if (status1.equals("1")){
                    JSONArray array=jobj_hName.getJSONArray("customer");
                    for(int i=0;i<array.length();i++){
                        JSONObject mholder=array.getJSONObject(i);
                        ar_chatHolderId.add(mholder.getString("cust_id"));
                        ar_chatHolderName.add(mholder.getString("customer_name"));
                    }
                }else {
                    message1=jobj_hName.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if(status1.equals("1")){
                // The adapter shows only the names; the ids stay in ar_chatHolderId for the click
                // handler.
                ArrayAdapter adapter=new ArrayAdapter(Chat_Holder.this,android.R.layout.simple_list_item_1,ar_chatHolderName);
                lst_chatName.setAdapter(adapter);
            }else {
                Toast.makeText(Chat_Holder.this, ""+message1, Toast.LENGTH_SHORT).show();
            }
            // Dismissed on both the success and the failure branch, so the screen never stays
            // blocked once the task ends.
            progressDialog.dismiss();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(Chat_Holder.this);
            // Indeterminate, because the number of entries is unknown until the reply arrives.
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait Loading in..");
            progressDialog.show();
            super.onPreExecute();
        }
    }
    /**
     * Personal mode: each entry in the server's "employee" array becomes one row, whose id is
     * emp_id and whose label joins the first and last names.
     */
    class Task_chatHolderName_personal extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {
            ar_chatHolderId.clear();ar_chatHolderName.clear();
            try {
                data_chatPersonal.put("emp_id",user_Details.get("emp_Id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Postdata postdata=new Postdata();
                String h_Name= postdata.post(Url_info.main_url+"fetch_emp_list_chat.php",data_chatPersonal.toString());
                JSONObject jobj_hName=new JSONObject(h_Name);
                status1=jobj_hName.getString(status);
                if (status1.equals("1")){
                    JSONArray array=jobj_hName.getJSONArray("employee");
                    for(int i=0;i<array.length();i++){
                        JSONObject mholder=array.getJSONObject(i);
                        // This id reaches ChatScreen_Group as "catId"; there, personal chats parse
                        // it as an int to order the node name, so it must be numeric.
                        ar_chatHolderId.add(mholder.getString("emp_id"));
                        String fame=mholder.getString("emp_fname");
                        String lname=mholder.getString("emp_lname");
                        // The label joins the names with an underscore, e.g. "Ann" and "Lee" show
                        // as "Ann_Lee", and it also becomes the chat screen's title.
                        String eName=fame+"_"+lname;
                        ar_chatHolderName.add(eName);
                    }
                }else {
                    message1=jobj_hName.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if(status1.equals("1")){
                ArrayAdapter adapter=new ArrayAdapter(Chat_Holder.this,android.R.layout.simple_list_item_1,ar_chatHolderName);
                lst_chatName.setAdapter(adapter);
            }else {
                Toast.makeText(Chat_Holder.this, ""+message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(Chat_Holder.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Please wait Loading in..");
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
