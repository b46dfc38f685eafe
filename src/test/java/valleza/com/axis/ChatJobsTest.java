/*
 * Robolectric tests for the two chat flows opened from Home's drawer. The holder screen lists
 * customers or other employees, a row opens ChatScreen_Group, and messages sent there are read
 * back through the message list's adapter. A reply is made by switching the stored session to
 * another user, sending from a second chat screen on the same room, then switching back. The first
 * screen can only see the reply through its live listener. Each row is drawn with getView and
 * checked for which side, sender or receiver, is visible.
 */
package valleza.com.axis;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.client.Firebase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Group and personal chat from Home's drawer: Chat_Holder's list, then ChatScreen_Group on the in-memory Firebase stand-in. */
public class ChatJobsTest extends AxisTestBase {

    @Before
    public void clearChats() {
        // Empties the whole chat tree before each test, so message counts start at zero and no
        // test sees another test's messages.
        new Firebase("https://chat-db.example/").setValue(null);
    }

    /** Logs engineer1 (Ravi Patel, id 3) in, opens the drawer item and waits for Chat_Holder's list. */
    private static ListView holder(int item) throws Exception {
        login("engineer1@axis.test", "123456");
        Activity home = Robolectric.buildActivity(Home.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_service)).getMenu().performIdentifierAction(item, 0);
        Activity holder = Start.start(nextStarted(home));
        final ListView list = (ListView) holder.findViewById(R.id.lst_chatHolderName);
        // The list gets its adapter only after the holder's fetch has answered.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static Activity open(ListView list, int row) throws Exception {
        // Clicking through the shadow runs the list's item-click listener; the method then takes
        // the chat screen that the holder started.
        shadowOf(list).performItemClick(row);
        return Start.start(nextStarted((Activity) list.getContext()));
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_chat_enterMsg)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Idling the main looper lets work posted by the send, such as listener updates to the
        // adapter, run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sunil Shah (id 2) sends from his own chat screen on the same room, then engineer1 is the session again. */
    private static void fromSunil(String chatType, String catId, String name, String text) throws Exception {
        login("service.hod@axis.test", "123456");
        send(Start.start(new Intent(context(), ChatScreen_Group.class).putExtra("chatType", chatType)
                .putExtra("catId", catId).putExtra("oppHolderName", name)), text);
        // Logging back in restores the first user's session, which later steps and chat screens
        // read.
        login("engineer1@axis.test", "123456");
    }

    private static ListAdapter messages(Activity chat) {
        return ((ListView) chat.findViewById(R.id.lst_chatMessage)).getAdapter();
    }

    /** The row as drawn: "sender: name: message" or "receiver: name: message". */
    private static String row(Activity chat, int i) {
        ListView list = (ListView) chat.findViewById(R.id.lst_chatMessage);
        // A null convert view makes the adapter inflate a fresh row for each check.
        View v = list.getAdapter().getView(i, null, list);
        boolean mine = v.findViewById(R.id.layout_Sender).getVisibility() == View.VISIBLE;
        // For any row, exactly one of the two layouts must be visible.
        assertEquals(mine, v.findViewById(R.id.layout_recevier).getVisibility() != View.VISIBLE);
        return mine ? "sender: " + text(v, R.id.tv_chat_Sender_Name) + ": " + text(v, R.id.tv_chat_Sender_Message)
                : "receiver: " + text(v, R.id.tv_chat_recevier_Name) + ": " + text(v, R.id.tv_chat_recevier_message);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void groupChatSendsToTheCustomersRoomAndShowsOthersOnTheOtherSide() throws Exception {
        ListView customers = holder(R.id.Chat);
        // The group list holds four customers; row 1 is the one opened, and its name becomes the
        // action bar title.
        assertEquals(4, customers.getAdapter().getCount());
        assertEquals("Bharat Press Works", customers.getAdapter().getItem(1));
        Activity chat = open(customers, 1);
        assertEquals("Bharat Press Works", ((AppCompatActivity) chat).getSupportActionBar().getTitle());

        send(chat, "Pump reaches you on Monday");
        assertEquals(1, messages(chat).getCount());
        // The sender side shows only the first name stored in the session, and the input is
        // cleared after sending.
        assertEquals("sender: Ravi: Pump reaches you on Monday", row(chat, 0));
        assertEquals("", ((EditText) chat.findViewById(R.id.edt_chat_enterMsg)).getText().toString());

        // The second user opens the same group with catId 2, so both screens share one room and
        // the reply lands on the receiver side.
        fromSunil("Group", "2", "Bharat Press Works", "Noted, thanks");
        assertEquals(2, messages(chat).getCount());
        assertEquals("receiver: Sunil: Noted, thanks", row(chat, 1));
    }

    @Test
    public void personalChatListsTheOtherEmployeesSharesOneRoomAndSkipsAnEmptyMessage() throws Exception {
        ListView employees = holder(R.id.Personal_Chat);
        // Seven other employees are listed; the loop checks that the logged-in user's own
        // underscore-joined name is not among them.
        assertEquals(7, employees.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            assertFalse("Ravi_Patel".equals(employees.getAdapter().getItem(i)));
        }
        assertEquals("Sunil_Shah", employees.getAdapter().getItem(1));
        Activity chat = open(employees, 1);
        assertEquals("Sunil_Shah", ((AppCompatActivity) chat).getSupportActionBar().getTitle());

        // Sending empty text adds nothing to the room.
        send(chat, "");
        assertEquals(0, messages(chat).getCount());
        send(chat, "Can you visit Acme today?");
        assertEquals("sender: Ravi: Can you visit Acme today?", row(chat, 0));

        // The reply is sent with catId 3, the first user's id, so a personal room is the same
        // whichever side opens it.
        fromSunil("Personal", "3", "Ravi_Patel", "Yes, after lunch");
        assertEquals(2, messages(chat).getCount());
        assertEquals("receiver: Sunil: Yes, after lunch", row(chat, 1));
    }

    /** Employee empId opens the personal chat with employee catId. */
    private static Activity personalAs(String empId, String catId) throws Exception {
        // Writes the session directly, without the server, so any id can act as the current user.
        new SessionManager(context()).createLoginSession(empId, "Emp" + empId, "Test", "emp" + empId + "@axis.test", "",
                "service", "Engineer");
        return Start.start(new Intent(context(), ChatScreen_Group.class).putExtra("chatType", "Personal")
                .putExtra("catId", catId).putExtra("oppHolderName", "Emp" + catId + "_Test"));
    }

    @Test
    public void personalChatsOfPairsWhoseIdsJoinToTheSameDigitsStayApart() throws Exception {
        // Ids 1 and 123 joined as digits give 1123, the same as 11 and 23 joined. The second pair
        // must still see an empty room, and 123 opening the chat with 1 must see only the first
        // message.
        send(personalAs("1", "123"), "For employee 123 only");
        Activity other = personalAs("11", "23");
        assertEquals(0, messages(other).getCount());
        send(other, "For employee 23 only");
        Activity back = personalAs("123", "1");
        assertEquals(1, messages(back).getCount());
        assertEquals("receiver: Emp1: For employee 123 only", row(back, 0));
    }
}
