/*
 * Base for Robolectric tests. Before each test, a CompanyServer is started serving the files in
 * dataDir, and the app's preferences are pointed at it through the keys Frag_Settings writes;
 * applyServerUrls then copies them into ExtraClass. After each test the server stops. The helpers
 * drive the UI: login fills in and taps the Login form, press and pick click dialog buttons and
 * bottom-sheet menu entries, and waitFor pumps the main looper while background tasks run, which
 * is how tests observe AsyncTask results.
 */
package com.application.bmc.herbionpharma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;

import com.application.bmc.herbionpharma.Activities.ExtraClass;
import com.application.bmc.herbionpharma.Activities.Login;
import com.application.bmc.herbionpharma.Application.MainApplication;

import companyserver.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

/** Starts the company server stand-in and points the app's settings at it, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected CompanyServer server;
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = new CompanyServer(0, dataDir());
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The URL is built from getPort after start, so it uses the port the server actually
        // listens on rather than the 0 passed in.
        String base = "http://127.0.0.1:" + server.getPort() + "/";
        prefs = app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        prefs.edit().putString("BaseUrl", base).putString("MobileServiceUrl", base).commit();
        MainApplication.applyServerUrls(app);
        // The file-download base has no preference key, so it is set directly.
        ExtraClass.urlCallForFileLoading = base;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Subclasses override this to serve other files. It is called from startServer before the
     * server starts.
     */
    protected File dataDir() throws Exception {
        return new File("stubs/server/data");
    }

    /** Signs in through the Login screen and returns it once it has finished. */
    protected Login login(String userId, String password) {
        // setup drives the activity through create, start and resume, so its views and listeners
        // exist before the fields are filled in.
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.userid)).setText(userId);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // This ends when the screen finishes (success) or any toast appears (refusal or error);
        // otherwise waitFor times out.
        waitFor(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        return login;
    }

    /** Presses a button of the latest android.app.AlertDialog. */
    protected static void press(int button) {
        // button is an AlertDialog.BUTTON_* constant; the idle then runs the handlers the click
        // posted to the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the grid menu from the screen's menubottom item and picks the entry, through "More" if needed. */
    protected void pick(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(R.id.menubottom);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        // The first pass searches the visible grid while remembering the position of the "More"
        // item. If the entry is missing, that item is clicked and the second pass reads the same
        // grid's adapter again. If neither pass finds the entry, the method fails.
        for (int tries = 0; tries < 2; tries++) {
            int more = -1;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                int itemId = ((MenuItem) grid.getAdapter().getItem(i)).getItemId();
                if (itemId == id) {
                    grid.performItemClick(null, i, i);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
                if (itemId == com.cocosw.bottomsheet.R.id.bs_more) {
                    more = i;
                }
            }
            grid.performItemClick(null, more, more);
        }
        throw new AssertionError("no menu entry " + id);
    }

    /** Runs the main looper until the condition holds, while background tasks work. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            // The ten-second deadline is wall-clock time, because background threads run in real
            // time.
            long end = System.currentTimeMillis() + 10000;
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                // idle runs work posted to the main looper, such as an AsyncTask's onPostExecute,
                // and the sleep gives background threads time to progress.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // One more idle lets follow-up work posted by the step that made the condition true
            // run before the caller asserts.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
