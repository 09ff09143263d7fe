/*
 * Drives the Bhavnagar app from its login screen under Robolectric with AppDriver, against the
 * StandInServer store, and checks what each login outcome leaves in the screen dump, in toasts and
 * in shared preferences. The static login() is the common entry point that the proposal tests also
 * use. Several tests change the store, the network state or the "app.server" system property
 * before they act. The order of their steps matters.
 */
package com.app.bhavnagar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.app.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;

/** Bhavnagar from its first screen (LoginActivity): login, dashboard counts, notifications, logout. */
@RunWith(RobolectricTestRunner.class)
public class BhavnagarLoginTest {

    /**
     * Starts the BHAVNAGAR app, checks that LoginActivity is on top, logs in as bhav1 and returns
     * the driver right after the Login tap; callers assert where it landed.
     */
    static AppDriver login() {
        AppDriver app = new AppDriver(null).start("BHAVNAGAR");
        app.top(LoginActivity.class);
        return app.type("editText", "bhav1").type("editText3", "bhav2401").tap("Login");
    }

    @Test
    public void loginOpensTheDashboardWithTheCountsAndNotificationsOfThePerson() {
        AppDriver app = login();
        DashBoard dash = app.top(DashBoard.class);
        String screen = app.screen();
        // bhav1 has four proposals: two in process, two approved.
        assertTrue(screen, screen.contains("Building Permission") && screen.contains("Total: 4"));
        // CCPrefs is the store where the dashboard's counts are checked: two in process and two
        // approved out of the four shown as the total.
        SharedPreferences cc = dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        assertEquals(2, cc.getInt("InProcessPlan", -1));
        assertEquals(2, cc.getInt("Approved", -1));
        assertEquals(90, cc.getInt("ApprovedDeg", -1));
        // Default 0 makes a missing PersonID fail instead of matching by chance.
        assertEquals(2401, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        assertTrue(screen, screen.contains("row 0: Site visit due for BHV/2026/0401") && !screen.contains("No notifications"));
    }

    @Test
    public void aPasswordWithASlashStillLogsIn() {
        AppDriver app = new AppDriver(null).start("BHAVNAGAR");
        // The stored password is changed before typing, so this login only succeeds if the slash
        // reaches the server check unaltered.
        StandInServer.store.first("users", "UserName", "bhav1").addProperty("Password", "bhav/2401");
        app.type("editText", "bhav1").type("editText3", "bhav/2401").tap("Login");
        app.top(DashBoard.class);
    }

    @Test
    public void anEmptyFieldAWrongPasswordOrNoNetworkKeepTheLoginScreen() {
        AppDriver app = new AppDriver(null).start("BHAVNAGAR");
        // Both fields empty first, then only the username; each case must give the same toast
        // before a wrong password is tried.
        app.tap("Login");
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText", "bhav1").tap("Login");
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText3", "pass123").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even the correct password typed next keeps the login screen, so
        // this toast comes from the connectivity check alone.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.type("editText3", "bhav2401").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("You don't have Internet connection.", app.toast());
    }

    @Test
    public void noReplyFromTheServerShowsTheErrorDialog() {
        AppDriver app = new AppDriver(null).start("BHAVNAGAR");
        String server = System.getProperty("app.server");
        // Port 1 on loopback is expected to refuse connections, so the login request fails and the
        // error dialog shows.
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            app.launch(LoginActivity.class, null); // its AppConstant now points at no server
        } finally {
            // Restored in finally so later tests see the real server even if launch throws; only
            // the activity launched meanwhile keeps the dead address.
            System.setProperty("app.server", server);
        }
        app.type("editText", "bhav1").type("editText3", "bhav2401").tap("Login");
        String screen = app.screen();
        assertTrue(screen, screen.contains("Error") && screen.contains("Application is taking some time in connecting."));
        app.top(LoginActivity.class);
    }

    @Test
    public void logoutForgetsTheRememberedLoginAndBackAsksBeforeLeaving() {
        AppDriver app = new AppDriver(null).start("BHAVNAGAR");
        // Remember me is ticked so that loginPrefs keeps the credentials through the Back-and-exit
        // below.
        app.type("editText", "bhav1").type("editText3", "bhav2401").tap("Remember me").tap("Login");
        app.top(DashBoard.class);
        app.back();
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        app.tap("Yes");
        LoginActivity login = app.top(LoginActivity.class);
        // After confirming exit, the login screen comes back with the password still filled, so
        // Login works without typing.
        assertTrue("Back keeps the remembered login", app.screen().contains("[editText3: bhav2401]"));
        app.tap("Login").top(DashBoard.class);
        app.menu("action_logout");
        app.top(LoginActivity.class);
        // Private preferences are app-wide, so reading them through the earlier LoginActivity sees
        // what logout wrote.
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("saveLogin", false));
        // "(Password)" is the empty field's hint, which shows that logout also cleared the
        // remembered password.
        assertTrue(app.screen(), app.screen().contains("[editText3: (Password)]"));
    }
}
