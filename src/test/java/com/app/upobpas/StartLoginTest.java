/*
 * Robolectric tests drive the app with AppDriver from its ULB-choice screen through login to the
 * dashboard, checking the saved preferences, the AppConstant statics and the text on screen. Most
 * tests begin with toLogin, which leaves the driver on the login screen with Bilaspur chosen.
 * Server behaviour is changed in two ways. One is to take an operation out of the static
 * StandInServer.OPS map for a single test, putting it back in a finally block so later tests see
 * it again. The other is to write the latest version into the Store's private data through
 * latestVersion.
 */
package com.app.upobpas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stub.server.StandInServer;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    /**
     * Picks Bilaspur Municipal Corporation in spinner4, then taps Next and Yes on the
     * confirmation, so callers expect LoginActivity to be on top afterwards.
     */
    private AppDriver toLogin() {
        AppDriver app = new AppDriver(null).start("UPOBPAS");
        app.top(NewLoginActivity.class);
        return app.pick("spinner4", "Bilaspur Municipal Corporation").tap("Next").tap("Yes");
    }

    @Test
    public void choosingAUlbSavesItAndPointsTheAddressesAtIt() {
        AppDriver app = toLogin();
        LoginActivity login = app.top(LoginActivity.class);
        // Choosing Bilaspur must store its code 1074 under ulbCode in the ULBPref preferences and
        // also set the static AppConstant.ULBCode and ORGID 4.
        assertEquals("1074", login.getSharedPreferences("ULBPref", Context.MODE_PRIVATE).getString("ulbCode", ""));
        assertEquals("1074", AppConstant.ULBCode);
        assertEquals(4, AppConstant.ORGID);
        // The service address is built from the app.server system property, so every later request
        // of the test run goes to that server.
        assertTrue(AppConstant.URLlink.startsWith(System.getProperty("app.server")));
    }

    @Test
    public void loginShowsTheDashboardWithTheCountsOfThePersonsProposals() {
        // officer1/pass123 is a valid login for the server, unlike the wrong password used in
        // emptyPasswordOrWrongPasswordKeepsTheLoginScreen.
        AppDriver app = toLogin().type("editText", "officer1").type("editText3", "pass123").tap("Login");
        DashBoard dash = app.top(DashBoard.class);
        // officer1 has one Building Permission proposal (type 2/3) in process and one approved.
        assertEquals(1, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("Approved", -1));
        assertEquals(1, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
        assertTrue(app.screen(), app.screen().contains("Ravi Kumar"));
        assertTrue(app.screen(), app.screen().contains("Site visit due for BP/2026/0101"));
        // Each tab shows its type's counts: CC (2/3) first, then OC (3/2).
        assertEquals(1, dash.getSharedPreferences("OCPrefs", Context.MODE_PRIVATE).getInt("Approved", -1));
        app.tap("Occupancy");
        // One in-process and one approved proposal give the text "Total: 2" followed by the two
        // counts of 1, on both tabs.
        assertTrue(app.screen(), app.screen().contains("Total: 2\n  1\n  1"));
        app.tap("Building Permission");
        assertTrue(app.screen(), app.screen().contains("Total: 2\n  1\n  1"));
    }

    @Test
    public void permissionsAreAskedOnceAndASavedUlbAndLoginAreRemembered() {
        AppDriver app = toLogin();
        // Reaching the login screen must leave all five of these permissions granted for the
        // application.
        for (String p : new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}) {
            assertEquals(p, PackageManager.PERMISSION_GRANTED, RuntimeEnvironment.getApplication().checkSelfPermission(p));
        }
        // Remember me is ticked before Login, so the next start can fill in the user name.
        app.tap("Remember me").type("editText", "officer2").type("editText3", "secret456").tap("Login");
        app.top(DashBoard.class);

        // Started again: the saved ULB skips the choice and the login is filled in.
        app = new AppDriver(null).start("UPOBPAS");
        app.top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("Bilaspur Municipal Corporation"));
        // "(x)" in the screen text is how a ticked Remember me box is expected to appear, next to
        // the user name officer2 already in editText.
        assertTrue(app.screen(), app.screen().contains("[editText: officer2]") && app.screen().contains("(x) Remember me"));
        assertEquals("1074", AppConstant.ULBCode);
        assertEquals(4, AppConstant.ORGID);
        // Only Login is tapped, with no password typed, yet the dashboard for officer2 (Neha
        // Gupta) opens, so the remembered login is enough.
        app.tap("Login");
        app.top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("Neha Gupta"));
    }

    /** The version the stand-in holds as the latest. */
    static void latestVersion(String version) throws Exception {
        // Store keeps its JSON in a private field named data, so reflection is needed to change
        // settings.version.
        Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(StandInServer.store)).getAsJsonObject("settings").addProperty("version", version);
    }

    @Test
    public void anOutdatedVersionIsStoppedWithTheUpdateDialog() throws Exception {
        AppDriver app = new AppDriver(null).start("UPOBPAS");
        // This runs after start, so only the version checks made later in the test see 1.1.0.
        latestVersion("1.1.0");
        app.pick("spinner4", "Bilaspur").tap("Next").tap("Yes");
        app.top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("A New Update is Available"));
        // Back must leave the update dialog showing.
        app.back();
        assertTrue("not cancelable", app.screen().contains("A New Update is Available"));
        app.tap("Update");
        // The newest entry in app.external is the intent the Update button sent, a VIEW intent
        // with a market: address.
        Intent market = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());

        // The ULB screen checks too; Cancel leaves the app for the home screen.
        app.tap("Change ULB");
        NewLoginActivity ulb = app.top(NewLoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("A New Update is Available"));
        app.tap("Cancel");
        // Either state is accepted because the activity may have finished but not yet been
        // destroyed when this check runs.
        assertTrue(ulb.isFinishing() || ulb.isDestroyed());
        assertTrue(app.external.get(app.external.size() - 1).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aFailedUlbListShowsTheErrorAndCancelGoesOnWithoutAUlb() {
        // With GetULB gone the ULB list request fails. OPS is static and shared by all tests,
        // hence the put in finally.
        StandInServer.Op ulbs = StandInServer.OPS.remove("GetULB");
        try {
            AppDriver app = new AppDriver(null).start("UPOBPAS");
            app.top(NewLoginActivity.class);
            assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
            // Ok closes the error dialog and Cancel leaves the ULB choice without picking one.
            app.tap("Ok").tap("Cancel");
            LoginActivity login = app.top(LoginActivity.class);
            // Going on without a ULB must not write any ulbCode key, not even an empty one.
            assertFalse(login.getSharedPreferences("ULBPref", Context.MODE_PRIVATE).contains("ulbCode"));
        } finally {
            StandInServer.OPS.put("GetULB", ulbs);
        }
    }

    @Test
    public void aFailedVersionCheckSaysSoOnTheUlbScreen() {
        StandInServer.Op check = StandInServer.OPS.remove("CheckVersion");
        try {
            AppDriver app = new AppDriver(null).start("UPOBPAS");
            app.top(NewLoginActivity.class);
            // The toast must match this text exactly, full stop included.
            assertEquals("Application is taking some time in connecting. Sorry for inconvenience caused, please try after sometime.", app.toast());
        } finally {
            StandInServer.OPS.put("CheckVersion", check);
        }
    }

    @Test
    public void emptyPasswordOrWrongPasswordKeepsTheLoginScreen() {
        // Only the user name is typed, so the empty password must keep LoginActivity on top and
        // show the prompt.
        AppDriver app = toLogin().type("editText", "officer1").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Please Enter Username and Password...", app.toast());
        // A non-empty but wrong password reaches the server and gets the invalid-login toast
        // instead.
        app.type("editText3", "wrong").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
    }
}
