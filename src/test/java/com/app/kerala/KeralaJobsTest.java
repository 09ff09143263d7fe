/*
 * Robolectric tests drive the KERALA app code through AppDriver from its first screen through ULB
 * choice, login, the dashboard, proposal lists, detail screens, site visits and inspection forms.
 * They check screen text, toasts, shared preferences, AppConstant statics, intent extras and the
 * records kept in StandInServer.store. The helpers build on one another: toLogin starts the app
 * and picks a ULB, login adds the credentials, and launched also seeds the proposal type and visit
 * flag before opening a screen directly. startWithData reseeds the server data from an edited
 * copy. Tests that replace or remove an entry of the static StandInServer.OPS map put the original
 * back in finally, because later tests share that map.
 */
package com.app.kerala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.server.StandInServer;

/**
 * The jobs of com.app.kerala (AppCode "KERALA"), from its first screen against the stand-in. The
 * package hands its proposals to com.app.jharkhand's detail screen, as its list is written.
 */
@RunWith(RobolectricTestRunner.class)
public class KeralaJobsTest {

    /**
     * Opens the application's private preferences file of that name, the same file the screens
     * use, so a test can read what a screen stored or seed what the next screen reads.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The first screen, then the ULB selection (Raipur, the first district and ULB) up to the login screen. */
    private static AppDriver toLogin() {
        // Each call builds a new driver, but preferences written by an earlier start in the same
        // run are still there.
        AppDriver app = new AppDriver(null).start("KERALA");
        // A second start in the same run finds the ULB already chosen.
        return app.top() instanceof LoginActivity ? app : app.tap("Next").tap("Yes");
    }

    /**
     * Types into the user field (editText) and the password field (editText3), then taps Login; it
     * asserts nothing, so after a refused login LoginActivity stays on top and a caller's top(...)
     * check fails.
     */
    private static AppDriver login(String user, String password) {
        return toLogin().type("editText", user).type("editText3", password).tap("Login");
    }

    /** Logged in, then one of the package's screens that nothing starts, opened with the extras a detail screen gives. */
    private static AppDriver launched(String user, String password, String type, int flag, Class<? extends Activity> screen, Intent extras) {
        AppDriver app = login(user, password);
        // Tapping a dashboard tab stores CC for building permission or OC for occupancy, as the
        // dashboard test shows; seeding it here makes the directly launched screen act as if
        // opened from that tab.
        prefs("ProTypePrefs").edit().putString("ProposalType", type).commit();
        // Flag 1 is the pending mode in which visits can be added and 0 the completed mode, as the
        // visit list test shows; commit writes synchronously, so the value is stored before launch
        // opens the screen.
        prefs("SiteVisitFlagPrefs").edit().putInt("SiteVisitFlag", flag).commit();
        // Opens the screen directly with the given extras, since no screen of this package starts
        // it.
        return app.launch(screen, extras);
    }

