/*
 * Robolectric tests start the SHLDA app from its first screen and check each step of the way in.
 * They cover the ULB list loaded from the server, the confirmation dialog, the ULBPref values and
 * the AppConstant fields that the choice sets, login validation and the dashboard's contents. They
 * also cover the version check, the no-network toasts, the back prompt and logout. login is reused
 * by ShldaProposalTest. settings reaches the store's private data so a test can change what the
 * server answers.
 */
package com.app.shlda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

/** SHLDA from its first screen: the ULB list, the ULB chosen, login, dashboard, logout. */
@RunWith(RobolectricTestRunner.class)
public class ShldaLoginTest {

    /** From the first screen: Bilaspur chosen, shlda1 logged in; the dashboard is on top. */
    static AppDriver login() {
        AppDriver app = new AppDriver(null).start("SHLDA");
        // Yes confirms the ULB dialog. editText and editText3 are the user name and password
        // fields, and button8 submits them.
        app.pick("spinner4", "Bilaspur").tap("Next").tap("Yes");
        app.type("editText", "shlda1").type("editText3", "shimla1501").tap("button8");
        app.top(DashBoard.class);
        return app;
    }

    static JsonObject settings() throws Exception {
        // Reflection reaches Store's private data field, so renaming that field breaks every test
        // that uses settings.
        java.lang.reflect.Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        // Gson's getAsJsonObject returns the member that is held inside data, so edits to it
        // change what the server answers next.
        return ((JsonObject) data.get(StandInServer.store)).getAsJsonObject("settings");
    }

