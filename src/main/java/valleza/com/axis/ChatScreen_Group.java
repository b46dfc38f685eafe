/*
 * Shows a live chat, either a group chat or a one-to-one chat, and writes new messages to a
 * Firebase database. onCreate reads the user from the session and the chat type, partner id and
 * partner name from the launching intent. setupUsername copies these into fields before the
 * database node is chosen, because the personal branch needs both ids. Group chats live under
 * "Group Chat", keyed by the cleaned group name; personal chats live under "Personal Chat", keyed
 * by the ordered id pair. onStart binds at most 50 messages at that node to the list through
 * ChatListAdapter, and onStop releases the adapter and the connection listener.
 */
package valleza.com.axis;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import valleza.com.axis.chat_moduls.Chat;
import valleza.com.axis.chat_moduls.ChatListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatScreen_Group extends AppCompatActivity {

    /**
     * Base of the database; every chat node is a child of this reference.
     */
    private static final String FIREBASE_URL = "https://chat-db.example/";
    private String mSenderName;
    private String mSenderId;
    private String mRecevierName;
    private String mrecevierId;
    private String str_sendmsg;
    private ValueEventListener mConnectedListener;
    private ChatListAdapter mChatListAdapter;
    ImageButton btn_chatSend;
    EditText ed_enterMsg;
    ListView lst_chatMsg;
    SessionManager session;
    HashMap<String, String> user_details = new HashMap<>();
    ArrayList<String> ar_senderemsg = new ArrayList<>();
    ArrayList ar_senderId = new ArrayList<>();
    ArrayList ar_senderName = new ArrayList<>();
    private Firebase mFirebaseRef;
    String service_type = null;
    private String mstr_userPic;
    /**
     * Taken from the intent extras "chatType", "catId" and "oppHolderName", which the list screen
     * sets before opening this one.
     */
    String mchatType, mcatId, moppHolderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen);
        // The Firebase client needs the Android context before any Firebase reference below is
        // created.
        Firebase.setAndroidContext(this);
        session = new SessionManager(this);
        user_details = session.getUserDetails();
        service_type = user_details.get("emp_type");
        Intent intent=getIntent();
        mchatType=intent.getStringExtra("chatType");
        mcatId=intent.getStringExtra("catId");
        moppHolderName=intent.getStringExtra("oppHolderName");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(moppHolderName);
        actionBar.show();
        findViews();
        // Must run before the branch below, since it fills mSenderId and mrecevierId, which build
        // the personal node name.
        setupUsername();
        // The type is compared ignoring case; every value other than "Group" goes to a personal
        // node.
        if(mchatType.equalsIgnoreCase("Group")){
            // Each of -, +, ., ^, :, comma and # becomes a space, e.g. "Team.A#1" becomes "Team A
            // 1"; this removes . and #, which Firebase keys may not contain.
            final String stroppName=moppHolderName.replaceAll("[-+.^:,#]"," ");
        mFirebaseRef = new Firebase(FIREBASE_URL).child("Group Chat")
                .child(stroppName);

        }else {
            // Worked example: ids 12 and 7 both give "7_12" on either phone. The separator keeps
            // pairs apart whose ids would join to the same digits, as 1+123 and 11+23 ("1123").
            String mrootNode;

            // Order the two ids so both participants share the same node
            if(Integer.parseInt(mSenderId)>Integer.parseInt(mrecevierId)){
                mrootNode=mrecevierId+"_"+mSenderId;
            }else {
                mrootNode=mSenderId+"_"+mrecevierId;
            }
            mFirebaseRef = new Firebase(FIREBASE_URL).child("Personal Chat")
                    .child(mrootNode);
        }
        ed_enterMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The actionId check comes first, so keyEvent, which can be null for soft-keyboard
                // actions, is only read for Enter (IME_NULL). Acting only on ACTION_DOWN sends one
                // message per key press rather than two.
                if (actionId == EditorInfo.IME_NULL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    sendMessage();
                }
                // Returning true consumes every editor action, including the key-up half of Enter.
                return true;
            }

        });
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
                // After sending, the soft keyboard is hidden through the focused view's window
                // token; with no focused view there is no token, so nothing is hidden.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // check if no view has focus:
                View v = getCurrentFocus();
                if (v != null) {
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        });
    }

    private void setupUsername() {

        mSenderName =user_details.get("emp_fname");
        mSenderId=user_details.get("emp_Id");
        mstr_userPic = user_details.get("emp_image");
        mrecevierId=mcatId;
        mRecevierName=moppHolderName;
    }

    private void sendMessage() {

        str_sendmsg = ed_enterMsg.getText().toString();

        // Empty text is not sent. Text of only spaces is sent, because the input is not trimmed.
        if (!str_sendmsg.equals("")) {

            Chat chat = new Chat(str_sendmsg, mSenderName, mSenderId, mRecevierName, mrecevierId);
            // push() adds a child under a new, time-ordered unique key, so messages keep their
            // send order and never overwrite one another.
            mFirebaseRef.push().setValue(chat);
            ed_enterMsg.setText("");
        }

    }

    private void findViews() {
        lst_chatMsg = (ListView) findViewById(R.id.lst_chatMessage);
        ed_enterMsg = (EditText) findViewById(R.id.edt_chat_enterMsg);
        btn_chatSend = (ImageButton) findViewById(R.id.btn_chat_send);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Built again on every start, because onStop calls cleanup on the previous adapter;
        // limit(50) keeps the bound query to at most 50 messages.
        mChatListAdapter = new ChatListAdapter(mFirebaseRef.limit(50), this, R.layout.cust_chat_screen,
                mSenderName, mSenderId, mRecevierName, mrecevierId, mchatType);
        lst_chatMsg.setAdapter(mChatListAdapter);
        mChatListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Each data change scrolls to the last position, so the newest message stays in
                // view.
                lst_chatMsg.setSelection(mChatListAdapter.getCount() - 1);
            }
        });
        // ".info/connected" is Firebase's special path for the client's connection state; the
        // listener reference is kept so onStop can remove it.
        mConnectedListener = mFirebaseRef.getRoot().child(".info/connected").addValueEventListener(new ValueEventListener() {
            @Override

            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean connected = (Boolean) dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes onStart's listener and adapter setup, so repeated start/stop cycles do not pile
        // up listeners on the same node.
        mFirebaseRef.getRoot().child(".info/connected").removeEventListener(mConnectedListener);
        mChatListAdapter.cleanup();
    }

    private void clearArraList() {
        ar_senderemsg.clear();
        ar_senderId.clear();
        ar_senderName.clear();
    }
}
