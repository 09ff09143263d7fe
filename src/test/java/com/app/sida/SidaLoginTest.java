/*
 * Robolectric tests for SIDA from the splash screen on: login, the dashboard's counts and
 * notifications, the exit dialog and logout. login() is the shared entry point that
 * SidaProposalTest also starts from. Screens are driven through AppDriver and checked through
 * rendered text, toasts and the app's SharedPreferences (targetPrefs, CCPrefs, loginPrefs). Two
 * tests change shared state (the store's proposals and the app.server system property), and the
 * property is restored in a finally block.
 */
package com.app.sida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** SIDA from its first screen: splash, login, dashboard counts and notifications, logout. */
@RunWith(RobolectricTestRunner.class)
public class SidaLoginTest {

    /** sida1 logged in from the splash screen, on the dashboard. */
    static AppDriver login() {
        AppDriver app = new AppDriver(null).start("SIDA");
        app.top(LoginActivity.class);
        // editText, editText3 and button8 are the user name field, the password field and the
        // login button as every test here uses them.
        app.type("editText", "sida1").type("editText3", "sida2026").tap("button8");
        app.top(DashBoard.class);
        return app;
    }

    @Test
    public void theSplashOpensTheLoginWhichOpensTheDashboardOfThePerson() {
        AppDriver app = new AppDriver(null).start("SIDA");
        LoginActivity login = app.top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("Version: 1.0.0"));
        app.type("editText", "sida1").type("editText3", "sida2026").tap("button8");
        DashBoard dash = app.top(DashBoard.class);
        String screen = app.screen();
        // sida1 has four Building Permission proposals (3/0): three in process, one approved.
        assertTrue(screen, screen.contains("Meena Iyer\n(Town Planner )") && screen.contains("Building Permission"));
        // The ring text lists the total, then the approved count, then the in-process count.
        assertTrue(screen, screen.contains("Total: 4\n  1\n  3"));
        assertTrue(screen, screen.contains("row 0: Site visit due for SIDA/BP/2026/0261"));
        assertFalse(screen, screen.contains("No notifications"));
        // The login stores the person's id in targetPrefs; the same preferences are read back
        // through the login activity.
        SharedPreferences target = login.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        assertEquals(2601, target.getInt("PersonID", 0));
        SharedPreferences cc = dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        assertEquals(135, cc.getInt("InProcessPlanDeg", 0)); // arcs: 3 and 1 of 4, as shares of 180
        assertEquals(45, cc.getInt("ApprovedDeg", 0));
    }

    @Test
    public void anEmptyFieldAWrongPasswordOrNoReplyKeepTheLoginScreen() {
        AppDriver app = new AppDriver(null).start("SIDA");
        // With the password empty the login is refused before any check of the credentials.
        app.type("editText", "sida1").tap("button8");
        assertEquals("Please Enter Username and Password...", app.toast());
        // A wrong password keeps LoginActivity on top with the server's refusal toast.
        app.type("editText3", "sida2027").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());

        String server = System.getProperty("app.server");
        // The login screen is relaunched only after the property changes, so its request goes to
        // an address that gives no reply.
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            app.launch(LoginActivity.class, null);
            app.type("editText", "sida1").type("editText3", "sida2026").tap("button8");
        } finally {
            // Restored in finally so that later tests see the usual server.
            System.setProperty("app.server", server);
        }
        String screen = app.screen();
        assertTrue(screen, screen.contains("Error") && screen.contains("Application is taking some time in connecting."));
        app.top(LoginActivity.class);
    }

    @Test
    public void backFromTheListShowsTheSameCountsAsTheLogin() {
        // sida1 also has an occupancy proposal (2/3), which is in neither list nor in the ring.
        AppDriver app = login().tap("approvalchart");
        app.top(ProposalList.class);
        app.back();
        app.top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("Total: 4\n  1\n  3"));
    }

    @Test
    public void backFromTheListOpensOneDashboardWithTheCountsOfThatMoment() {
        AppDriver app = login();
        DashBoard atLogin = app.top(DashBoard.class);
        app.tap("approvalchart").top(ProposalList.class);
        // Since the login every proposal of sida1 has left the server: the counts are 0 and 0.
        while (StandInServer.store.remove("proposals", "PersonId", 2601)) {
        }
        // back from the list rebuilds the dashboard with counts fetched at that moment, not the
        // ones from login.
        app.back();
        app.top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("Total: 0"));
        // Under the new dashboard lies the one the login opened, not a second new one.
        app.top().finish();
        app.settle();
        assertSame(atLogin, app.top());
    }

    @Test
    public void aPersonWithoutProposalsSeesEmptyCountsListAndNotifications() {
        AppDriver app = new AppDriver(null).start("SIDA");
        // sida2 is a valid login with no proposals, so every count and list is empty.
        app.type("editText", "sida2").type("editText3", "sida2027").tap("button8");
        app.top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("Total: 0") && app.screen().contains("No notifications"));
        String screen = app.tap("approvalchart").screen();
        assertTrue(screen, screen.contains("[Total:0]") && screen.contains("No Proposal Found"));
        app.back();
        assertTrue(app.screen(), app.screen().contains("Total: 0"));
    }

    @Test
    public void backAsksBeforeLeavingAndLogoutForgetsThePassword() {
        AppDriver app = new AppDriver(null).start("SIDA");
        // Remember me is ticked before the login, so the password is saved.
        app.type("editText", "sida1").type("editText3", "sida2026").tap("Remember me").tap("button8");
        app.top(DashBoard.class);
        app.back();
        // back on the dashboard asks for confirmation rather than leaving at once; Yes lands on
        // the login screen with the saved password filled in.
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        app.tap("Yes");
        LoginActivity login = app.top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("[editText3: sida2026]"));
        app.tap("button8").top(DashBoard.class);
        // Logout clears saveLogin, so the password field shows its hint again.
        app.menu("action_logout");
        app.top(LoginActivity.class);
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("saveLogin", false));
        assertTrue(app.screen(), app.screen().contains("[editText3: (Password)]"));
    }
}
