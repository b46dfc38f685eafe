/*
 * Checks, for several user types, that Start's launchAndLogin reaches Home and that the tabs and
 * visible drawer items there match exact expected lists; it also checks one refused login. Each
 * test logs in afresh from the launcher through Start's helpers, so a change to the login flow or
 * to Home's per-user menus shows up here. Lists are compared with equals, so the order of the
 * items counts as well as their content.
 */
package valleza.com.axis;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Launcher to login to Home for a seed user of each type, and a wrong password refused. */
public class StartTest extends AxisTestBase {

    /**
     * Fails the test at once when login ends anywhere but Home, before any of Home's views are
     * read.
     */
    private static Activity home(String email, String password) throws Exception {
        Activity reached = Start.launchAndLogin(email, password);
        assertTrue(reached instanceof Home);
        return reached;
    }

    @Test
    public void serviceHodReachesHomeWithServiceTabsAndHodItems() throws Exception {
        Activity home = home("service.hod@axis.test", "123456");
        // The comparison is ordered, so reordering tabs or drawer items in the app breaks this
        // assertion just as removing one would.
        assertEquals(Arrays.asList("Accept", "New", "Pending", "Visit", "Complete"), Start.tabs(home));
        assertEquals(Arrays.asList("Home", "Add New Service", "HOD Service", "Order", "Assign Leed", "Group Chat",
                "Personal Chat", "Settings", "Change Password", "SQL Query", "Logout"), Start.drawerItems(home));
        // The header name is checked through describe's text, which also exercises the navigation
        // header lookup.
        assertTrue(Start.describe(home).contains("Drawer header: Sunil"));
    }

    @Test
    public void engineerSeesNoHodItems() throws Exception {
        // This is the service HOD's drawer minus Add New Service and HOD Service; because
        // drawerItems counts only visible items, the check passes whether the app hides those
        // items or never adds them.
        Activity home = home("engineer1@axis.test", "123456");
        assertEquals(Arrays.asList("Home", "Order", "Assign Leed", "Group Chat", "Personal Chat", "Settings",
                "Change Password", "SQL Query", "Logout"), Start.drawerItems(home));
    }

    @Test
    public void salesHodReachesHomeWithSalesTabs() throws Exception {
        Activity home = home("sales.hod@axis.test", "123456");
        // Titles are compared as exact text, spelling included.
        assertEquals(Arrays.asList("Accept", "New", "Pending", "Complete", "Declaind"), Start.tabs(home));
        assertEquals(Arrays.asList("Home", "Order", "Engineer Report", "Sales Leed", "Insert Complain", "HOD Sales",
                "Group Chat", "Personal Chat", "Settings", "Change Password", "SQL Query", "Logout"), Start.drawerItems(home));
    }

    @Test
    public void factoryReachesHomeWithOrderTabs() throws Exception {
        Activity home = home("factory@axis.test", "123456");
        assertEquals(Arrays.asList("New", "Pending", "Dispatch"), Start.tabs(home));
        assertEquals(Arrays.asList("Home", "Engineer Report", "Assign Leed", "Day Of Production", "Shortage", "Entry",
                "Group Chat", "Personal Chat", "Settings", "Change Password", "SQL Query", "Logout"), Start.drawerItems(home));
    }

    @Test
    public void adminReachesHomeWithInsertAndView() throws Exception {
        // This seed user's password differs from the others'.
        Activity home = home("admin@axis.test", "admin123");
        assertEquals(Arrays.asList("Insert", "View"), Start.tabs(home));
        assertEquals(Arrays.asList("Home", "Engineer Report", "Assign Leed", "Entry", "Group Chat", "Personal Chat",
                "Settings", "Change Password", "SQL Query", "Logout"), Start.drawerItems(home));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        // A refused login starts no activity, so launchAndLogin hands back the login screen
        // itself, which is MainActivity.
        Activity reached = Start.launchAndLogin("engineer1@axis.test", "wrong");
        assertTrue(reached instanceof MainActivity);
        // The expected toast is the refusal message, so any change to how the app words or builds
        // that toast fails here.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
    }
}
