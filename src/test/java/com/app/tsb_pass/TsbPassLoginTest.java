/*
 * Drives the TSbPASS app through Robolectric with AppDriver while StandInServer answers its calls.
 * It checks the splash, login, dashboard, logout and offline paths through screen text, toasts,
 * caught intents and shared preferences. login() is the common way in for tests that need a
 * signed-in dashboard. A test that swaps a server operation or the app.server property puts the
 * old value back in a finally block, because both are shared static or process-wide state.
 */
package com.app.tsb_pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;
import stub.server.Store;

/** TSbPASS from its first screen: permissions, version check, login, dashboard, logout, offline start. */
@RunWith(RobolectricTestRunner.class)
public class TsbPassLoginTest {

    /** From the first screen: tsbpass1 logged in; the dashboard is on top. */
    static AppDriver login() {
        // editText, editText3 and button8 are the id names of the user name field, the password
        // field and the login button.
        AppDriver app = new AppDriver(null).start("TSbPASS");
        app.top(LoginActivity.class);
        app.type("editText", "tsbpass1").type("editText3", "tsb1801").tap("button8");
        app.top(DashBoard.class);
        return app;
    }

    /**
     * Gson hands back the settings object held in the server's store, not a copy, so a property
     * added here changes what later server calls answer.
     */
    static JsonObject settings() throws Exception {
        // The field is private to Store, so it is read by reflection; renaming it makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JsonObject) data.get(StandInServer.store)).getAsJsonObject("settings");
    }

