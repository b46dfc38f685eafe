/*
 * Drives the app from its launcher screen through login under Robolectric, then reads back what
 * the resulting screen shows, both for printing here and for StartTest's assertions.
 * launchAndLogin is the entry point: it starts the launcher activity and moves on to the login
 * screen. It then submits the credentials and returns whichever activity the login started, or the
 * login screen itself when none was started. tabs, drawerItems, attendanceDialog and describe read
 * that activity's views and Robolectric's shadow records of toasts and dialogs, so they are meant
 * to run after launchAndLogin in the same test.
 */
package valleza.com.axis;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start in its host: `mvn -B test -Dtest=Start -Demail=... -Dpassword=...` launches the
 * manifest's LAUNCHER activity under Robolectric against the stand-in server, logs the seed user in
 * through the login screen and prints what the screen reached shows.
 */
public class Start extends AxisTestBase {

    /**
     * Credentials come from the email and password system properties, and either one falls back to
     * the seed user's value when it is not set.
     */
    @Test
    public void run() throws Exception {
        Activity reached = launchAndLogin(System.getProperty("email", "service.hod@axis.test"),
                System.getProperty("password", "123456"));
        System.out.println(describe(reached));
    }

    /** Launcher, then the login screen filled and submitted; returns the activity the login leads to. */
    static Activity launchAndLogin(String email, String password) throws Exception {
        // The intent is limited to this app's package, so the query resolves only the app's own
        // LAUNCHER activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        // The first match is used; if the manifest declares no launcher activity, get(0) throws
        // IndexOutOfBoundsException.
        ResolveInfo info = context().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity welcome = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        Activity login = start(nextStarted(welcome));
        ((EditText) login.findViewById(R.id.edt_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        // The outcome of the login is not known when performClick returns, so waitFor below polls
        // for it.
        login.findViewById(R.id.btn_login_submit).performClick();
        final Activity from = login;
        // Either outcome ends the wait: a started activity or a toast. peekNextStartedActivity
        // leaves the intent queued, so the next line can still take it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        Intent next = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
        // No started activity means only a toast ended the wait, so the login screen itself is
        // returned for the caller to inspect.
        return next == null ? login : start(next);
    }

    /**
     * The intent must name an explicit component, or getComponent() gives null and this throws
     * NullPointerException; a class that is not an Activity makes asSubclass throw
     * ClassCastException.
     */
    static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Titles come in display order; a tab without text appears as the string "null".
     */
    static List<String> tabs(Activity home) {
        TabLayout tabLayout = (TabLayout) home.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    /**
     * Only visible items are listed, in menu order, so items the app hides for a user type drop
     * out; StartTest relies on this to tell user types apart.
     */
    static List<String> drawerItems(Activity home) {
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation_service)).getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(String.valueOf(menu.getItem(i).getTitle()));
            }
        }
        return items;
    }

    /** The dialog left showing once Home's start-up tasks have closed their progress dialogs, or null. */
    static Dialog attendanceDialog() {
        // Dialogs are checked in the order Robolectric recorded them, and the first one that is
        // still showing and is not a ProgressDialog is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                return dialog;
            }
        }
        return null;
    }

    static String describe(Activity reached) {
        // Any screen other than Home is reported by its class name and the latest toast text,
        // which prints as "null" when no toast was shown.
        if (!(reached instanceof Home)) {
            return "Screen: " + reached.getClass().getSimpleName() + "\nToast: " + ShadowToast.getTextOfLatestToast();
        }
        // The drawer header is the navigation view's first header view, read from its user-name
        // field.
        return "Screen: Home\nTabs: " + tabs(reached)
                + "\nDrawer header: " + ((TextView) ((NavigationView) reached.findViewById(R.id.navigation_service)).getHeaderView(0).findViewById(R.id.tv_uname)).getText()
                + "\nDrawer items: " + drawerItems(reached)
                + "\nAttendance dialog: " + (attendanceDialog() != null ? "shown" : "not shown");
    }
}
