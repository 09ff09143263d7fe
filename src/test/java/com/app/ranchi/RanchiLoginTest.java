/*
 * Covers the Ranchi build from its splash screen: permissions, login and its failures, the
 * dashboard's name, counts and notifications, Back and logout. The login helper starts "RANCHI",
 * types ranchi1's credentials and taps Login without checking the result, so each caller chooses
 * which screen to expect. Tests check screen text and the CCPrefs, targetPrefs and loginPrefs
 * files. They change the server's data, Robolectric's connectivity shadow or the app.server
 * property to reach the edge cases.
 */
package com.app.ranchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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

/** Ranchi from its first screen (SplashActivity): permissions, login, dashboard counts, notifications, logout. */
@RunWith(RobolectricTestRunner.class)
public class RanchiLoginTest {

    static AppDriver login() {
        // The splash hands over to the login, which top waits for before typing.
        AppDriver app = new AppDriver(null).start("RANCHI");
        app.top(LoginActivity.class);
        return app.type("editText", "ranchi1").type("editText3", "ranchi2501").tap("Login");
    }

    @Test
    public void theSplashAsksForThePermissionsAndOpensTheLogin() {
        AppDriver app = new AppDriver(null).start("RANCHI");
        LoginActivity login = app.top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("Version: 1.0.0"));
        // After the splash has asked, the camera permission is granted.
        assertEquals(android.content.pm.PackageManager.PERMISSION_GRANTED,
                login.checkSelfPermission(android.Manifest.permission.CAMERA));
    }

    @Test
    public void loginOpensTheDashboardWithTheNameCountsAndNotificationsOfThePerson() {
        AppDriver app = login();
        DashBoard dash = app.top(DashBoard.class);
        String screen = app.screen();
        // Name and designation are joined by a newline, with the designation in parentheses and a
        // space before the closing one.
        assertTrue(screen, screen.contains("Sanjay Toppo\n(Assistant Engineer )"));
        // ranchi1 has four proposals: three in process, one approved.
        assertTrue(screen, screen.contains("Building Permission") && screen.contains("Total: 4"));
        SharedPreferences cc = dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        // The counts behind the dashboard chart are kept in CCPrefs.
        assertEquals(3, cc.getInt("InProcessPlan", -1));
        assertEquals(1, cc.getInt("Approved", -1));
        assertEquals(135, cc.getInt("InProcessPlanDeg", -1));
        SharedPreferences target = dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE);
        assertEquals(2501, target.getInt("PersonID", 0));
        assertEquals("Sanjay Toppo\n(Assistant Engineer )", target.getString("Person_name_desig", ""));
        // The first notification row is shown, so the empty message is absent.
        assertTrue(screen, screen.contains("row 0: Site visit due for RMC/2026/0501") && !screen.contains("No notifications"));
    }

    @Test
    public void aPasswordWithASlashStillLogsIn() {
        AppDriver app = new AppDriver(null).start("RANCHI");
        // The stored password is changed to contain a slash before login, so the test checks that
        // the slash reaches the server intact.
        StandInServer.store.first("users", "UserName", "ranchi1").addProperty("Password", "ranchi/2501");
        app.type("editText", "ranchi1").type("editText3", "ranchi/2501").tap("Login");
        app.top(DashBoard.class);
    }

    @Test
    public void anEmptyFieldAWrongPasswordOrNoNetworkKeepTheLoginScreen() {
        AppDriver app = new AppDriver(null).start("RANCHI");
        // Only the username is empty, and that alone is enough for the missing-fields toast.
        app.type("editText3", "ranchi2501").tap("Login");
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText", "ranchi1").type("editText3", "ranchi2502").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app's connection check fails, and Login stays on its screen
        // with the no-internet toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.type("editText3", "ranchi2501").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("You don't have Internet connection.", app.toast());
    }

    @Test
    public void aPersonWithoutDesignationOrProposalsSeesHisNameAndEmptyCounts() {
        AppDriver app = new AppDriver(null).start("RANCHI");
        app.type("editText", "ranchi2").type("editText3", "ranchi2502").tap("Login");
        app.top(DashBoard.class);
        String screen = app.screen();
        // Without a designation only the name and newline appear, with no parentheses, and the
        // total is zero.
        assertTrue(screen, screen.contains("Rekha Kujur\n") && !screen.contains("(") && screen.contains("Total: 0"));
        assertTrue(screen, screen.contains("No notifications"));
        // The chart opens an empty list with its not-found message and no rows.
        screen = app.tap("approvalchart").screen();
        assertTrue(screen, screen.contains("No proposal found.") && screen.contains("[Total:0]") && !screen.contains("row 0:"));
        // Back refreshes the counts: none, so the dashboard still shows 0.
        app.back().top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("Total: 0"));
    }

    @Test
    public void backFromTheListOpensOneDashboardWithTheCountsOfThatMoment() {
        AppDriver app = login();
        DashBoard atLogin = app.top(DashBoard.class);
        app.tap("approvalchart").top(ProposalList.class);
        // Since the login every proposal of ranchi1 has left the server: the counts are 0 and 0.
        while (StandInServer.store.remove("proposals", "PersonId", 2501)) {
        }
        app.back();
        app.top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("Total: 0"));
        // Under the new dashboard lies the one the login opened, not a second new one.
        app.top().finish();
        app.settle();
        assertSame(atLogin, app.top());
    }

    @Test
    public void noReplyFromTheServerShowsTheErrorDialog() {
        AppDriver app = new AppDriver(null).start("RANCHI");
        String server = System.getProperty("app.server");
        // The property points at a port with no server only while the login is launched, and is
        // restored in finally so later tests see the real address.
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            app.launch(LoginActivity.class, null); // its AppConstant now points at no server
        } finally {
            System.setProperty("app.server", server);
        }
        app.type("editText", "ranchi1").type("editText3", "ranchi2501").tap("Login");
        String screen = app.screen();
        assertTrue(screen, screen.contains("Error") && screen.contains("Application is taking some time in connecting."));
    }

    @Test
    public void logoutForgetsTheRememberedLoginAndBackAsksBeforeLeaving() {
        AppDriver app = new AppDriver(null).start("RANCHI");
        app.type("editText", "ranchi1").type("editText3", "ranchi2501").tap("Remember me").tap("Login");
        app.top(DashBoard.class);
        app.back();
        // Back from the dashboard asks before leaving; Yes returns to the login with the
        // remembered password still filled in.
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        app.tap("Yes");
        LoginActivity login = app.top(LoginActivity.class);
        assertTrue("Back keeps the remembered login", app.screen().contains("[editText3: ranchi2501]"));
        app.tap("Login").top(DashBoard.class);
        app.menu("action_logout");
        app.top(LoginActivity.class);
        // After logout saveLogin reads false and the password field shows only its hint.
        assertFalse(login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getBoolean("saveLogin", false));
        assertTrue(app.screen(), app.screen().contains("[editText3: (Password)]"));
    }
}