    /**
     * Grants every permission the start asks for, so the start does not stop at the permission
     * request as it does in the version-check test.
     */
    private static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void theSplashChecksTheVersionOnceThePermissionsAreGiven() throws Exception {
        AppDriver app = new AppDriver(null).start("TSbPASS");
        // The first start asks for the permissions and goes to the login without a check.
        app.top(LoginActivity.class);
        assertEquals("TSbPASS", AppConstant.AppCode);
        // The base URL is built from the app.server property, which is what lets the last part of
        // this test point the app at an unreachable port.
        assertTrue(AppConstant.URLlink1.startsWith(System.getProperty("app.server")));

        // A second splash launch reaches the version check; with the store's version unchanged, no
        // dialog appears.
        app.launch(SplashActivity.class, null);
        app.top(LoginActivity.class);
        assertFalse(app.screen(), app.screen().contains("-- dialog --"));

        // Raising the server's version to 2.0.0 keeps the splash on top with the update dialog.
        // The setting is left in place, so the login screen launched next shows the same dialog.
        settings().addProperty("version", "2.0.0");
        app.launch(SplashActivity.class, null);
        app.top(SplashActivity.class);
        assertTrue(app.screen(), app.screen().contains("A New Update is Available"));
        app.tap("Update");
        // Tapping Update sends a market intent, which is read as the last one AppDriver collected
        // in external; the splash and the login screen send different ids.
        assertEquals("market://details?id=com.example.app", app.external.get(app.external.size() - 1).getDataString());
        app.launch(LoginActivity.class, null);
        assertTrue(app.screen(), app.screen().contains("A New Update is Available"));
        app.tap("Update");
        assertEquals("market://details?id=com.example.dcrapp", app.external.get(app.external.size() - 1).getDataString());

        String server = System.getProperty("app.server");
        // Nothing is expected to answer on loopback port 1, so both screens take their
        // connection-failure path and show the slow-connection message.
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            app.launch(SplashActivity.class, null);
            assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
            app.top(SplashActivity.class);
            app.launch(LoginActivity.class, null);
            assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
        } finally {
            System.setProperty("app.server", server);
        }
    }

    @Test
    public void loginNeedsBothFieldsAndTheRightPasswordThenOpensTheThreeTabs() {
        AppDriver app = new AppDriver(null).start("TSbPASS");
        // With only the name typed, the app toasts its missing-fields text; with a wrong password
        // it stays on login and shows the server's refusal.
        app.type("editText", "tsbpass1").tap("button8");
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText3", "wrong").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
        app.type("editText3", "tsb1801").tap("button8");
        DashBoard dash = app.top(DashBoard.class);
        // The store maps tsbpass1 to ULB code 1801 and PersonID 1801, and ORGID stays 0.
        assertEquals("1801", AppConstant.ULBCode);
        assertEquals(0, AppConstant.ORGID);
        assertEquals(1801, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        String screen = app.screen();
        assertTrue(screen, screen.contains("Building Permission") && screen.contains("Occupancy") && screen.contains("Layout"));
        // Building Permission is the default tab, with four items; the next two taps switch tabs
        // and read two and one.
        assertTrue(screen, screen.contains("Total: 4"));
        assertTrue(screen, screen.contains("row 0: Site visit due for TSB/BP/18001") && screen.contains("row 1: Occupancy TSB/OC/18005 assigned to you"));
        assertTrue(app.tap("Occupancy").screen().contains("Total: 2"));
        assertTrue(app.tap("Layout").screen().contains("Total: 1"));
        // Each tab saves its counts to its own preference file. The -1 default tells a missing key
        // apart from a stored zero, so Approved 0 really was written.
        assertEquals(1, dash.getSharedPreferences("OCPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
        assertEquals(1, dash.getSharedPreferences("LayoutPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
        assertEquals(0, dash.getSharedPreferences("LayoutPrefs", Context.MODE_PRIVATE).getInt("Approved", -1));
    }

    @Test
    public void aFailedBuildingPermissionCountDoesNotShowTheLastLoginsCounts() {
        AppDriver app = login();
        assertTrue(app.screen(), app.screen().contains("Total: 4"));
        app.menu("action_logout");
        // The saved handler is kept so the override can pass other calls on to it and the finally
        // block can restore it.
        StandInServer.Op counts = StandInServer.OPS.get("GetPlanApprovalCounts");
        // The building permission counts (3/0) answer with an error text; the other counts still come.
        StandInServer.OPS.put("GetPlanApprovalCounts", c -> c.intArg(3) == 3 && c.intArg(4) == 0 ? "Server error" : counts.answer(c));
        try {
            app.top(LoginActivity.class);
            app.type("editText", "tsbpass1").type("editText3", "tsb1801").tap("button8");
            app.top(DashBoard.class);
            // Showing Total: 0 and no 4 proves a failed count clears the tab instead of reusing
            // the previous session's figures.
            assertTrue(app.screen(), app.screen().contains("Total: 0"));
            assertFalse(app.screen(), app.screen().contains("Total: 4"));
        } finally {
            StandInServer.OPS.put("GetPlanApprovalCounts", counts);
        }
    }

    @Test
    public void backAsksBeforeLeavingAndLogoutForgetsThePasswordButNotTheName() {
        AppDriver app = new AppDriver(null).start("TSbPASS");
        // The notifications for person 1801 are removed before login, so the dashboard should show
        // its empty-list text and no rows.
        StandInServer.store.remove("notifications", "PersonId", 1801);
        StandInServer.store.remove("notifications", "PersonId", 1801);
        // Remember me is tapped before logging in, so the name and password are stored and
        // refilled when the login screen comes back.
        app.type("editText", "tsbpass1").type("editText3", "tsb1801").tap("Remember me").tap("button8");
        assertTrue(app.screen(), app.screen().contains("No Notifications") && !app.screen().contains("row 0:"));
        // Back on the dashboard asks for confirmation. Yes returns to a login screen that still
        // has both fields filled.
        app.back();
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        app.tap("Yes");
        LoginActivity login = app.top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("[editText: tsbpass1]") && app.screen().contains("[editText3: tsb1801]"));
        app.tap("button8").top(DashBoard.class);
        app.menu("action_logout");
        app.top(LoginActivity.class);
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        // After logout, saveLogin is false and the password is blank. The Set list still holds
        // tsbpass1 as a JSON array, and the password field shows only its hint.
        assertFalse(prefs.getBoolean("saveLogin", true));
        assertEquals("", prefs.getString("password", null));
        assertEquals("[\"tsbpass1\"]", prefs.getString("Set", ""));
        assertTrue(app.screen(), app.screen().contains("[editText3: (Password)]"));
        // The names used before are offered as the user types.
        assertEquals("tsbpass1", app.top(LoginActivity.class).username.getAdapter().getItem(0));
    }

    @Test
    public void withoutANetworkTheSplashOpensTheOfflineListWhoseRowsOpenTheDetailOffline() {
        // With permissions granted and no active network, the start lands on the offline proposal
        // list, which is empty at first.
        grantAll();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver app = new AppDriver(null).start("TSbPASS");
        app.top(ProposalList_OfflineMode.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Offline-APPLICATION") && screen.contains("No Proposal Available") && !screen.contains("row 0:"));

        // A proposal kept on the device (nothing in this package writes the table; an earlier
        // version of the app would have).
        new DatabaseHelper(app.top()).insertDataInDetails("18001", "InProcess", "CC", "{}", "{}", "Kondapur", "TSB/BP/18001",
                "Lakshmi Devi", "Charminar Designs", "Residential", "New");
        // Relaunching the list rereads the database, so the new row shows its location and file
        // number.
        app.launch(ProposalList_OfflineMode.class, null);
        screen = app.screen();
        assertTrue(screen, screen.contains("row 0: Kondapur | TSB/BP/18001") && !screen.contains("No Proposal Available"));
        app.tapRow("list", 0);
        Intent detail = app.top(ProposalDetailActivity.class).getIntent();
        // The row opens the detail in offline mode. ProposalID is parsed from the stored id 18001,
        // and SiteVisitFlag is 1.
        assertEquals(18001, detail.getIntExtra("ProposalID", 0));
        assertEquals(1, detail.getIntExtra("SiteVisitFlag", 0));
        assertEquals("OFF", detail.getStringExtra("AppMode"));
        assertEquals("Offline", detail.getStringExtra("Mode"));
        // Back returns to the offline list, and a second back asks to close the app just as the
        // dashboard does.
        app.back().top(ProposalList_OfflineMode.class);
        app.back();
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
    }
}
