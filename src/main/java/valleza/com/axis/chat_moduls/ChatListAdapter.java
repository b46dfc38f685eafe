package valleza.com.axis.chat_moduls;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.firebase.client.Query;

import valleza.com.axis.R;
import valleza.com.axis.SessionManager;

import java.util.HashMap;

public class ChatListAdapter extends FirebaseListAdapter<Chat> {
    private String mSenderName, mSenderId, mRecevierName, mRecevierId, mchatType,str_sendmsg, str_uid;
    Activity activity;
    SessionManager sessionManager;
    HashMap<String, String> userDetails = new HashMap<String, String>();

    public ChatListAdapter(Query ref, Activity activity, int layout, String senderName, String senderId,String recevierName,String recevierId,String chatType) {
        super(ref, Chat.class, layout, activity);
        this.mSenderName = senderName;
        this.mSenderId = senderId;
        this.mRecevierName = recevierName;
        this.mRecevierId = recevierId;
        this.mchatType = chatType;
        this.activity = activity;
        sessionManager = new SessionManager(activity);
    }

    /**
     * Bind an instance of the <code>Chat</code> class to our view. This method is called by <code>FirebaseListAdapter</code>
     * when there is a data change, and we are given an instance of a View that corresponds to the layout that we passed
     * to the constructor, as well as a single <code>Chat</code> instance that represents the current data to bind.
     *
     * @param view A view instance corresponding to the layout we passed to the constructor.
     * @param chat An instance representing the current state of a chat message
     */
    @Override
    protected void populateView(View view, Chat chat) {
        // Map a Chat object to an entry in our listview

        mSenderName = chat.getSenderName();
        // These fields are overwritten per row, so the values passed to the constructor for sender
        // and receiver are never used for display.
        mSenderId = chat.getSenderId();
        mRecevierName = chat.getReceviderName();
        mRecevierId = chat.getReceviderId();
        str_sendmsg = chat.getMessage();
        // Session details are reread on every bound row, so a change of logged-in user shows up on
        // the next redraw without rebuilding the adapter.
        userDetails = sessionManager.getUserDetails();
        str_uid = userDetails.get("emp_Id");
        LinearLayout layout_Sender = (LinearLayout) view.findViewById(R.id.layout_Sender);
        LinearLayout layout_recevier = (LinearLayout) view.findViewById(R.id.layout_recevier);

        TextView txt_sendername = (TextView) view.findViewById(R.id.tv_chat_Sender_Name);
        TextView txt_sendmsg = (TextView) view.findViewById(R.id.tv_chat_Sender_Message);
        TextView txt_recevername = (TextView) view.findViewById(R.id.tv_chat_recevier_Name);
        TextView txt_recevmsg = (TextView) view.findViewById(R.id.tv_chat_recevier_message);


        // mchatType comes from the constructor and is not refreshed per row, so one adapter
        // renders either all group rows or all direct rows; a null chat type throws here.
        if(mchatType.equalsIgnoreCase("Group")) {

            // A message whose sender id is mine takes the sender layout; others take the receiver layout.
            if (mSenderId != null && str_uid.equals(mSenderId)) {
                layout_Sender.setVisibility(View.VISIBLE);
                layout_recevier.setVisibility(View.GONE);
                txt_sendername.setText(mSenderName);
                txt_sendmsg.setText(str_sendmsg);

            } else {
                layout_Sender.setVisibility(View.GONE);
                layout_recevier.setVisibility(View.VISIBLE);
                txt_recevername.setText(mSenderName);
                txt_recevmsg.setText(str_sendmsg);
            }
        }else{

            // Direct chats decide the side by id: a row is drawn as sent only when its sender id
            // equals the logged-in "emp_Id" from the session. A missing "emp_Id" makes str_uid
            // null and this call throws once mSenderId is non-null.
            if (mSenderId != null && str_uid.equals(mSenderId)) {
                Log.d("Data", mSenderId+"");
                layout_Sender.setVisibility(View.VISIBLE);
                layout_recevier.setVisibility(View.GONE);
                txt_sendername.setText(mSenderName);
                txt_sendmsg.setText(str_sendmsg);

            } else {
                Log.d("Data", mSenderId + "" + "\n" + " reid" + mRecevierId);
                layout_Sender.setVisibility(View.GONE);
                layout_recevier.setVisibility(View.VISIBLE);
                // The receiver layout still shows the message's sender name, since the row
                // displays who wrote it, not who received it.
                txt_recevername.setText(mSenderName);
                txt_recevmsg.setText(str_sendmsg);
            }
        }





    }
}