    @Test
    public void theUlbListComesFromTheServerAndTheChosenUlbLeadsToItsLogin() {
        AppDriver app = new AppDriver(null).start("SHLDA");
        NewLoginActivity first = app.top(NewLoginActivity.class);
        assertFalse("the app's own version matches", app.screen().contains("A New Update is Available"));
        // The server lists two ULBs, and the first is the one named below.
        assertEquals(2, first.Sp_ULB.getAdapter().getCount());
        assertEquals("Raipur Municipal Corporation", first.Sp_ULB.getAdapter().getItem(0));
        app.pick("spinner4", "Bilaspur").tap("Next");
        assertTrue(app.screen(), app.screen().contains("You have selected Bilaspur Municipal Corporation. Would you like to proceed further?"));
        // No returns to the first screen without making a choice, so Next must be tapped again.
        app.tap("No").top(NewLoginActivity.class);
        app.tap("Next").tap("Yes");
        LoginActivity login = app.top(LoginActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Bilaspur Municipal Corporation") && screen.contains("Staging Link") && screen.contains("Version: 1.0.0"));
        SharedPreferences ulb = login.getSharedPreferences("ULBPref", Context.MODE_PRIVATE);
        assertEquals("8081", ulb.getString("port", ""));
        assertEquals("4", ulb.getString("ID", ""));
        assertEquals("1074", ulb.getString("ulbCode", ""));
        assertEquals("1074", AppConstant.ULBCode);
        // Choosing a ULB also sets the static AppConstant fields, which later requests read.
        assertEquals(4, AppConstant.ORGID);

        app.tap("Change ULB").top(NewLoginActivity.class);
        // imageView16 cancels the choice and goes back to the login that was already open.
        app.tap("imageView16");
        assertTrue("Cancel skips the choice", app.top() instanceof LoginActivity);
    }

    @Test
    public void loginNeedsBothFieldsAndTheRightPasswordThenOpensTheDashboard() {
        AppDriver app = new AppDriver(null).start("SHLDA");
        app.pick("spinner4", "Raipur").tap("Next").tap("Yes");
        // With only the user name typed, the empty-field toast appears before any request is sent.
        app.type("editText", "shlda1").tap("button8");
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText3", "wrong").tap("button8");
        // A wrong password keeps LoginActivity in front.
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
        app.type("editText3", "shimla1501").tap("button8");
        DashBoard dash = app.top(DashBoard.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Anil Thakur\n(Junior Engineer )"));
        // The total of 4 is the sum of the CCPrefs counts checked below: 2 in process plus 2
        // approved.
        assertTrue(screen, screen.contains("Building Permission") && screen.contains("Total: 4"));
        assertTrue(screen, screen.contains("row 0: Site visit due for SH/BP/15001") && screen.contains("row 1: SH/BP/15003 approved"));
        assertFalse(screen, screen.contains("No Notifications"));
        assertEquals(1501, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        SharedPreferences cc = dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        assertEquals(2, cc.getInt("InProcessPlan", -1));
        assertEquals(2, cc.getInt("Approved", -1));
    }

    @Test
    public void anOtherVersionAsksForTheUpdateAndNoReplyLeavesTheLoginUsable() throws Exception {
        AppDriver app = new AppDriver(null).start("SHLDA");
        // The version is changed after start, so only the screens launched afterwards see the
        // mismatch with the app's own version.
        settings().addProperty("version", "2.0.0");
        app.launch(NewLoginActivity.class, null);
        assertTrue(app.screen(), app.screen().contains("A New Update is Available"));
        // While the update dialog is shown, the first screen loads no ULBs.
        assertEquals(0, app.top(NewLoginActivity.class).Sp_ULB.getCount());
        app.tap("Update");
        // app.external records the intents sent outside the app, so the last entry is the one from
        // this tap.
        assertEquals("market://details?id=com.example.autodcrofficial_jharkhand", app.external.get(app.external.size() - 1).getDataString());

        app.launch(LoginActivity.class, null);
        assertTrue(app.screen(), app.screen().contains("A New Update is Available"));
        app.tap("Update");
        // LoginActivity's Update button sends a different market id from the one on the first
        // screen.
        assertEquals("market://details?id=com.example.mapapp", app.external.get(app.external.size() - 1).getDataString());

        // No reply to the check: the login screen stays, without a dialog.
        AppConstant.URL_VERSIONCHECK = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        // With no reply to the version check, LoginActivity stays in front and shows no dialog.
        app.launch(LoginActivity.class, null);
        app.top(LoginActivity.class);
        assertFalse(app.screen(), app.screen().contains("A New Update is Available"));
    }

    @Test
    public void withoutANetworkTheScreensSaySo() {
        AppDriver app = new AppDriver(null).start("SHLDA");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The network is dropped before the first screen launches, so its own request fails with
        // the toast. The cancel icon still reaches the login, where submitting repeats the same
        // toast.
        app.launch(NewLoginActivity.class, null);
        assertEquals("Your device is currently not connected to the internet.Please try again.", app.toast());
        app.tap("imageView16").top(LoginActivity.class);
        app.type("editText", "shlda1").type("editText3", "shimla1501").tap("button8");
        app.top(LoginActivity.class);
        assertEquals("Your device is currently not connected to the internet.Please try again.", app.toast());
    }

    @Test
    public void backAsksBeforeLeavingAndLogoutForgetsTheRememberedLogin() {
        AppDriver app = new AppDriver(null).start("SHLDA");
        StandInServer.store.remove("notifications", "PersonId", 1501);
        // The person has two notifications (rows 0 and 1 in the login test), and the call is made
        // once for each, which leaves none, as 398 checks.
        StandInServer.store.remove("notifications", "PersonId", 1501);
        app.pick("spinner4", "Bilaspur").tap("Next").tap("Yes");
        app.type("editText", "shlda1").type("editText3", "shimla1501").tap("Remember me").tap("button8");
        assertTrue(app.screen(), app.screen().contains("No Notifications") && !app.screen().contains("row 0:"));
        // Back on the dashboard asks first, and Yes returns to the login with the remembered
        // fields filled in.
        app.back();
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        app.tap("Yes");
        LoginActivity login = app.top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("[editText: shlda1]") && app.screen().contains("[editText3: shimla1501]"));
        app.tap("button8").top(DashBoard.class);
        app.menu("action_logout");
        app.top(LoginActivity.class);
        SharedPreferences prefs = login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        // Logout empties loginPrefs completely, so the user name field shows its hint again.
        assertTrue(prefs.getAll().toString(), prefs.getAll().isEmpty());
        assertTrue(app.screen(), app.screen().contains("[editText: (Username)]"));
    }
}
