package com.app.midc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** MIDC from its first screen: login, dashboard counts, notifications, logout. */
@RunWith(RobolectricTestRunner.class)
public class MidcLoginTest {

    /** midc1 (stubs/data/midc.json) logged in from the splash screen. */
    static AppDriver login() {
        // The top call requires the login screen to be in front before anything is typed, so a
        // start that skipped it fails here and not later.
        AppDriver app = new AppDriver(null).start("MIDC");
        app.top(LoginActivity.class);
        // The fields are filled and button8 is tapped in one chain, which returns the same driver
        // so callers carry on from the dashboard.
        return app.type("editText", "midc1").type("editText3", "midc2026").tap("button8");
    }

    @Test
    public void loginOpensTheDashboardWithTheCountsAndTheNotificationsOfThePerson() {
        AppDriver app = login();
        DashBoard dash = app.top(DashBoard.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Building Permission") && screen.contains("Total: 5"));
        SharedPreferences cc = dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        // The counts are also kept in CCPrefs: 3 in process plus 2 approved give the total of 5
        // shown on screen.
        assertEquals(3, cc.getInt("InProcessPlan", -1));
        assertEquals(2, cc.getInt("Approved", -1));
        assertEquals(72, cc.getInt("ApprovedDeg", -1));
        // PersonID is read from a separate preferences file. The photo upload intent in the
        // site-visit tests carries the same 1401.
        assertEquals(1401, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        assertTrue(screen, screen.contains("row 0: Site inspection due for MIDC/BP/14001"));
        assertTrue(screen, screen.contains("row 1: Proposal MIDC/BP/14003 assigned to you"));
        // With two notification rows present, the empty-list text must not appear.
        assertFalse(screen, screen.contains("No Notifications"));
    }

    @Test
    public void anEmptyFieldAWrongPasswordOrNoReplyKeepsTheLoginScreen() {
        AppDriver app = new AppDriver(null).start("MIDC");
        // Only the password is typed, so the empty username gives the fill-in toast.
        app.type("editText3", "midc2026").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText", "midc1").type("editText3", "midc2025").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());

        // The previous address is saved so the finally block can put it back; otherwise later
        // tests would keep using the unreachable port.
        String server = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            // A fresh login screen is launched after the property change, and its login attempt
            // goes to port 1.
            app.launch(LoginActivity.class, null);
            app.type("editText", "midc1").type("editText3", "midc2026").tap("button8");
        } finally {
            System.setProperty("app.server", server);
        }
        app.top(LoginActivity.class);
        String screen = app.screen();
        // A failed connection shows an Error dialog rather than a toast, and the login screen
        // stays in front.
        assertTrue(screen, screen.contains("-- dialog --") && screen.contains("Error")
                && screen.contains("Application is taking some time in connecting."));
    }

    @Test
    public void aPersonWithoutNotificationsSeesTheNoNotificationsText() {
        AppDriver app = new AppDriver(null).start("MIDC");
        // Both notification records are removed before login, so the dashboard loads an empty
        // list.
        StandInServer.store.remove("notifications", "NotificationId", 14401);
        StandInServer.store.remove("notifications", "NotificationId", 14402);
        app.type("editText", "midc1").type("editText3", "midc2026").tap("button8");
        app.top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("No Notifications") && !app.screen().contains("row 0:"));
    }

    @Test
    public void backAsksBeforeLeavingAndLogoutForgetsTheLogin() {
        AppDriver app = new AppDriver(null).start("MIDC");
        // Remember me is ticked before submitting, so the login is saved in loginPrefs; logout
        // must later clear the saveLogin flag.
        app.type("editText", "midc1").type("editText3", "midc2026").tap("Remember me").tap("button8");
        app.top(DashBoard.class);
        app.back();
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        app.tap("Yes");
        LoginActivity login = app.top(LoginActivity.class);
        // After leaving by Back, the password field is still filled in from the remembered login.
        assertTrue("leaving by Back keeps the remembered login", app.screen().contains("[editText3: midc2026]"));
        app.tap("button8").top(DashBoard.class);
        app.menu("action_logout");
        app.top(LoginActivity.class);
        // Preferences opened by name are shared across the app's activities, so the earlier login
        // activity sees what logout wrote.
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("saveLogin", false));
        // Both fields show only their hints, so logout also emptied them.
        assertTrue(app.screen(), app.screen().contains("[editText: (Username)]") && app.screen().contains("[editText3: (Password)]"));
    }
}
