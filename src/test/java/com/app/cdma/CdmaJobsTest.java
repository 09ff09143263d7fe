/*
 * Robolectric tests drive the CDMA build through AppDriver, from the ULB chooser through login,
 * dashboard, proposal lists, proposal detail, site visit and inspection form, out to the shared
 * gallery, upload, report and flow screens. Each test checks the rendered screen text, the intent
 * extras of the screen that opens, or the records StandInServer.store holds afterwards. Most tests
 * begin with login, which signs in behind the default ULB; detail builds on it to open one
 * proposal. Several tests change shared state in the middle of a flow, namely store records,
 * StandInServer.OPS entries or AppConstant.URLlink1; the OPS removals are put back in finally
 * blocks.
 */
package com.app.cdma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.server.StandInServer;
import stub.server.Store;

/**
 * The jobs of the CDMA build (AppCode "CDMA"), from its first screen, NewLoginActivity, against the
 * stand-in server. dtcp1 (PersonId 701) has the records of stubs/data/cdma.json.
 */
@RunWith(RobolectricTestRunner.class)
public class CdmaJobsTest {

    /** From the first screen to the dashboard, through the first district's first ULB. */
    static AppDriver login(String user, String password) {
        // top names the activity expected in front and returns it, so the chain fails early if the
        // app opened somewhere else.
        AppDriver app = new AppDriver(null).start("CDMA");
        app.top(NewLoginActivity.class);
        // Next, then Yes in the confirmation dialog, accepts the ULB the chooser shows first;
        // editText takes the user name and editText3 the password, as the empty-field test
        // confirms.
        app.tap("Next").tap("Yes").type("editText", user).type("editText3", password).tap("Login");
        app.top(DashBoard_new.class);
        return app;
    }

    /**
     * A null list stays on the tab a ring opens with, the pending (In Process) one; otherwise that
     * tab, such as "Completed", is tapped before the file number, so the result normally has
     * ProposalDetailActivity in front.
     */
    static AppDriver detail(String user, String password, String ring, String list, String fileNo) {
        AppDriver app = login(user, password).tap(ring);
        if (list != null) app.tap(list);
        return app.tap(fileNo);
    }

