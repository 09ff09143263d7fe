/*
 * Drives the TSIIC app from its login screen with AppDriver and checks the dashboard, the login
 * refusals, a remembered login with logout, and the empty notifications text. login() starts the
 * app, fills both fields for a known officer and taps the login button, returning a driver whose
 * next screen is the dashboard. The checks read both the screen text and the SharedPreferences the
 * app writes: CCPrefs and OCPrefs hold the in-process counts, and loginPrefs holds the remembered
 * login.
 */
package com.app.tsiic;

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

/** TSIIC from its first screen: login, dashboard counts, notifications, logout. */
@RunWith(RobolectricTestRunner.class)
public class TsiicLoginTest {

    static AppDriver login() {
        AppDriver app = new AppDriver(null).start("TSIIC");
        app.top(LoginActivity.class);
        return app.type("editText", "officer1").type("editText3", "pass123").tap("button8");
    }

    @Test
    public void loginOpensTheDashboardWithTheNameCountsAndNotificationsOfThePerson() {
        AppDriver app = login();
        DashBoard dash = app.top(DashBoard.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Ravi Kumar\n(Assistant Engineer )"));
        assertTrue(screen, screen.contains("Building Permission") && screen.contains("Total: 3"));
        // InProcessPlan in CCPrefs equals the on-screen Building Permission total of 3, but
        // OCPrefs holds 1 while the Occupancy total shows 2, so the stored count and the total are
        // separate values.
        assertEquals(3, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
        assertTrue(screen, screen.contains("row 0: Site visit due for BP/2026/0101"));
        assertTrue(screen, screen.contains("row 1: Proposal BP/2026/0102 assigned to you"));
        screen = app.tap("Occupancy").screen();
        assertTrue(screen, screen.contains("Total: 2"));
        assertEquals(1, dash.getSharedPreferences("OCPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
    }

    @Test
    public void anEmptyFieldAWrongPasswordOrNoNetworkKeepTheLoginScreen() {
        AppDriver app = new AppDriver(null).start("TSIIC");
        // Three refusals are triggered one after another on the same screen: empty fields, a
        // password the server rejects, and a valid password with no active network.
        app.tap("button8");
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText", "officer2").type("editText3", "pass123").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even the correct password for this user is refused and the login
        // screen stays on top.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.type("editText3", "secret456").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("You don't have Internet connection.", app.toast());
    }

    @Test
    public void logoutForgetsTheRememberedLoginAndBackAsksBeforeLeaving() {
        AppDriver app = new AppDriver(null).start("TSIIC");
        // Remember me keeps the credentials, so after Yes to the exit question the login screen
        // comes back already filled in.
        app.type("editText", "officer2").type("editText3", "secret456").tap("Remember me").tap("button8");
        assertTrue(app.screen(), app.screen().contains("Neha Gupta\n(Town Planner )"));
        app.back();
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        app.tap("Yes");
        LoginActivity login = app.top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("[editText3: secret456]"));
        app.tap("button8").top(DashBoard.class);
        app.menu("action_logout");
        app.top(LoginActivity.class);
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        // Logout empties loginPrefs entirely, and the username field shows its hint again.
        assertTrue(prefs.getAll().toString(), prefs.getAll().isEmpty());
        assertTrue(app.screen(), app.screen().contains("[editText: (Username)]"));
    }

    @Test
    public void aPersonWithoutNotificationsSeesTheNoNotificationsText() {
        AppDriver app = new AppDriver(null).start("TSIIC");
        // The person's notifications are removed before login, so the dashboard list has no rows
        // and shows its empty text instead.
        StandInServer.store.remove("notifications", "PersonId", 102);
        app.type("editText", "officer2").type("editText3", "secret456").tap("button8");
        app.top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("No Notifications"));
        assertFalse(app.screen(), app.screen().contains("row 0:"));
    }
}