    /** Starts the first screen against the stand-in seeded from a copy of its data with one change. */
    private static AppDriver startWithData(String from, String to) throws Exception {
        // The path is relative to the working directory in which the tests run.
        String data = new String(Files.readAllBytes(Paths.get("stubs/standin-data.json")), StandardCharsets.UTF_8);
        File copy = File.createTempFile("standin", ".json");
        // replace changes every occurrence of from; if from is absent the copy equals the original
        // and the test runs on unchanged data.
        Files.write(copy.toPath(), data.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // Set only around this start and cleared in finally even if start throws, so a later plain
        // start does not pick up the edited copy.
        System.setProperty("standin.data", copy.getPath());
        try {
            return new AppDriver(null).start("KERALA");
        } finally {
            System.clearProperty("standin.data");
        }
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void permissionsAreAskedThenKeralasSplashOpensTheUlbSelection() {
        AppDriver app = new AppDriver(null).start("KERALA");
        // Checks that the first screen is NewLoginActivity.
        app.top(NewLoginActivity.class);
        // checkSelfPermission returns PackageManager.PERMISSION_GRANTED, which is 0, for each of
        // the three permissions asked on launch.
        assertEquals(0, RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
        assertEquals(0, RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(0, RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
        assertTrue(app.screen(), app.screen().contains("DTCP Officials"));
    }

    @Test
    public void versionCheckLoadsTheDistrictsOrAsksForTheUpdate() throws Exception {
        // With the default data the version check passes and the district spinner is filled,
        // Raipur first.
        AppDriver app = new AppDriver(null).start("KERALA");
        assertTrue(app.screen(), app.screen().contains("<spinner3: Raipur>"));

        // With the reported version changed from 1.0.0 to 1.1.0, the screen shows the update
        // dialog and never loads districts.
        app = startWithData("\"version\": \"1.0.0\"", "\"version\": \"1.1.0\"");
        NewLoginActivity screen = app.top(NewLoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("A New Update is Available"));
        assertFalse(app.screen(), app.screen().contains("Raipur"));
        // Back leaves the dialog showing, so the only ways out are its two buttons.
        app.back();
        assertTrue("the dialog cannot be cancelled", app.screen().contains("A New Update is Available"));
        app.tap("Update");
        Intent market = app.external.get(app.external.size() - 1);
        assertEquals("market://details?id=com.softtechengr.autodcrofficial_cdma", String.valueOf(market.getData()));

        app = startWithData("\"version\": \"1.0.0\"", "\"version\": \"1.1.0\"");
        screen = app.top(NewLoginActivity.class);
        // Cancel finishes the screen and sends an intent with the home category instead of
        // continuing to the districts.
        app.tap("Cancel");
        assertTrue(screen.isFinishing() || screen.isDestroyed());
        assertTrue(app.external.get(app.external.size() - 1).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void choosingAUlbStoresItAndOpensTheLogin() {
        // Choosing the district fills the ULB spinner with that district's first ULB.
        AppDriver app = new AppDriver(null).start("KERALA").pick("spinner3", "Bilaspur");
        assertTrue(app.screen(), app.screen().contains("<spinner4: Bilaspur Municipal Corporation>"));
        app.tap("Next");
        assertTrue(app.screen(), app.screen().contains("You have selected Bilaspur>>Bilaspur Municipal Corporation. Would you like to proceed further?"));
        app.tap("Yes").top(LoginActivity.class);
        // The corporation is stored as district>>ULB, the same text the confirm dialog showed.
        assertEquals("Bilaspur>>Bilaspur Municipal Corporation", prefs("corporationPref").getString("Corporation", ""));
        assertEquals("8081", prefs("ULBPref").getString("port", ""));
        assertEquals("4", prefs("ULBPref").getString("ID", ""));
        assertEquals("1074", prefs("ULBPref").getString("ulbCode", ""));
        // Besides the preferences, the choice sets the AppConstant statics: ORGID from the stored
        // ID 4 and ULBCode from ulbCode.
        assertEquals(4, AppConstant.ORGID);
        assertEquals("1074", AppConstant.ULBCode);
        // The base URL is built from the app.server system property, so requests go to the server
        // the tests run.
        assertTrue(AppConstant.URLlink1.startsWith(System.getProperty("app.server")));
        assertTrue(app.screen(), app.screen().contains("Bilaspur>>Bilaspur Municipal Corporation"));
    }

    @Test
    public void loginStoresThePersonAndTheCountsOfBothKinds() {
        AppDriver app = login("officer1", "pass123");
        app.top(DashBoard.class);
        // officer1's PersonID is 101; later screens read it from targetPrefs.
        assertEquals(101, prefs("targetPrefs").getInt("PersonID", 0));
        assertEquals("Ravi Kumar\n(Assistant Engineer )", prefs("targetPrefs").getString("Person_name_desig", ""));
        // officer1: building permission (3/0) three in process; occupancy (3/2) one in process, one approved.
        assertEquals(0, prefs("CCPrefs").getInt("Approved", -1));
        assertEquals(3, prefs("CCPrefs").getInt("InProcessPlan", -1));
        // Each count has a matching Deg value: three in process out of three total is 180 here,
        // and one approved out of two is 90 below.
        assertEquals(180, prefs("CCPrefs").getInt("InProcessPlanDeg", -1));
        assertEquals(3, prefs("CCPrefs").getInt("TotalPlan", -1));
        assertEquals(1, prefs("OCPrefs").getInt("Approved", -1));
        assertEquals(90, prefs("OCPrefs").getInt("ApprovedDeg", -1));
        assertEquals(1, prefs("OCPrefs").getInt("InProcessPlan", -1));
        assertEquals(2, prefs("OCPrefs").getInt("TotalPlan", -1));
    }

    @Test
    public void dashboardTabsShowTheCountsAndOpenTheirLists() {
        AppDriver app = login("officer1", "pass123");
        // The Building Permission tab is the one shown first, with its total, approved and in
        // process counts.
        assertTrue(app.screen(), app.screen().contains("Total: 3\n  Approved\n  0\n  In Process\n  3"));
        // Opening a list from a tab records that tab's type in ProTypePrefs.
        app.tap("approvalchart").top(ProposalList.class);
        assertEquals("CC", prefs("ProTypePrefs").getString("ProposalType", ""));
        assertTrue(app.screen(), app.screen().contains("APPLICATION - Building Permission"));
        // Back from the list returns to this package's dashboard.
        app.back().top(DashBoard.class);
        app.tap("Occupancy");
        assertTrue(app.screen(), app.screen().contains("Total: 2"));
        app.tap("approvalchart").top(ProposalList.class);
        assertEquals("OC", prefs("ProTypePrefs").getString("ProposalType", ""));
        assertTrue(app.screen(), app.screen().contains("APPLICATION - Occupancy"));
    }

    @Test
    public void proposalListsShowPendingAndCompletedAndOpenJharkhandsDetail() {
        // The occupancy list opens on its pending tab, with one row.
        AppDriver app = login("officer1", "pass123").tap("Occupancy").tap("approvalchart");
        app.top(ProposalList.class);
        assertTrue(app.screen(), app.screen().contains("[Total:1]"));
        assertTrue(app.screen(), app.screen().contains("row 0: Civil Lines | BP/2026/0102"));
        // Completed swaps the rows rather than adding to them, so the pending file is no longer
        // shown.
        app.tap("Completed");
        assertTrue(app.screen(), app.screen().contains("row 0: Shankar Nagar | BP/2026/0109"));
        assertFalse(app.screen(), app.screen().contains("BP/2026/0102"));
        app.tapRow("list", 0);
        // Rows open com.app.jharkhand's detail screen, not this package's.
        com.app.jharkhand.ProposalDetailActivity detail = app.top(com.app.jharkhand.ProposalDetailActivity.class);
        assertEquals(1009, detail.getIntent().getIntExtra("ProposalID", 0));
        // A row from the completed tab passes SiteVisitFlag 0.
        assertEquals(0, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        assertTrue(app.screen(), app.screen().contains("Proposal Details - Occupancy"));
        assertTrue(app.screen(), app.screen().contains("Proposal No.\n  BP/2026/0109"));
    }

    @Test
    public void searchingAFullFileNumberKeepsThatProposalAndOpensIt() {
        AppDriver app = login("officer1", "pass123").tap("approvalchart");
        ProposalList list = app.top(ProposalList.class);
        // Typing a full file number filters the pending list down to its one matching row.
        app.type("inputSearch", "BP/2026/0108");
        assertTrue(app.screen(), app.screen().contains("row 0: Telibandha | BP/2026/0108"));
        assertFalse(app.screen(), app.screen().contains("row 1"));
        app.tapRow("list", 0);
        com.app.jharkhand.ProposalDetailActivity detail = app.top(com.app.jharkhand.ProposalDetailActivity.class);
        assertEquals(1008, detail.getIntent().getIntExtra("ProposalID", 0));
        // A row from the pending list passes SiteVisitFlag 1.
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        // The list finishes when it opens the detail, so back does not return to it.
        assertTrue(list.isFinishing() || list.isDestroyed());
    }

    @Test
    public void keralasOwnDetailShowsTheProposalAndOpensTheVisitScreens() {
        Intent i = new Intent();
        i.putExtra("ProposalID", 1008);
        i.putExtra("SiteVisitFlag", 1);
        // Launched in pending mode, as from a pending building permission row.
        AppDriver app = launched("officer1", "pass123", "CC", 1, ProposalDetailActivity.class, i);
        String s = app.screen();
        assertTrue(s, s.contains("Proposal Details - Building Permission"));
        assertTrue(s, s.contains("Proposal No.\n  BP/2026/0108"));
        assertTrue(s, s.contains("Locality\n  Telibandha"));
        assertTrue(s, s.contains("Due Date\n  10/12/2026"));
        app.tap("Plan Visit");
        com.app.jharkhand.SiteVisitActivity plan = app.top(com.app.jharkhand.SiteVisitActivity.class);
        // The visit screen reads the id under the key Proposalid, spelled differently from the
        // ProposalID key the detail itself reads.
        assertEquals(1008, plan.getIntent().getIntExtra("Proposalid", 0));
        assertEquals("BP/2026/0108", plan.getIntent().getStringExtra("FileNo"));
    }

    @Test
    public void keralasOwnDetailsPermitTabShowsItsRowsAndOffersNoVisitOfTheOccupancy() {
        Intent i = new Intent();
        i.putExtra("ProposalID", 9502);
        // The occupancy proposal has a visit; its permit (9501) has none.
        AppDriver app = launched("kloff1", "kl2026", "OC", 0, ProposalDetailActivity.class, i);
        // The permit's address rows are not on the first tab shown.
        assertFalse(app.screen(), app.screen().contains("Ward 14"));
        app.tap("Permit");
        String s = app.screen();
        assertTrue(s, s.contains("Ward\n  Ward 14") && s.contains("Road / Street\n  Temple Road"));
        // With no saved visit of this occupancy proposal, tapping imageView14 keeps the detail on
        // top and only shows a toast.
        app.tap("imageView14").top(ProposalDetailActivity.class);
        assertEquals("Please save Site Visit...", app.toast());
    }

    @Test
    public void keralasOwnVisitListShowsTheOpenVisitsAndAddsOne() {
        Intent i = new Intent();
        // The visit list reads FileNo and Proposalid, the same keys the Plan Visit button sends.
        i.putExtra("FileNo", "JH/2026/0203");
        i.putExtra("Proposalid", 9003);
        // As from a completed proposal's detail (flag 0): the visits and their checklists.
        AppDriver app = launched("jhofficer", "jh2026", "OC", 0, SiteVisitListActivity.class, i);
        String s = app.screen();
        // Rows show day and month, year and remark, the latest visit in row 0.
        assertTrue(s, s.contains("row 0: 01 Dec | 2026 | Compliance check"));
        assertTrue(s, s.contains("row 1: 25 Nov | 2026 | Second inspection, minor deviations"));
        // The proposal's first inspection is not among the listed rows.
        assertFalse(s, s.contains("First inspection"));

        // A row's checklist opens the (jharkhand) inspection form of that visit.
        app.tap("Checklist");
        com.app.jharkhand.InspectionFormActivity form = app.top(com.app.jharkhand.InspectionFormActivity.class);
        // Checklist opens the form with the SiteVisitID of that row's visit, 9205.
        assertEquals(9205, form.getIntent().getIntExtra("SiteVisitID", 0));
        app.back().top(SiteVisitListActivity.class);
        // In completed mode the list offers no add button.
        assertFalse(app.screen(), app.screen().contains("[Add Site Visit]"));

        // With a pending flag the screen adds a visit.
        prefs("SiteVisitFlagPrefs").edit().putInt("SiteVisitFlag", 1).commit();
        // The flag is read when the screen starts, so the list is launched again after changing
        // it.
        app.launch(SiteVisitListActivity.class, i);
        // Today's date in MM/dd/yyyy, the format the date field takes.
        app.tap("newAdd").type("edt_sitevisitdate", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        app.tap("Submit");
        // A visit without a remark is refused before anything is saved.
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Drainage checked").tap("Submit");
        ImageUploadActivity upload = app.top(ImageUploadActivity.class);
        List<JsonObject> visits = StandInServer.store.where("siteVisits", "ProposalID", 9003);
        // The new visit is the last record stored for proposal 9003.
        JsonObject added = visits.get(visits.size() - 1);
        assertEquals("Drainage checked", added.get("Remarks").getAsString());
        // The upload screen gets the id the server gave the new visit, so photos attach to it.
        assertEquals(added.get("ID").getAsInt(), upload.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(9003, upload.getIntent().getIntExtra("ProposalID", 0));
        // 901 is the PersonID stored at jhofficer's login.
        assertEquals(901, upload.getIntent().getIntExtra("PersonID", 0));
        SiteVisitListActivity list = app.back().top(SiteVisitListActivity.class);
        // Three rows: the two listed before plus the new visit.
        assertEquals(3, ((android.widget.ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void keralasOwnFormSavesTheAnswersOfTheVisit() {
        List<String> sent = new ArrayList<>();
        AppDriver.server();
        // The original operation is kept so the wrapper can call it and finally can put it back.
        StandInServer.Op save = StandInServer.OPS.get("SaveSiteVisitChecklistMaster");
        // The wrapper records each request body, then answers as the original does, so the answers
        // still reach StandInServer.store.
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            sent.add(c.body);
            return save.answer(c);
        });
        try {
            Intent i = new Intent();
            i.putExtra("FileNo", "JH/2026/0201");
            i.putExtra("Proposalid", 9002);
            i.putExtra("Location", "Doranda");
            i.putExtra("SiteVisitID", 9202);
            i.putExtra("FromPage", "Occupancy");
            AppDriver app = launched("jhofficer", "jh2026", "OC", 1, InspectionFormActivity.class, i);
            app.top(InspectionFormActivity.class);
            assertTrue(app.screen(), app.screen().contains("JH/2026/0201"));
            app.tap("Save");
            assertEquals("Please fill all site visit questions...", app.toast());
            // An incomplete form is refused before any request is sent.
            assertTrue(sent.isEmpty());

            // Five inputs: the No choice, the stage, floors, setback and observations, one answer
            // each.
            app.tap("No").pick("Stage", "Completed").type("floors", "3").type("setback", "4.0").type("Observations", "Extra floor built");
            // A saved form returns to the proposal's (jharkhand) detail, still in pending mode.
            app.tap("Save");
            assertEquals("Saved Successfully", app.toast());
            // After saving, the jharkhand detail is on top with SiteVisitFlag still 1.
            assertEquals(1, app.top(com.app.jharkhand.ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
            // The request body holds the answers in its response array.
            JsonArray answers = JsonParser.parseString(sent.get(0)).getAsJsonObject().getAsJsonArray("response");
            assertEquals(5, answers.size());
            JsonObject first = answers.get(0).getAsJsonObject();
            // The first answer, from the No choice, is sent as 2, tagged with visit record 9202
            // and visit number 1.
            assertEquals(2, first.get("Value").getAsInt());
            assertEquals(9202, first.get("SiteRecordId").getAsInt());
            assertEquals(1, first.get("SiteVisitNo").getAsInt());
            // The fifth stored answer of record 9202 holds the typed observations.
            assertEquals("Extra floor built", StandInServer.store.where("answers", "SiteRecordId", 9202).get(4).get("Value").getAsString());
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
    }

    @Test
    public void detailOpensThePhotosTheScrutinyReportAndTheFlow() {
        // jhofficer's first pending occupancy row is proposal 9002, whose visit is 9202.
        AppDriver app = login("jhofficer", "jh2026").tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        app.top(com.app.jharkhand.ProposalDetailActivity.class);
        app.tap("Gallery");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        assertEquals(9002, photos.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(9202, photos.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("JH/2026/0201", photos.getIntent().getStringExtra("Proposalno"));
        assertTrue(app.screen(), app.screen().contains("Site Visit Photo"));
        app.back().top(com.app.jharkhand.ProposalDetailActivity.class);
        app.tap("Proposal Flow");
        // The flow screen gets MsgId as a string, not an int.
        assertEquals("9102", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));

        // A second login as officer1, whose first pending building permission row is opened.
        app = login("officer1", "pass123").tap("approvalchart").tapRow("list", 0);
        app.tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        assertNotNull(report.getIntent().getStringExtra("CheckListVal"));
        // The report gets a file URL on the app.server host under /UploadedFiles/.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").startsWith(System.getProperty("app.server") + "/UploadedFiles/"));
    }

    // ---- rules and branches ---------------------------------------------------------------

    @Test
    public void aPhonePermissionAlreadyHeldLeadsToKeralasOwnSplash() {
        // Granting the phone permission before start skips that request; the same splash still
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppDriver app = new AppDriver(null).start("KERALA");
        app.top(NewLoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("DTCP Officials"));
    }

    @Test
    public void districtListEmptyOrUnansweredShowsItsMessage() throws Exception {
        // The empty array keeps the JSON valid, since the old elements and closing bracket now
        // belong to the key unused; an empty district list shows the no data message.
        AppDriver app = startWithData("\"districts\": [", "\"districts\": [], \"unused\": [");
        assertTrue(app.screen(), app.screen().contains("Data not available"));

        // With no GetDistrictList operation the request gets no answer, and the screen shows its
        // connection message instead.
        StandInServer.Op districts = StandInServer.OPS.remove("GetDistrictList");
        try {
            app = new AppDriver(null).start("KERALA");
            assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
        } finally {
            StandInServer.OPS.put("GetDistrictList", districts);
        }
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() {
        // An empty username is refused with a toast, without a login request being made.
        AppDriver app = toLogin().type("editText3", "pass123").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Please Enter Username and Password...", app.toast());
        // officer2 with officer1's password is refused by the server.
        app.type("editText", "officer2").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
    }

    @Test
    public void searchTypedBeforeAnyListLoadedKeepsTheScreen() {
        AppDriver app = login("officer1", "pass123");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the list shows the no connection toast and loads no rows.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.tap("approvalchart").top(ProposalList.class);
        assertEquals("You don't have Internet connection.", app.toast());
        // Filtering with no loaded list leaves the screen open and still empty.
        app.type("inputSearch", "BP/2026/0108");
        app.top(ProposalList.class);
        assertFalse(app.screen(), app.screen().contains("row 0"));
    }

    @Test
    public void clearingTheSearchBringsBackTheCompletedListThatWasShown() {
        AppDriver app = login("officer1", "pass123").tap("Occupancy").tap("approvalchart").tap("Completed");
        // Clearing the search restores the tab that was showing, Completed, not the default
        // pending list.
        app.type("inputSearch", "BP/2026/0109").type("inputSearch", "");
        String s = app.screen();
        assertTrue(s, s.contains("row 0: Shankar Nagar | BP/2026/0109") && !s.contains("BP/2026/0102"));
        app.tapRow("list", 0);
        // The restored row still comes from the completed tab, so it passes flag 0.
        assertEquals(0, app.top(com.app.jharkhand.ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }
}
