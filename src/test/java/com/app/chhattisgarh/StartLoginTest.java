package com.app.chhattisgarh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.model.AppConstant;
import com.app.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    private AppDriver toLogin() {
        AppDriver app = new AppDriver(null).start("CHHATTISGARH");
        app.top(NewLoginActivity.class);
        return app.pick("spinner4", "Bilaspur Municipal Corporation").tap("Next").tap("Yes");
    }

    @Test
    public void choosingAUlbSavesItAndPointsTheAddressesAtIt() {
        AppDriver app = toLogin();
        LoginActivity login = app.top(LoginActivity.class);
        assertEquals("1074", login.getSharedPreferences("ULBPref", Context.MODE_PRIVATE).getString("ulbCode", ""));
        assertEquals("1074", AppConstant.ULBCode);
        assertEquals(4, AppConstant.ORGID);
        assertTrue(AppConstant.URLlink.startsWith(System.getProperty("app.server")));
    }

    @Test
    public void loginShowsTheDashboardWithTheCountsOfThePersonsProposals() {
        AppDriver app = toLogin().type("editText", "officer1").type("editText3", "pass123").tap("Login");
        DashBoard dash = app.top(DashBoard.class);
        // officer1 has one Building Permission proposal (type 2/3) in process and one approved.
        assertEquals(1, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("Approved", -1));
        assertEquals(1, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
        assertTrue(app.screen(), app.screen().contains("Ravi Kumar"));
        assertTrue(app.screen(), app.screen().contains("Site visit due for BP/2026/0101"));
    }

    @Test
    public void emptyPasswordOrWrongPasswordKeepsTheLoginScreen() {
        AppDriver app = toLogin().type("editText", "officer1").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText3", "wrong").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
    }
}
