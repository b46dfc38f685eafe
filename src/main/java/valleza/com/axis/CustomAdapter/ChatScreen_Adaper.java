/*
 * Shows chat messages as list rows built from three parallel lists of sender ids, names and
 * message texts, where the same index in each list belongs to one message. For each row, getView
 * inflates a new layout and reads the logged-in employee's details from SessionManager. It then
 * shows the sender block if the message's sender id equals the session's emp_Id, and the receiver
 * block otherwise.
 */
package valleza.com.axis.CustomAdapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import valleza.com.axis.R;
import valleza.com.axis.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatScreen_Adaper extends ArrayAdapter<String> {

    /**
     * Parallel lists indexed by row position. They are stored by reference, so the caller's later
     * changes show when the list redraws.
     */
    ArrayList ar_senderemsg1 = new ArrayList();
    ArrayList ar_senderId1 = new ArrayList();
    ArrayList ar_senderName1 = new ArrayList();
    /**
     * Static, so constructing any instance of this adapter replaces the inflater that every
     * instance uses.
     */
    private static LayoutInflater inflater = null;
    Activity context;
    SessionManager session;
    HashMap<String, String> user_details = new HashMap<>();

    public ChatScreen_Adaper(Activity context, ArrayList ar_senderId,
                             ArrayList ar_senderName, ArrayList<String> ar_senderemsg) {
        // No items are handed to ArrayAdapter, so its own list stays empty and the getCount
        // override alone decides the row count.
        super(context, R.layout.cust_chat_screen);

        this.ar_senderemsg1 = ar_senderemsg;
        this.ar_senderId1 = ar_senderId;
        this.ar_senderName1 = ar_senderName;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    /**
     * The name and message lists must be at least this long, or get(position) throws inside
     * getView's try block.
     */
    public int getCount() {
        return ar_senderId1.size();
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.cust_chat_screen, null);
        // Session details are reread for every row, so a change of logged-in employee shows on the
        // next redraw.
        session = new SessionManager(context);
        user_details = session.getUserDetails();

        LinearLayout ll_Sender = (LinearLayout) v.findViewById(R.id.layout_Sender);
        LinearLayout ll_recevier = (LinearLayout) v.findViewById(R.id.layout_recevier);
        TextView tv_sendName = (TextView) v.findViewById(R.id.tv_chat_Sender_Name);
        TextView tv_SendMsg = (TextView) v.findViewById(R.id.tv_chat_Sender_Message);

        TextView tv_recevieName = (TextView) v.findViewById(R.id.tv_chat_recevier_Name);
        TextView tv_recevieMsg = (TextView) v.findViewById(R.id.tv_chat_recevier_message);
        CircularImageView img_sender_profile = (CircularImageView) v.findViewById(R.id.img_chat_Sender_profile1);
        CircularImageView img_recevier_profile = (CircularImageView) v.findViewById(R.id.img_chat_recevier_profile);

        // Runs before the branch for every row, so the receiver avatar is always loaded from the
        // logged-in user's emp_image.
        Picasso.with(context).load(user_details.get("emp_image")).into(img_recevier_profile);
        try {

            // String.valueOf lets ids stored as numbers compare with the session string; e.g. an
            // Integer 12 becomes "12" and matches an emp_Id of "12".
            String senderId = String.valueOf(ar_senderId1.get(position));
            // Messages sent by the logged-in employee use the sender layout
            if (senderId.equals(user_details.get("emp_Id"))) {
                ll_Sender.setVisibility(View.VISIBLE);
                ll_recevier.setVisibility(View.GONE);
                Picasso.with(context).load(user_details.get("emp_image")).into(img_sender_profile);
                tv_sendName.setText(String.valueOf(ar_senderName1.get(position)));
                tv_SendMsg.setText(String.valueOf(ar_senderemsg1.get(position)));


            } else {
                ll_Sender.setVisibility(View.GONE);
                ll_recevier.setVisibility(View.VISIBLE);
                tv_recevieName.setText(String.valueOf(ar_senderName1.get(position)));
                tv_recevieMsg.setText(String.valueOf(ar_senderemsg1.get(position)));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return v;
    }


}
