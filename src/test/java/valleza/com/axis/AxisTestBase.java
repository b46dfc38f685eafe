package valleza.com.axis;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.AxisServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on a free loopback port for each test and points Url_info at it;
 * helpers to log a seed user in, go offline and wait for AsyncTask results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AxisTestBase {
    protected AxisServer server;

    @Before
    public void startServer() throws Exception {
        // As a user who allowed the location once: the launcher reads the position and goes on at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Port 0 lets the server pick a free port, so each test gets its own server.
        server = AxisServer.start(0);
        // This overwrites the static URLs, so code that reads Url_info at call time reaches this
        // test's server.
        Url_info.main_url = "http://127.0.0.1:" + server.getPort() + "/axis/api/";
        Url_info.img_url = "http://127.0.0.1:" + server.getPort() + "/axis/images/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts to the stand-in as the app does and returns its answer. */
    protected static JSONObject post(String endpoint, String... keyValues) throws Exception {
        JSONObject body = new JSONObject();
        // keyValues alternate key and value, e.g. ("a", "1", "b", "2") sends {"a":"1","b":"2"}. An
        // odd count throws at the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put(keyValues[i], keyValues[i + 1]);
        }
        // The answer must be a JSON object, otherwise JSONException is thrown.
        return new JSONObject(new Postdata().post(Url_info.main_url + endpoint, body.toString()));
    }

    /** Logs the seed user in through login.php, stores the session as MainActivity does, and marks today's attendance. */
    protected static void login(String email, String password) throws Exception {
        JSONObject o = post("login.php", "email", email, "password", password);
        // A new SessionManager writes the same preferences file the app reads.
        new SessionManager(context()).createLoginSession(o.getString("emp_id"), o.getString("emp_fname"),
                o.getString("emp_lname"), o.getString("emp_email"), o.getString("emp_image"),
                o.getString("emp_type"), o.getString("emp_designation"));
        // Today is written in "MMMM d, yyyy " with the trailing space, e.g. "March 5, 2026 ".
        new SessionManager(context()).SetAttendance(String.valueOf(DateFormat.format("MMMM d, yyyy ", new Date().getTime())));
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports being offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds (AsyncTasks run on real background threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 15 seconds. The main looper is idled on each turn so that results posted by
        // background threads run, and the 20 ms sleep lets those threads progress.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }

    /** Waits until every task started so far has done its background part, then runs what they posted. */
    protected static void drainTasks() throws Exception {
        // The serial executor runs tasks in order, so the latch counts down only after every task
        // queued before it. Tasks on other executors are not waited for.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(15, TimeUnit.SECONDS));
        // This then runs the results those tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        // A one-element array is used because the anonymous class cannot assign a local.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Opens the host on the pager page, leaves it while the page's fetches wait for the background,
     * then lets them answer: a task that answers after its screen is gone must not crash.
     */
    protected static void leaveBeforeFetchesAnswer(Class<? extends Activity> host, int pager, int page) {
        PausedExecutorService background = new PausedExecutorService();
        // The background parts of AsyncTasks wait in this executor until runAll().
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(host).setup();
        ((ViewPager) controller.get().findViewById(pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        // This makes sure the page started a fetch; otherwise the test would prove nothing.
        assertTrue(background.hasQueuedTasks());
        // The activity is destroyed before the held tasks run, so their results arrive after it is
        // gone.
        controller.pause().stop().destroy();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finds the row of a list answer whose key has the value, or null. */
    protected static JSONObject row(JSONObject answer, String list, String key, String value) throws Exception {
        JSONArray rows = answer.getJSONArray(list);
        for (int i = 0; i < rows.length(); i++) {
            // Returns the first match. A row missing the key throws JSONException.
            if (value.equals(rows.getJSONObject(i).getString(key))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }
}
