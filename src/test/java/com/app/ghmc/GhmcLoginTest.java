package com.app.ghmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stub.server.StandInServer;
import stub.server.Store;

/** GHMC from its first screen: version check, login, dashboard counts, notifications, logout. */
@RunWith(RobolectricTestRunner.class)
public class GhmcLoginTest {

    /**
     * Static so the other GHMC test classes can begin from the same logged-in state. The top()
     * call fails fast if the app does not open on LoginActivity. The driver is returned right
     * after the tap on button8, so callers still have to assert which screen followed.
     */
    static AppDriver login() {
        AppDriver app = new AppDriver(null).start("GHMC");
        app.top(LoginActivity.class);
        return app.type("editText", "officer1").type("editText3", "pass123").tap("button8");
    }

    @Test
    public void loginOpensTheDashboardWithTheCountsAndNotificationsOfThePerson() {
        AppDriver app = login();
        // top() both checks that DashBoard is the front activity and returns it, so its
        // preferences can be read below.
        DashBoard dash = app.top(DashBoard.class);
        String screen = app.screen();
        // officer1 has three Building Permission proposals (3/0), all in process.
        assertTrue(screen, screen.contains("Building Permission") && screen.contains("Total: 3"));
        // A default of -1 makes a missing key fail the equality instead of passing as a count of
        // zero.
        SharedPreferences cc = dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        assertEquals(3, cc.getInt("InProcessPlan", -1));
        assertEquals(0, cc.getInt("Approved", -1));
        // PersonID is officer1's id as stored by the login, and later screens pass it on as an
        // extra.
        assertEquals(101, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        // Notification rows are rendered as "row N:" text, so this also checks their order.
        assertTrue(screen, screen.contains("row 0: Site visit due for BP/2026/0101"));
        assertTrue(screen, screen.contains("row 1: Proposal BP/2026/0102 assigned to you"));
        assertFalse(screen, screen.contains("No Notifications"));
        // Occupancy (3/2): one in process, one approved.
        screen = app.tap("Occupancy").screen();
        assertTrue(screen, screen.contains("Total: 2"));
        assertEquals(1, dash.getSharedPreferences("OCPrefs", Context.MODE_PRIVATE).getInt("Approved", -1));
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordKeepsTheLoginScreen() {
        AppDriver app = new AppDriver(null).start("GHMC");
        // Only the username is typed, so the empty-field toast must come before any credential
        // check.
        app.type("editText", "officer1").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("Please Enter Username and Password...", app.toast());
        // The username from before stays in place; secret456 is officer2's password, so a real
        // password of another user must still be refused.
        app.type("editText3", "secret456").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
    }

    @Test
    public void anOtherVersionOnTheServerAsksForTheUpdateAndNoReplyShowsTheError() throws Exception {
        AppDriver app = new AppDriver(null).start("GHMC");
        // With the store's own version the start shows no dialog, which makes the later dialog
        // attributable to the settings change.
        assertFalse(app.screen(), app.screen().contains("-- dialog --"));
        // The change goes straight into the store's live settings object and takes effect at the
        // next launch.
        settings().addProperty("version", "2.0.0");
        app.launch(LoginActivity.class, null);
        assertTrue(app.screen(), app.screen().contains("A New Update is Available"));
        app.back();
        // A second screen read after Back proves the dialog is not cancelable.
        assertTrue("the update dialog cannot be cancelled", app.screen().contains("A New Update is Available"));
        app.tap("Update");
        // The Update button starts an external intent; app.external records them in order, so the
        // last entry is the one just fired.
        assertEquals("market://details?id=com.example.planapproval", app.external.get(app.external.size() - 1).getDataString());

        String server = System.getProperty("app.server");
        // Port 1 on loopback refuses the connection, which drives the app's no-reply path.
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            app.launch(LoginActivity.class, null);
        } finally {
            // Restored in finally so a failing launch cannot leave later tests pointed at the dead
            // address.
            System.setProperty("app.server", server);
        }
        String screen = app.screen();
        assertTrue(screen, screen.contains("Error") && screen.contains("Application is taking some time in connecting."));
    }

    @Test
    public void logoutForgetsThePasswordAndBackAsksBeforeLeaving() {
        AppDriver app = new AppDriver(null).start("GHMC");
        // Remember me is ticked before the login so that the password is kept.
        app.type("editText", "officer1").type("editText3", "pass123").tap("Remember me").tap("button8");
        app.top(DashBoard.class);
        app.back();
        // Back on the dashboard asks for confirmation instead of closing at once; Yes returns to
        // LoginActivity.
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        app.tap("Yes");
        LoginActivity login = app.top(LoginActivity.class);
        // Leaving by Back keeps the remembered login.
        assertTrue(app.screen(), app.screen().contains("[editText3: pass123]"));
        app.tap("button8").top(DashBoard.class);
        // Logout from the options menu, unlike Back, clears the remembered login.
        app.menu("action_logout");
        app.top(LoginActivity.class);
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        // A default of true makes a missing key fail, so the flag must really be written as false.
        assertFalse(prefs.getBoolean("saveLogin", true));
        assertEquals("", prefs.getString("password", null));
        // "(Password)" is the field's hint, shown because the field is empty again.
        assertTrue(app.screen(), app.screen().contains("[editText3: (Password)]"));
    }

    @Test
    public void aPersonWithoutNotificationsSeesTheNoNotificationsText() {
        AppDriver app = new AppDriver(null).start("GHMC");
        // Removed before officer2 logs in, so the dashboard fetch already sees an empty list.
        StandInServer.store.remove("notifications", "PersonId", 102); // officer2's only notification
        app.type("editText", "officer2").type("editText3", "secret456").tap("button8");
        app.top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("No Notifications"));
    }

    /**
     * Reads Store's private data field by reflection and returns the live settings object, not a
     * copy, so edits reach the server without any other call.
     */
    static JsonObject settings() throws Exception {
        Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JsonObject) data.get(StandInServer.store)).getAsJsonObject("settings");
    }
}
