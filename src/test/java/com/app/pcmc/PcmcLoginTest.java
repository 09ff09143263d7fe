/*
 * Tests the login screen end to end under Robolectric, driving the app through AppDriver and
 * reading its SharedPreferences and toasts. The server is the one named by the app.server system
 * property, whose answers come from StandInServer's store. The network is cut through the shadow
 * ConnectivityManager, and a newer server version is forced through settings(), which reaches the
 * store's private data by reflection. login() is shared by the proposal and site visit tests as
 * their common starting point: user pcmc1 on the dashboard.
 */
package com.app.pcmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stub.server.StandInServer;
import stub.server.Store;

/** PCMC from its first screen: version check, login, dashboard counts, notifications, logout. */
@RunWith(RobolectricTestRunner.class)
public class PcmcLoginTest {

    /** pcmc1 (stubs/data/pcmc.json) logged in from the splash screen. */
    static AppDriver login() {
        // top(LoginActivity.class) returns the foreground activity as that class, so this call
        // also confirms the splash has handed over to the login screen before anything is typed.
        AppDriver app = new AppDriver(null).start("PCMC");
        app.top(LoginActivity.class);
        // editText and editText3 are the user name and password fields and button8 submits, so the
        // returned driver is on the screen that follows a successful login.
        return app.type("editText", "pcmc1").type("editText3", "pcmc2026").tap("button8");
    }

    @Test
    public void loginOpensTheCommencementDashboardWithTheCountsOfItsProposals() {
        AppDriver app = login();
        DashBoard dash = app.top(DashBoard.class);
        String screen = app.screen();
        // pcmc1 has five commencement proposals (3/4), three in process; the occupancy one (3/2) is not counted.
        assertTrue(screen, screen.contains("Commencement") && screen.contains("Total: 5"));
        // The dashboard stores its counts in CCPrefs, and exact values are asserted so that any
        // change in how the counts are derived shows up here.
        SharedPreferences cc = dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        assertEquals(3, cc.getInt("InProcessPlan", -1));
        assertEquals(2, cc.getInt("Approved", -1));
        assertEquals(108, cc.getInt("InProcessPlanDeg", -1));
        // PersonID 1201 stored at login is what later screens pass on, for example as the upload's
        // PersonID and as a new visit's TargetID.
        assertEquals(1201, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        // Nothing loads the notifications on this dashboard: no rows, and no "No Notifications" either.
        assertFalse(screen, screen.contains("row 0:") || screen.contains("No Notifications"));
    }

    @Test
    public void anEmptyFieldAWrongPasswordOrNoReplyKeepsTheLoginScreen() {
        AppDriver app = new AppDriver(null).start("PCMC");
        // Only the user name is typed, so the first tap fails on the empty check; the name stays
        // in its field, and the next step only adds a wrong password.
        app.type("editText", "pcmc1").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText3", "pcmc2025").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());

        // The old value is kept and put back in finally, because every later test reads this
        // property to reach the server.
        String server = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            // Relaunching runs the version check again, now against an address where no reply is
            // expected, so its timeout dialog comes first and is dismissed with Ok before logging
            // in.
            app.launch(LoginActivity.class, null);
            // The version check gets no reply first.
            assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
            app.tap("Ok").type("editText", "pcmc1").type("editText3", "pcmc2026").tap("button8");
        } finally {
            System.setProperty("app.server", server);
        }
        // The login attempt was made while the address was still unreachable, so its error dialog
        // is still showing after the property is restored.
        app.top(LoginActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("-- dialog --") && screen.contains("Error")
                && screen.contains("Application is taking some time in connecting."));
    }

    @Test
    public void loginWithoutAConnectionSaysSo() {
        AppDriver app = new AppDriver(null).start("PCMC");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app is expected to refuse the login before sending any
        // request, with only a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.type("editText", "pcmc1").type("editText3", "pcmc2026").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("No internet connection...", app.toast());
    }

    @Test
    public void anotherVersionOnTheServerAsksForTheUpdateWhichCannotBeDismissed() throws Exception {
        AppDriver app = new AppDriver(null).start("PCMC");
        // With the store's default settings the version matches, so no dialog opens at start.
        assertFalse(app.screen(), app.screen().contains("-- dialog --"));
        // settings() returns the store's own settings object, so this change is seen by the next
        // version check, which the relaunch below triggers.
        settings().addProperty("version", "1.1.0");
        app.launch(LoginActivity.class, null);
        assertTrue(app.screen(), app.screen().contains("A New Update is Available"));
        app.back();
        assertTrue("the update dialog cannot be cancelled", app.screen().contains("A New Update is Available"));
        app.tap("Update");
        // app.external records the intents the app sends outside itself; the last one is the store
        // page opened by Update.
        assertEquals("market://details?id=com.example.buildingplans_pcmc", app.external.get(app.external.size() - 1).getDataString());
        // The server version still differs, so the dialog opens again; Cancel this time must
        // finish the login screen and send the user to the home screen.
        app.launch(LoginActivity.class, null);
        LoginActivity login = app.top(LoginActivity.class);
        app.tap("Cancel");
        assertTrue(login.isFinishing());
        assertTrue(app.external.get(app.external.size() - 1).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void backAsksBeforeLeavingAndLogoutForgetsThePassword() {
        AppDriver app = new AppDriver(null).start("PCMC");
        // Remember me is ticked so the credentials are saved in loginPrefs, which lets the Back
        // path below be told apart from logout.
        app.type("editText", "pcmc1").type("editText3", "pcmc2026").tap("Remember me").tap("button8");
        app.top(DashBoard.class);
        app.back();
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        app.tap("Yes");
        LoginActivity login = app.top(LoginActivity.class);
        assertTrue("leaving by Back keeps the remembered login", app.screen().contains("[editText3: pcmc2026]"));
        app.tap("button8").top(DashBoard.class);
        app.menu("action_logout");
        app.top(LoginActivity.class);
        // The instance from the Back step is used only as a Context; preferences with the same
        // name are shared across the app, so they show the state logout left.
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("saveLogin", true));
        assertEquals("", prefs.getString("password", null));
        assertTrue(app.screen(), app.screen().contains("[editText3: (Password)]"));
    }

    /**
     * Reads Store's private data field from StandInServer.store by reflection and returns its
     * settings member itself, so changes made by the caller reach the server's answers.
     */
    static JsonObject settings() throws Exception {
        Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JsonObject) data.get(StandInServer.store)).getAsJsonObject("settings");
    }
}