    /**
     * Depth-first, in child order, collects only EditTexts whose isShown is true, so fields inside
     * GONE or hidden parents are skipped; the inspection test relies on this order to match its
     * typed values to the visible inputs.
     */
    private static List<EditText> shownFields(View v, List<EditText> out) {
        if (v instanceof EditText && v.isShown()) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownFields(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Pre-order search that checks v itself before its children and returns the first instance of
     * cls, or null when the subtree has none; callers get the first Spinner or ImageView of the
     * question table this way.
     */
    private static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Splitting on the quoted literal with limit -1 keeps trailing empty pieces, so the piece
     * count minus one is the number of non-overlapping matches; for example "aXa" split on "a"
     * gives ["", "X", ""], so the result is 2, whereas without -1 a text ending in part would
     * count one too few.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void choosingAUlbSavesItAndTheLoginScreenShowsIt() {
        AppDriver app = new AppDriver(null).start("CDMA");
        app.top(NewLoginActivity.class);
        // Spinner values read as "<id: value>" in the screen text; spinner4 is the ULB spinner,
        // already filled for the first district.
        assertTrue(app.screen(), app.screen().contains("<spinner4: Raipur Municipal Corporation>"));
        // spinner3 is the district; choosing it refills spinner4, and the confirmation dialog
        // names the pair it will use.
        app.pick("spinner3", "Bilaspur").tap("Next");
        assertTrue(app.screen(), app.screen().contains("You have selected Bilaspur>>Bilaspur Municipal Corporation. Would you like to proceed further?"));
        LoginActivity login = app.tap("Yes").top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("Bilaspur>>Bilaspur Municipal Corporation"));
        // The confirmed choice is persisted in ULBPref (port and ulbCode) and copied into the
        // AppConstant statics that later requests read.
        assertEquals("8081", login.getSharedPreferences("ULBPref", Context.MODE_PRIVATE).getString("port", ""));
        assertEquals("1074", login.getSharedPreferences("ULBPref", Context.MODE_PRIVATE).getString("ulbCode", ""));
        assertEquals("1074", AppConstant.ULBCode);
        assertEquals(4, AppConstant.ORGID);
        // The service URL is built on the server address passed in the app.server system property.
        assertTrue(AppConstant.URLlink.startsWith(System.getProperty("app.server")));

        // Change ULB, then Cancel: the login screen keeps the saved choice.
        app.tap("Change ULB").top(NewLoginActivity.class);
        // Cancel on the chooser returns to LoginActivity without overwriting ULBPref, so the
        // earlier choice still shows.
        app.tap("Cancel").top(LoginActivity.class);
        assertEquals("1074", login.getSharedPreferences("ULBPref", Context.MODE_PRIVATE).getString("ulbCode", ""));
        assertTrue(app.screen(), app.screen().contains("Bilaspur>>Bilaspur Municipal Corporation"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordThenShowsTheCountsAndNotifications() {
        // No top check here: the chain goes straight from the chooser through the dialog to the
        // login form.
        AppDriver app = new AppDriver(null).start("CDMA").tap("Next").tap("Yes");
        // With only the user name typed, Login is refused before any server check and the screen
        // stays put.
        app.type("editText", "officer1").tap("Login").top(LoginActivity.class);
        assertEquals("Please Enter Username and Password...", app.toast());
        // editText keeps "officer1" from the previous step, so only the password is wrong this
        // time.
        app.type("editText3", "wrong").tap("Login").top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());

        DashBoard_new dash = app.type("editText3", "pass123").tap("Login").top(DashBoard_new.class);
        // officer1: Building Permission (3/0) 0 approved, 3 in process; Occupancy (3/2) 1 and 1.
        assertEquals("Total: 3", ((android.widget.TextView) dash.findViewById(R.id.textView33)).getText().toString());
        assertEquals("3", ((android.widget.TextView) dash.findViewById(R.id.bldper_dueforsitevisit)).getText().toString());
        assertEquals("Total: 2", ((android.widget.TextView) dash.findViewById(R.id.textView34)).getText().toString());
        assertEquals("1", ((android.widget.TextView) dash.findViewById(R.id.occu_completed)).getText().toString());
        // Besides the counts, the dashboard stores InProcessPlan in PlinthPrefs and the signed-in
        // PersonID in targetPrefs for later screens.
        assertEquals(1, dash.getSharedPreferences("PlinthPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
        assertEquals(101, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        // Notifications are list rows, read as "row N: text" in the screen.
        String screen = app.screen();
        assertTrue(screen, screen.contains("row 0: Site visit due for BP/2026/0101"));
        assertTrue(screen, screen.contains("row 1: Proposal BP/2026/0102 assigned to you"));
        assertFalse(screen, screen.contains("No new notifications"));
    }

    @Test
    public void aPersonWithoutNotificationsSeesTheNoNotificationLine() {
        AppDriver app = login("dtcp1", "dtcp701");
        String screen = app.screen();
        assertTrue(screen, screen.contains("No new notifications"));
        // dtcp1: Building Permission 2 approved + 1 in process, Occupancy 0 + 2.
        assertTrue(screen, screen.contains("Total: 3") && screen.contains("Total: 2"));
    }

    @Test
    public void aNewVersionOnTheServerStopsAtTheUpdateDialog() throws Exception {
        // Reflection reaches Store's private data field so the settings record can be edited in
        // place before the next version check.
        AppDriver app = new AppDriver(null).start("CDMA").tap("Next").tap("Yes");
        java.lang.reflect.Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(StandInServer.store)).getAsJsonObject("settings").addProperty("version", "2.0.0");

        // Returning to the chooser makes it compare versions again and meet the newer server
        // version.
        app.tap("Change ULB").top(NewLoginActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("A New Update is Available"));
        // The update dialog stops the chooser, so the district spinner is never filled.
        assertFalse(screen, screen.contains("<spinner3: Raipur>"));
        app.tap("Update");
        // The last Intent in app.external carries the market link built from the CDMA package
        // name.
        assertEquals("market://details?id=com.example.autodcrofficial_cdma", app.external.get(app.external.size() - 1).getDataString());
    }

    @Test
    public void logoutClearsTheSavedLoginAndBackAsksBeforeClosing() {
        AppDriver app = new AppDriver(null).start("CDMA").tap("Next").tap("Yes");
        // Remember me sets saveLogin in loginPrefs at Login.
        app.type("editText", "officer1").type("editText3", "pass123").tap("Remember me").tap("Login").top(DashBoard_new.class);
        assertTrue(app.top().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getBoolean("saveLogin", false));

        // Back on the dashboard asks before closing; No keeps the dashboard.
        app.back();
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        app.tap("No").top(DashBoard_new.class);
        // Yes lands on LoginActivity with the user name filled in from the saved login.
        app.back().tap("Yes").top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("[editText: officer1]"));

        // Only Login is tapped, so the saved login supplies the password as well.
        app.tap("Login").top(DashBoard_new.class);
        // Logout clears saveLogin, and the user field shows its hint text again.
        LoginActivity login = app.menu("action_logout").top(LoginActivity.class);
        assertFalse(login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getBoolean("saveLogin", false));
        assertTrue(app.screen(), app.screen().contains("[editText: (User Name)]"));
    }

    @Test
    public void theRingsOpenThePendingAndCompletedListsOfTheirType() {
        AppDriver app = login("dtcp1", "dtcp701").tap("Building Permission");
        // The null check keeps screen empty when ProposalList is not in front.
        String screen = app.top(ProposalList.class) != null ? app.screen() : "";
        assertTrue(screen, screen.contains("APPLICATION - Building Permission") && screen.contains("[Total:1]") && screen.contains("DTCP/BP/7005"));
        screen = app.tap("Completed").screen();
        assertTrue(screen, screen.contains("[Total:2]") && screen.contains("DTCP/BP/7001") && screen.contains("DTCP/BP/7002"));
        assertFalse(screen, screen.contains("DTCP/BP/7005"));
        // Back from the Completed tab returns straight to the dashboard, so the tab switches the
        // list inside ProposalList rather than opening a screen.
        app.back().top(DashBoard_new.class);

        screen = app.tap("Occupancy").screen();
        assertTrue(screen, screen.contains("APPLICATION - Occupancy") && screen.contains("DTCP/OC/7003") && screen.contains("DTCP/OC/7004"));
        screen = app.tap("Completed").screen();
        assertTrue(screen, screen.contains("No proposal found"));
        // Switching back to In Process before tapping the row gives SiteVisitFlag 1, the
        // pending-list value; rows opened from Completed carry 0.
        app.tap("In Process").tap("DTCP/OC/7004").top(ProposalDetailActivity.class);
        assertEquals(1, app.top().getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void searchingAFullFileNumberLeavesThatRowWhichOpensItsDetail() {
        AppDriver app = login("dtcp1", "dtcp701").tap("Building Permission").tap("Completed");
        // A partial number keeps every row shown.
        app.type("inputSearch", "DTCP/BP/70");
        assertTrue(app.screen(), app.screen().contains("DTCP/BP/7001") && app.screen().contains("DTCP/BP/7002"));
        // A lower-case full number still matches, so the search ignores case and leaves a single
        // row.
        String screen = app.type("inputSearch", "dtcp/bp/7002").screen();
        assertTrue(screen, screen.contains("row 0: Kothapet | DTCP/BP/7002") && !screen.contains("row 1:"));
        // Row 0 of the filtered list opens 7002 even though row 0 was 7001 before filtering, so a
        // tap maps to the filtered item.
        ProposalDetailActivity detail = app.tapRow("list", 0).top(ProposalDetailActivity.class);
        assertEquals(7002, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(0, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        assertTrue(app.screen(), app.screen().contains("Kothapet"));
    }

    @Test
    public void theDetailShowsTheProposalAndWhatItsVisitsAllow() {
        // Pending, visit planned (01-01-1900): only Plan Visit, with the due date.
        AppDriver app = detail("dtcp1", "dtcp701", "Building Permission", null, "DTCP/BP/7005");
        String screen = app.top(ProposalDetailActivity.class) != null ? app.screen() : "";
        assertTrue(screen, screen.contains("Proposal Details - Building Permission") && screen.contains("DTCP/BP/7005")
                && screen.contains("Padma Latha") && screen.contains("9848000005") && screen.contains("Plot 3, Kukatpally")
                && screen.contains("10/12/2026") && screen.contains("[Plan Visit]") && screen.contains("[Report]"));
        // None of these buttons shows while the only visit is still a plan.
        assertFalse(screen, screen.contains("[Gallery]") || screen.contains("[Inspection]") || screen.contains("[Site Visits]")
                || screen.contains("[ Permit ]"));
        app.back().top(ProposalList.class);

        // Completed with one visit: its date, inspection and gallery.
        screen = app.tap("Completed").tap("DTCP/BP/7002").screen();
        assertTrue(screen, screen.contains("17/11/2026") && screen.contains("[Inspection]") && screen.contains("[Gallery]"));
        assertFalse(screen, screen.contains("[Plan Visit]") || screen.contains("[Site Visits]"));
        // A blank road hides its row.
        assertEquals(View.GONE, app.top().findViewById(R.id.layroad).getVisibility());
    }

    @Test
    public void aProposalWithoutAVisitRowRefusesThePlanAndInspectionButtons() {
        // officer1's BP/2026/0101 has no site-visit row, so both buttons are refused with a toast
        // and the detail stays in front.
        AppDriver app = detail("officer1", "pass123", "Building Permission", null, "BP/2026/0101");
        app.tap("Plan Visit").top(ProposalDetailActivity.class);
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.tap("Inspection").top(ProposalDetailActivity.class);
        assertEquals("Please save Site Visit...", app.toast());
    }

    @Test
    public void anEmptyCompletedListShowsATotalOfZero() {
        AppDriver app = login("dtcp1", "dtcp701").tap("Occupancy");
        // The Total label counts the tab being shown: 2 on In Process, then 0 on the empty
        // Completed tab.
        assertTrue(app.screen(), app.screen().contains("[Total:2]"));
        String screen = app.tap("Completed").screen();
        assertTrue(screen, screen.contains("No proposal found") && screen.contains("[Total:0]"));
    }

    @Test
    public void anOccupancyProposalShowsItsPermitProposalOnThePermitTab() {
        AppDriver app = detail("dtcp1", "dtcp701", "Occupancy", null, "DTCP/OC/7003");
        String screen = app.screen();
        assertTrue(screen, screen.contains("Proposal Details - Occupancy") && screen.contains("DTCP/OC/7003") && screen.contains("[ Permit ]"));
        // The Permit tab swaps in the permit proposal, DTCP/BP/7001 with its own date and Report,
        // and hides the occupancy file number.
        screen = app.tap("Permit").screen();
        assertTrue(screen, screen.contains("DTCP/BP/7001") && screen.contains("02/12/2026") && screen.contains("[Report]"));
        assertFalse(screen, screen.contains("DTCP/OC/7003"));
        // Tapping the Occupancy tab brings the proposal's own facts and Plan Visit back.
        screen = app.tap("Occupancy").screen();
        assertTrue(screen, screen.contains("DTCP/OC/7003") && screen.contains("[Plan Visit]"));

        // Without a previous proposal there are no tabs.
        screen = app.back().tap("DTCP/OC/7004").screen();
        assertTrue(screen, screen.contains("DTCP/OC/7004"));
        assertFalse(screen, screen.contains("[ Permit ]"));
    }

    @Test
    public void planningAVisitRecordsItAndOpensTheInspectionForm() {
        // Plan Visit passes FileNo and Proposalid (lower-case id) to SiteVisitActivity.
        AppDriver app = detail("dtcp1", "dtcp701", "Building Permission", null, "DTCP/BP/7005").tap("Plan Visit");
        SiteVisitActivity visit = app.top(SiteVisitActivity.class);
        assertEquals("DTCP/BP/7005", visit.getIntent().getStringExtra("FileNo"));
        assertEquals(7005, visit.getIntent().getIntExtra("Proposalid", 0));
        String screen = app.screen();
        assertTrue(screen, screen.contains("Padma Latha") && screen.contains("10/12/2026") && screen.contains("[ Postpone ]"));

        // Edit Remark keeps the due date, even after a postpone to another date was cancelled;
        // the new remark shows when the screen is opened again.
        app.tap("Postpone").type("postedt_sitevisitdate", "31/12/2026").tap("sendPostpondCancel");
        // Edit Remark reuses the same dialog fields, postedt_remark and sendPostpond.
        app.tap("Edit Remark").type("postedt_remark", "Owner to show the setbacks").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        // Visit 7106 is the planned visit of DTCP/BP/7005.
        assertEquals("Owner to show the setbacks", StandInServer.store.first("siteVisits", "ID", 7106).get("Remarks").getAsString());
        // The expected due date is the store's own rendering of a fixed instant, so the comparison
        // does not depend on the store's date format.
        assertEquals("the due date is kept", Store.date(1796841000000L), StandInServer.store.first("siteVisits", "ID", 7106).get("DueDate").getAsString());
        app.back().tap("Plan Visit").top(SiteVisitActivity.class);
        assertTrue(app.screen(), app.screen().contains("Owner to show the setbacks") && app.screen().contains("10/12/2026"));

        // Visit Now followed by Submit with no remark is refused and stays on SiteVisitActivity.
        app.tap("Visit Now").tap("Submit").top(SiteVisitActivity.class);
        assertEquals("Please enter remark", app.toast());
        // The visit date field is prefilled with today's date in dd/MM/yyyy.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertTrue(app.screen(), app.screen().contains("[edt_sitevisitdate: " + today + "]"));
        // Once a remark is given, Submit records the visit and moves on to the inspection form for
        // the same proposal.
        app.type("edt_remark", "Foundation laid as per plan").tap("Submit");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals("Site Visit Planned...", app.toast());
        assertEquals(7005, form.getIntent().getIntExtra("Proposalid", 0));
        assertTrue(app.screen(), app.screen().contains("Q. Stage of construction"));

        JsonObject v = StandInServer.store.first("siteVisits", "ID", 7106);
        assertEquals("Foundation laid as per plan", v.get("Remarks").getAsString());
        // VisitedOn is turned back into millis and reformatted so that only the day is compared,
        // not the time of day.
        assertEquals(today, new SimpleDateFormat("dd/MM/yyyy").format(new Date(Store.millis(v.get("VisitedOn").getAsString()))));
        // TargetID is dtcp1's PersonId, the one saved at login.
        assertEquals(701, v.get("TargetID").getAsInt());
    }

    @Test
    public void theVisitListOpensEachVisitsChecklistOnceAndItsPhotos() {
        // This visit list comes from a Completed proposal with two visits.
        AppDriver app = detail("dtcp1", "dtcp701", "Building Permission", "Completed", "DTCP/BP/7001").tap("Site Visits");
        String screen = app.top(SiteVisitListActivity.class) != null ? app.screen() : "";
        // Rows are newest first, as "row N: day month | year | remark".
        assertTrue(screen, screen.contains("row 0: 02 Dec | 2026 | Construction as per plan") && screen.contains("row 1: 17 Nov | 2026 | Foundation checked"));
        assertFalse(screen, screen.contains("Add site visit"));

        // The screen is read before the top check, so it is the checklist's screen that gets
        // counted.
        screen = app.tap("Checklist").screen();
        app.top(InspectionFormActivity.class);
        // Two visits, yet each question once, and no Save on a completed proposal.
        assertEquals(screen, 1, count(screen, "Q. Stage of construction"));
        assertFalse(screen, screen.contains("[ Save ]"));
        app.back().top(SiteVisitListActivity.class);

        // Row 1 is the older visit (7101); its Gallery button passes that visit's ID, a dd-MM-yyyy
        // date and its remark.
        UploadedImageListActivity photos = app.tapInRow("listView", 1, "Gallery").top(UploadedImageListActivity.class);
        assertEquals(7001, photos.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(7101, photos.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("17-11-2026", photos.getIntent().getStringExtra("SiteVisitDate"));
        assertEquals("Foundation checked", photos.getIntent().getStringExtra("Remark"));
        assertEquals("DTCP/BP/7001", photos.getIntent().getStringExtra("Proposalno"));
        // Back from the gallery lands on the proposal detail rather than the visit list, still for
        // proposal 7001.
        app.back().top(ProposalDetailActivity.class);
        assertEquals(7001, app.top().getIntent().getIntExtra("ProposalID", 0));
    }

    @Test
    public void theInspectionFormRefusesBlankAnswersAndSavesAFilledForm() {
        // DTCP/OC/7004 is pending and its visit is 7105, the SiteRecordId the answers are saved
        // under.
        AppDriver app = detail("dtcp1", "dtcp701", "Occupancy", null, "DTCP/OC/7004").tap("Inspection");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertTrue(app.screen(), app.screen().contains("DTCP/OC/7004") && app.screen().contains("[ Save ]"));
        app.tap("Save").top(InspectionFormActivity.class);
        assertEquals("Please fill all site visit questions...", app.toast());
        // A refused Save writes no answer rows.
        assertTrue(StandInServer.store.where("answers", "SiteRecordId", 7105).isEmpty());

        // linearLayout2 holds the question rows that the helpers walk.
        View table = form.findViewById(R.id.linearLayout2);
        // Yes answers the radio question and the first spinner takes index 2; settle follows so
        // that the collected fields reflect these answers.
        app.tap("Yes");
        first(table, Spinner.class).setSelection(2);
        app.settle();
        List<EditText> fields = shownFields(table, new ArrayList<>());
        // Remark of Q2, remark of Q3, then value and remark of Q4, Q5, Q6.
        String[] typed = {"Matches plan", "", "3", "", "4.5", "", "Occupied", "Looks fine"};
        // Empty strings leave those remarks blank; for example the third entry, "3", lands in the
        // value field of Q4 and "Looks fine" in the remark of Q6.
        for (int i = 0; i < typed.length; i++) fields.get(i).setText(typed[i]);
        // A saved form returns to the proposal's detail, still in pending mode.
        assertEquals(1, app.tap("Save").top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        assertEquals("Saved Successfully", app.toast());

        // The Yes radio is saved as value "1" and spinner index 2 as value "2".
        assertEquals("1", answer(7105, 2).get("Value").getAsString());
        assertEquals("Matches plan", answer(7105, 2).get("Remarks").getAsString());
        assertEquals("2", answer(7105, 3).get("Value").getAsString());
        assertEquals("3", answer(7105, 4).get("Value").getAsString());
        assertEquals("4.5", answer(7105, 5).get("Value").getAsString());
        assertEquals("Looks fine", answer(7105, 6).get("Remarks").getAsString());

        // Opened again, the form shows what was saved.
        String screen = app.tap("Inspection").screen();
        // Reopened, the saved answers show as a ticked radio, a spinner showing Plinth and a field
        // holding Occupied, read with empty ids.
        assertTrue(screen, screen.contains("(x) Yes") && screen.contains("<: Plinth>") && screen.contains("[: Occupied]"));
    }

    /**
     * Scans the answers saved for a visit (SiteRecordId) for the one whose SiteVisitID field
     * equals the question id; if none matches it throws AssertionError, so the test fails with the
     * question number instead of a NullPointerException.
     */
    private static JsonObject answer(int visit, int question) {
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", visit)) {
            if (a.get("SiteVisitID").getAsInt() == question) return a;
        }
        throw new AssertionError("No answer to question " + question);
    }

    @Test
    public void aQuestionsAttachmentIconOpensTheUploadForThatQuestion() {
        AppDriver app = detail("dtcp1", "dtcp701", "Occupancy", null, "DTCP/OC/7004").tap("Inspection");
        Activity form = app.top(InspectionFormActivity.class);
        // The first ImageView in the table is the attachment icon of the first question; it is
        // clicked directly and settle lets the upload screen open.
        ImageView icon = first(form.findViewById(R.id.linearLayout2), ImageView.class);
        icon.performClick();
        app.settle();
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals(7105, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(7004, upload.getIntExtra("ProposalID", 0));
        assertEquals(701, upload.getIntExtra("PersonID", 0));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
        // The upload gets the question's text and RecordSubType along with the visit, proposal and
        // person ids.
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
    }

    @Test
    public void theGalleryReportAndFlowButtonsOpenTheSharedScreensWithTheProposalsFacts() {
        AppDriver app = detail("dtcp1", "dtcp701", "Building Permission", "Completed", "DTCP/BP/7002");
        // Gallery from the detail uses the proposal's visit 7103 and that visit's date and remark.
        UploadedImageListActivity photos = app.tap("Gallery").top(UploadedImageListActivity.class);
        assertEquals(7002, photos.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(7103, photos.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("17-11-2026", photos.getIntent().getStringExtra("SiteVisitDate"));
        assertEquals("Setbacks verified", photos.getIntent().getStringExtra("Remark"));
        assertEquals("DTCP/BP/7002", photos.getIntent().getStringExtra("Proposalno"));
        assertTrue(app.screen(), app.screen().contains("DTCP Officials"));
        app.back().top(ProposalDetailActivity.class);

        Intent report = app.tap("Report").top(ScrutinyReportActivity.class).getIntent();
        // Only the endings are checked, so the server prefix in each report link does not matter.
        assertTrue(report.getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-7002.pdf"));
        assertTrue(report.getStringExtra("FireReportVal").endsWith("/UploadedFiles/Failed-7002.pdf"));
        assertTrue(report.getStringExtra("PlotAreaVal").endsWith("/UploadedFiles/Plot-7002.pdf"));
        assertTrue(report.getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-7002.pdf"));
        app.back().top(ProposalDetailActivity.class);

        app.tap("Proposal Flow").top(ProposalFlowActivity.class);
        assertEquals("7502", app.top().getIntent().getStringExtra("MsgId"));
    }

    @Test
    public void aFailedReplyShowsTheConnectionMessage() {
        // With GetDistrictList removed the chooser's first request fails; finally puts the op back
        // so that the rest of this test and later tests can load districts.
        StandInServer.Op districts = StandInServer.OPS.remove("GetDistrictList");
        try {
            AppDriver app = new AppDriver(null).start("CDMA");
            assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
        } finally {
            StandInServer.OPS.put("GetDistrictList", districts);
        }

        AppDriver app = detail("dtcp1", "dtcp701", "Building Permission", "Completed", "DTCP/BP/7001");
        // The op is removed only after the detail has loaded, so only the visit list's request
        // fails.
        StandInServer.Op visits = StandInServer.OPS.remove("GetSiteVisitsList");
        try {
            // The screen is read before the top check, and it must show the connection message
            // instead of the list.
            String screen = app.tap("Site Visits").screen();
            app.top(SiteVisitListActivity.class);
            assertTrue(screen, screen.contains("Application is taking some time in connecting."));
            assertFalse(screen, screen.contains("PMC"));
        } finally {
            StandInServer.OPS.put("GetSiteVisitsList", visits);
        }
    }

    @Test
    public void aPendingRowKeepsItsFlagWhenTheCompletedListFailsToLoad() {
        AppDriver app = login("dtcp1", "dtcp701").tap("Building Permission");
        // Pointing URLlink1 at an unreachable local endpoint makes the Completed load fail; Ok
        // dismisses the error, and the URL is restored before the row is tapped.
        String server = AppConstant.URLlink1;
        AppConstant.URLlink1 = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        app.tap("Completed").tap("Ok");
        AppConstant.URLlink1 = server;
        app.tap("DTCP/BP/7005");
        // The pending row still opens with SiteVisitFlag 1 after the failed tab switch.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void thePermitTabShowsThePermitsRoad() {
        AppDriver app = detail("dtcp1", "dtcp701", "Occupancy", null, "DTCP/OC/7003").tap("Permit");
        assertTrue(app.screen(), app.screen().contains("DTCP/BP/7001"));
        // Unlike the blank road of DTCP/BP/7002, the permit's road row is visible.
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.layroad).getVisibility());
    }

    @Test
    public void aClearedSearchReloadsTheCompletedListItWasShowing() {
        AppDriver app = login("dtcp1", "dtcp701");
        app.tap("Building Permission").tap("Completed");
        // Clearing the search reloads the tab that was showing, Completed, so 7005 from the
        // pending tab does not come back.
        String screen = app.type("inputSearch", "dtcp/bp/7002").type("inputSearch", "").screen();
        assertTrue(screen, screen.contains("[Total:2]") && screen.contains("DTCP/BP/7001") && !screen.contains("DTCP/BP/7005"));
    }

    private static JsonObject combo(int id, String text, String options, String dependentOn, String dependentOnMe) {
        JsonObject q = new JsonObject();
        q.addProperty("MasterCheckListId", id);
        q.addProperty("Code", "C" + id);
        q.addProperty("ControlType", "Combo");
        q.addProperty("Question", text);
        q.addProperty("OptionValues", options);
        q.addProperty("ParentID", 0);
        q.addProperty("Value", "");
        q.addProperty("RecordSubType", 0);
        q.addProperty("DependentOn", dependentOn);
        q.addProperty("DependentOnMe", dependentOnMe);
        q.addProperty("ServicePath", dependentOn.isEmpty() ? "" : "AutoDCR.AppService/AppJSONService.svc/GetDependentOptions/" + id + "/@ParentID");
        q.addProperty("Remarks", "");
        q.addProperty("RefID", 0);
        q.addProperty("Visible", 1);
        q.addProperty("OnGround", "");
        q.addProperty("RegExp", "");
        // Matches the ULBCode the chain test gives proposal 7004.
        q.addProperty("ULBCode", "CDCHAIN");
        return q;
    }

    /**
     * One checklistOptions row: the choices offered to a question when its parent question holds
     * the value parent.
     */
    private static JsonObject option(int question, String parent, String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("MasterCheckListId", question);
        o.addProperty("ParentValue", parent);
        o.addProperty("Text", text);
        o.addProperty("Value", value);
        return o;
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        // Zone -> Ward -> Street: the ward's options come from the server for the chosen zone,
        // and the street's from the server for the chosen ward.
        AppDriver app = login("dtcp1", "dtcp701");
        StandInServer.store.first("proposals", "ProposalId", 7004).addProperty("ULBCode", "CDCHAIN");
        // Ward and Street carry only a Select entry in their own option strings, so their real
        // choices can come only from the checklistOptions rows.
        StandInServer.store.all("checklist").add(combo(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902"));
        StandInServer.store.all("checklist").add(combo(902, "Ward", "|Select$|-1##N", "Q901", "Q903"));
        StandInServer.store.all("checklist").add(combo(903, "Street", "|Select$|-1##N", "Q902", ""));
        // Ward's rows sit under parent value 1; Street has rows under each ward value (11 and 12)
        // and under -1, so it always has a Select row to show.
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
        app.tap("Occupancy").tap("DTCP/OC/7004").tap("Inspection");
        // Choosing Ward 2 must reload Street from value 12, which offers Cart Road (121), before
        // Save.
        app.pick("Zone", "North").pick("Ward", "Ward 2").pick("Street", "Cart Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // The saved values are the option values 12 and 121, not the option texts.
        assertEquals("12", answer(7105, 902).get("Value").getAsString());
        assertEquals("121", answer(7105, 903).get("Value").getAsString());
    }
}
