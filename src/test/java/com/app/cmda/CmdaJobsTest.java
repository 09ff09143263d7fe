/*
 * Drives the build started with app code CMDA under Robolectric through AppDriver. It covers
 * login, dashboard tiles, proposal lists, a proposal's detail, the inspection forms, PDF
 * attachments and the version check. After each save it reads StandInServer.store back to see what
 * was written. The helpers build on each other: login reaches the dashboard, detail goes on to one
 * proposal's screen, and record and answer read stored rows. Server failure is produced either by
 * pointing an AppConstant URL at loopback port 1 or by removing an Op from StandInServer.OPS and
 * restoring it in finally. Some tests add checklist rows to the store before opening a form.
 */
package com.app.cmda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TableLayout;

import com.app.autodcrofficial.ImageUploadActivity_Rest;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stub.server.StandInServer;
import stub.server.Store;

/**
 * The jobs of the CMDA build (AppCode "CMDA"), from its first screen, against the stand-in. The
 * seeded officer cmdaofficer (PersonId 1601) has proposals of all nine types (stubs/data/cmda.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CmdaJobsTest {

    /**
     * Starts the CMDA build and logs in as the seeded officer, leaving the driver on the
     * dashboard.
     */
    private AppDriver login() {
        return new AppDriver(null).start("CMDA").type("editText", "cmdaofficer").type("editText3", "cmda2026").tap("Login");
    }

    /** Logged in, the proposal's detail opened from its tile (pending list, or completed). */
    private AppDriver detail(String tile, boolean completed, String fileNo) {
        AppDriver app = login().tap(tile);
        // With completed set, the Completed tab is tapped first, so fileNo is looked up in the
        // completed list rather than the pending one.
        if (completed) app.tap("Completed");
        return app.tap(fileNo);
    }

    private static JsonObject record(String kind, String field, Object value) {
        // Returns the first record of the given kind whose field equals value. Tests use
        // assertNull on the result to mean no such record exists.
        return StandInServer.store.first(kind, field, value);
    }

    /**
     * Depth-first search, in child index order, for the first ImageView that has a click listener.
     * It returns null when the tree holds none, so a caller that clicks the result relies on one
     * being there.
     */
    private static View clickableImageIn(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickableImageIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startShowsTheLoginAndTheVersionCheckOffersAnUpdateOnlyOnAMismatch() throws Exception {
        AppDriver app = new AppDriver(null).start("CMDA");
        app.top(LoginActivity.class);
        assertFalse(app.screen(), app.screen().contains("A New Update is Available"));
        // No reply (server unreachable): the login stays, without the dialog (it used to crash).
        AppConstant.URL_VERSIONCHECK = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        // launch re-creates LoginActivity, so its version check runs again against the changed
        // URL_VERSIONCHECK.
        app.launch(LoginActivity.class, null);
        assertFalse(app.screen(), app.screen().contains("A New Update is Available"));

        // A server whose current version is another one.
        Path dir = Files.createTempDirectory("standin");
        String seed = new String(Files.readAllBytes(Paths.get("stubs/standin-data.json")), StandardCharsets.UTF_8);
        // The seed file is copied to a temp directory with the literal version text replaced.
        // String.replace leaves the copy unchanged if the seed spells the version any other way.
        // The standin.data property points the next start at the copy.
        Files.write(dir.resolve("standin-data.json"), seed.replace("\"version\": \"1.0.0\"", "\"version\": \"1.1.0\"").getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", dir.resolve("standin-data.json").toString());
        try {
            app = new AppDriver(null).start("CMDA");
        } finally {
            // The property is cleared in finally right after the start, so later starts go back to
            // the default seed even if start throws.
            System.clearProperty("standin.data");
        }
        assertTrue(app.screen(), app.screen().contains("A New Update is Available"));
        app.tap("Cancel");
        // Cancel on the update dialog must leave the login; the check only requires that the top
        // activity is not LoginActivity.
        assertFalse(app.top() instanceof LoginActivity);
    }

    @Test
    public void loginChecksItsFieldsAndOpensTheDashboardWithTheCountsOfEachType() {
        AppDriver app = new AppDriver(null).start("CMDA").tap("Login");
        // Login with both fields empty gives the empty-field toast. A wrong password then keeps
        // the login screen with the invalid-credentials toast.
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText", "cmdaofficer").type("editText3", "wrong").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());

        app.type("editText3", "cmda2026").tap("Login");
        GridDashBoard dash = app.top(GridDashBoard.class);
        // cmdaofficer: Planning Permission 2 pending + 1 completed, CC 3 + 1, Enforcement 2 + 0.
        assertEquals("2", ((android.widget.TextView) dash.findViewById(R.id.plnper_dueforsitevisit)).getText().toString());
        assertEquals("1", ((android.widget.TextView) dash.findViewById(R.id.plnper_completed)).getText().toString());
        assertEquals("3", ((android.widget.TextView) dash.findViewById(R.id.CC_dueforsitevisit)).getText().toString());
        // Enforcement's count is read from EnforcementPrefs rather than from a view, using 0 as
        // the default.
        assertEquals(2, dash.getSharedPreferences("EnforcementPrefs", Context.MODE_PRIVATE).getInt("TotalPlan", 0));
        assertTrue(app.screen(), app.screen().contains("Reclassification"));
        // The dashboard stores the logged-in PersonId, 1601 for the seeded officer, in
        // targetPrefs.
        assertEquals(1601, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
    }

    @Test
    public void rememberedLoginLogsInByItselfUntilLogout() {
        AppDriver app = new AppDriver(null).start("CMDA").type("editText", "cmdaofficer").type("editText3", "cmda2026")
                .tap("Remember me").tap("Login");
        app.top(GridDashBoard.class);
        // Closing the dashboard opens the login, which logs in again with the saved user.
        app.back().tap("Yes");
        app.top(GridDashBoard.class);
        // Logout through the action_logout menu item returns to the login with the password field
        // empty, so the remembered login no longer fills it in.
        app.menu("action_logout");
        app.top(LoginActivity.class);
        assertEquals("", ((android.widget.EditText) app.top().findViewById(R.id.editText3)).getText().toString());
    }

    @Test
    public void dashboardOfAUserWithoutProposalsSaysSoAndGoesBackToTheLogin() {
        AppDriver app = new AppDriver(null).start("CMDA").type("editText", "cmdatrainee").type("editText3", "trainee2026").tap("Login");
        app.top(GridDashBoard.class);
        // A user with no proposals gets a dialog on the dashboard, and its Ok goes back to the
        // login.
        assertTrue(app.screen(), app.screen().contains("Site Inspection proposals not assinged to this login."));
        app.tap("Ok");
        app.top(LoginActivity.class);
    }

    @Test
    public void proposalListsShowPendingAndCompletedAndTheSearchKeepsTheExactFileNo() {
        AppDriver app = login().tap("PlanningPermission");
        app.top(ProposalList.class);
        // [Total:n] is the count shown in the list header.
        assertTrue(app.screen(), app.screen().contains("[Total:2]"));
        assertTrue(app.screen(), app.screen().contains("PPA/1601/2026") && app.screen().contains("PPA/1602/2026"));
        app.tap("Completed");
        assertTrue(app.screen(), app.screen().contains("[Total:1]") && app.screen().contains("PPA/1603/2026"));
        // Clearing a search of the completed list brings the completed list back, not the pending one.
        app.type("inputSearch", "PPA/1603/2026").type("inputSearch", "");
        assertTrue(app.screen(), app.screen().contains("[Total:1]") && !app.screen().contains("PPA/1601/2026"));
        // The search is typed in lower case and must still match the row while hiding the other
        // pending one. Opening the first row passes ProposalID 1602 and SiteVisitFlag 1, the value
        // that marks pending mode.
        app.tap("Pending").type("inputSearch", "ppa/1602/2026");
        assertFalse(app.screen(), app.screen().contains("PPA/1601/2026"));
        app.tapRow("list", 0);
        assertEquals(1602, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, app.top().getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void proposalListWithoutAReplyShowsTheErrorDialog() {
        AppDriver app = login();
        // URLlink1 is changed only after login, so the dashboard is already open when the tile's
        // list load fails and the connection-delay dialog appears.
        AppConstant.URLlink1 = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        app.tap("PlanningPermission");
        assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
    }

    @Test
    public void proposalDetailShowsTheVisitAndOffersWhatItsStateAllows() {
        // Pending, visited: due and visit dates, the inspection form, no site-visit list.
        AppDriver app = detail("PlanningPermission", false, "PPA/1602/2026");
        String s = app.screen();
        assertTrue(s, s.contains("PPA/1602/2026") && s.contains("Priya Venkatesh") && s.contains("16/11/2026") && s.contains("17/11/2026"));
        assertTrue(s, s.contains("[Inspection Form]") && s.contains("[Scanned Documents]") && !s.contains("[Site Visits]") && !s.contains("[Plan Visit]"));
        // Pending, not visited yet (1 Jan 1900): only planning the visit.
        app.back().tap("PPA/1601/2026");
        s = app.screen();
        assertTrue(s, s.contains("[Plan Visit]") && !s.contains("[Inspection Form]") && !s.contains("[Gallery]"));
        // Completed with two visits: only the site-visit list.
        app = detail("CompilationCertificate", true, "CC/1606/2026");
        s = app.screen();
        assertTrue(s, s.contains("[Site Visits]") && !s.contains("[Inspection Form]") && !s.contains("[Gallery]") && !s.contains("[Plan Visit]"));
    }

    @Test
    public void permitTabShowsThePreviousProposalAndOccupancyComesBack() {
        // The Permit tab shows the earlier planning proposal linked to this CC together with its
        // status. Occupancy switches back to the CC's own data.
        AppDriver app = detail("CompilationCertificate", false, "CC/1604/2026").tap("Permit");
        assertTrue(app.screen(), app.screen().contains("PPA/1603/2026") && app.screen().contains("Approved"));
        app.tap("Occupancy");
        assertTrue(app.screen(), app.screen().contains("CC/1604/2026"));
    }

    @Test
    public void planVisitRecordsTheVisitAndTheDetailThenOffersTheInspection() {
        AppDriver app = detail("PlanningPermission", false, "PPA/1601/2026").tap("Plan Visit");
        app.top(SiteVisitActivity.class);
        // Edit Remark keeps the due date, even after a cancelled postpone to another date; the new
        // remark shows when the screen is opened again.
        app.tap("Postpone").type("postedt_sitevisitdate", "30/12/2026").tap("sendPostpondCancel");
        app.tap("Edit Remark").type("postedt_remark", "Owner to show the setbacks").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        // The remark and the due date are read back from the siteVisits record with ID 1601, the
        // same number as the proposal's.
        assertEquals("Owner to show the setbacks", record("siteVisits", "ID", 1601).get("Remarks").getAsString());
        assertEquals(Store.date(1797445800000L), record("siteVisits", "ID", 1601).get("DueDate").getAsString()); // 17 Dec 2026, IST midnight
        app.back().tap("Plan Visit").top(SiteVisitActivity.class);
        assertTrue(app.screen(), app.screen().contains("Owner to show the setbacks") && app.screen().contains("17/12/2026") && !app.screen().contains("30/12/2026"));
        // Visit Now with an empty remark is refused by a toast. A filled remark is posted,
        // replacing the one set by Edit Remark, and the app returns to the detail, which now
        // offers the inspection form.
        app.tap("Visit Now").type("edt_remark", "").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Boundary walls in place").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());
        app.top(ProposalDetailActivity.class);
        assertTrue(app.screen(), app.screen().contains("[Inspection Form]") && !app.screen().contains("[Plan Visit]"));
        assertEquals("Boundary walls in place", record("siteVisits", "ID", 1601).get("Remarks").getAsString());
    }

    @Test
    public void siteVisitListOpensCmdasOwnChecklistOfTheVisitAndItsPhotos() {
        AppDriver app = detail("CompilationCertificate", true, "CC/1606/2026").tap("Site Visits");
        SiteVisitListActivity list = app.top(SiteVisitListActivity.class);
        assertTrue(app.screen(), app.screen().contains("Site inspected, second visit"));
        // newAdd is hidden on a completed proposal's visit list, so no visit can be added there.
        assertEquals(View.GONE, list.findViewById(R.id.newAdd).getVisibility());

        app.tap("Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        // Checklist opens InspectionFormActivity read-only: the header names CMDA and the save
        // button, R.id.button, is GONE.
        assertTrue(app.screen(), app.screen().contains("CMDA") && !app.screen().contains("BPAMS"));
        // The visit's questions once (8 questions), though the proposal has two visits.
        assertEquals(8, ((TableLayout) form.findViewById(R.id.linearLayout2)).getChildCount());
        assertEquals(View.GONE, form.findViewById(R.id.button).getVisibility());

        // tapInRow taps Gallery inside row 1 of listView, the second visit. Its intent carries
        // 1606 as both ProposalID and SiteVisitID.
        app.back().tapInRow("listView", 1, "Gallery");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(1606, gallery.getIntExtra("ProposalID", 0));
        assertEquals(1606, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("CC/1606/2026", gallery.getStringExtra("Proposalno"));
        assertTrue(app.screen(), app.screen().contains("front.png"));
    }

    private static JsonObject question(int id, String text, String options, String dependentOn, String dependentOnMe) {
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
        q.addProperty("ULBCode", "CMCHAIN");
        return q;
    }

    /**
     * One dependent option: a choice of question `question` that is offered when the parent's
     * value equals parent, with the shown Text and stored Value.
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
        AppDriver app = login().tap("CompilationCertificate");
        // Proposal 1604 gets ULBCode CMCHAIN, the same code the three added question rows carry.
        record("proposals", "ProposalId", 1604).addProperty("ULBCode", "CMCHAIN");
        StandInServer.store.all("checklist").add(question(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902"));
        StandInServer.store.all("checklist").add(question(902, "Ward", "|Select$|-1##N", "Q901", "Q903"));
        StandInServer.store.all("checklist").add(question(903, "Street", "|Select$|-1##N", "Q902", ""));
        // Every parent value, including -1, has its own Select row, so each reload of Ward or
        // Street lists Select among its choices.
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
        app.tap("CC/1604/2026").tap("Inspection Form").top(InspectionFormActivity.class);
        // Spinner#n addresses the nth spinner on the form. Cart Road can only be offered if Street
        // was reloaded from Ward's new value after Ward itself was reloaded from Zone.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Cart Road");
        assertTrue(app.screen(), app.screen().contains("Cart Road"));
    }

    @Test
    public void completionChecklistAndBlockInfoAreSavedAndComeBack() {
        AppDriver app = detail("CompilationCertificate", false, "CC/1604/2026").tap("Inspection Form");
        app.top(InspectionFormActivity.class);
        app.tap("Save");
        // A first Save with unanswered questions may either warn or report a save. Either way, no
        // answer row for visit 1604 may exist afterwards.
        assertTrue(app.screen(), app.screen().contains("Please fill all site visit questions...") || "Data saved.".equals(app.toast()));
        assertTrue(StandInServer.store.where("answers", "SiteRecordId", 1604).isEmpty());

        // Yes, the picks and the typed values address controls by their question labels.
        app.tap("Yes").pick("Q. Stage of construction", "Plinth").type("Q. Number of floors", "2").type("Q. Front setback (m)", "3.5")
                .type("Q. Observations", "Work in progress").pick("Q. District of the site", "Chennai");
        // The taluks come from the district's ServicePath.
        app.pick("Q. Taluk of the site", "Mylapore");
        // Block Info has one field per block, labelled by block name. The 3 typed under Block A is
        // saved as the second entry of CCBlockInfoList.
        app.tap("Block Info").type("Block A", "3").tap("Save");
        assertEquals("Data saved.", app.toast());
        // A saved checklist returns to the proposal's detail, still in pending mode.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));

        // The taluk pick, question 1602, is saved as 12, a value code rather than the shown name.
        assertEquals("12", answer(1604, 1602));
        assertEquals("2", answer(1604, 4));
        JsonObject data = record("cmdaSiteVisitData", "ProposalID", 1604);
        assertEquals("3", data.getAsJsonArray("CCBlockInfoList").get(1).getAsJsonObject().get("Value").getAsString());

        app.tap("Inspection Form");
        String s = app.screen();
        // In screen() text, <: x> is a spinner's choice, [: x] a text field and (x) a checked
        // option. Reopening shows all three restored.
        assertTrue(s, s.contains("<: Mylapore>") && s.contains("[: Work in progress]") && s.contains("(x) Yes"));
    }

    /**
     * Scans the answers rows whose SiteRecordId equals visit and returns the Value of the first
     * one whose SiteVisitID equals question. SiteVisitID therefore holds the question id in these
     * rows. Returns null when nothing matches.
     */
    private static String answer(int visit, int question) {
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", visit)) {
            if (a.get("SiteVisitID").getAsInt() == question) return a.get("Value").getAsString();
        }
        return null;
    }

    @Test
    public void staticFormNeedsTheInspectionDateAndSavesTheAnswers() {
        AppDriver app = detail("PlanningPermission", false, "PPA/1602/2026").tap("Inspection Form");
        app.top(InspectionFormActivity_static.class);
        assertTrue(app.screen(), app.screen().contains("Priya Venkatesh"));
        app.tap("Save");
        assertEquals("Please select Inspection Date", app.toast());
        // The date is typed with a trailing space. The check on reopening matches only the opening
        // bracket and the date, so the exact tail does not matter.
        app.type("InspectionDate", "12/10/2026 ").type("CQ2", "Plot boundary fixed").tap("Save");
        assertEquals("Site visit data saved.", app.toast());
        JsonObject data = record("cmdaSiteVisitData", "ProposalID", 1602);
        assertEquals("Plot boundary fixed", data.get("CQ2").getAsString());
        // The saved data's SiteVisitID equals the proposal id 1602.
        assertEquals(1602, data.get("SiteVisitID").getAsInt());

        app.back().tap("Inspection Form");
        assertTrue(app.screen(), app.screen().contains("[CQ2: Plot boundary fixed]") && app.screen().contains("[InspectionDate: 12/10/2026"));
    }

    @Test
    public void plinthBlockInfoIsSavedOnlyOnceLoaded() {
        AppDriver app = detail("Plinth", false, "PLC/1607/2026").tap("Inspection Form");
        app.top(InspectionFormActivity_plinth.class);
        // Before the Block Info tab has loaded the visit data, Save sends nothing (it used to crash).
        app.tap("Save");
        assertNull(record("cmdaSiteVisitData", "ProposalID", 1607));

        // Fields are addressed by label. The values land in SetbackChecklist entry 1, named Block
        // B, with the typed front setback under AP.
        app.tap("btnBlockInfo").type("Front setback (m) - Block B", "3.0").type("As on site", "2.9");
        // Values typed in Block Info survive a switch to the checklist tab and back.
        app.tap("btnblocklist").tap("btnBlockInfo").tap("Save");
        assertEquals("Data saved.", app.toast());
        JsonObject data = record("cmdaSiteVisitData", "ProposalID", 1607);
        JsonObject blockB = data.getAsJsonArray("SetbackChecklist").get(1).getAsJsonObject();
        assertEquals("Block B", blockB.get("BlockName").getAsString());
        assertEquals("3.0", blockB.get("AP").getAsString());
    }

    @Test
    public void blocksAreAddedRenamedAndDeleted() {
        AppDriver app = detail("Plinth", false, "PLC/1607/2026").tap("Inspection Form").tap("Add Block");
        app.top(AddBlockActivity.class);
        // A name made only of spaces is refused like an empty one.
        app.type("block_Name", "  ").tap("Save");
        assertEquals("Block name should not be blank.", app.toast());
        app.type("block_Name", "Block C").tap("Save");
        app.top(InspectionFormActivity_plinth.class);
        assertTrue(app.screen(), app.screen().contains("Block C"));

        // Edit Block opens AddBlockActivity prefilled with the first block's name, which the next
        // step renames.
        app.tap("Edit Block");
        assertEquals("Block A", ((android.widget.EditText) app.top(AddBlockActivity.class).findViewById(R.id.block_Name)).getText().toString());
        app.type("block_Name", "Tower A").tap("Save");
        assertTrue(app.screen(), app.screen().contains("Tower A"));

        app.tap("Delete Block").tap("Yes");
        assertEquals("Block delete successfully.", app.toast());
        assertFalse(app.screen(), app.screen().contains("Tower A"));
        // After the renamed block is deleted, two cmdaBlocks rows remain for 1607, and one of them
        // is the new Block C.
        assertEquals(2, StandInServer.store.where("cmdaBlocks", "ProposalID", 1607).size());
        assertNotNull(record("cmdaBlocks", "BuildingName", "Block C"));
    }

    @Test
    public void enforcementNeedsEveryMandatoryAnswerAndSavesThem() {
        AppDriver app = detail("Enforcement", false, "ENF/1613/2026").tap("Inspection Form");
        app.top(InspectionFormActivity_enforcement_static.class);
        assertTrue(app.screen(), app.screen().contains("Rajesh Khanna") && app.screen().contains("G+1"));
        app.tap("Save");
        assertEquals("Please fill all mandatory question.", app.toast());

        // Each of these thirteen text answers is filled with v followed by its number. CQ33 gets
        // the violation text, which is saved as DetailsofViolations.
        for (int q : new int[] {3, 6, 10, 13, 15, 16, 17, 18, 19, 20, 21, 28, 29}) app.type("CQ" + q, "v" + q);
        app.type("CQ33", "Extra floor without permission");
        app.pick("CQ7", "Chennai").pick("CQ8", "Mylapore").pick("CQ9", "Santhome");
        app.tap("CQ30_1").tap("CQ31_2").tap("CQ35_2").tap("Save");
        assertEquals("Data saved.", app.toast());

        JsonObject saved = record("cmdaEnforcement", "ProposalID", 1613);
        JsonObject site = saved.getAsJsonObject("SiteAddress");
        // The site address stores the value codes of the district, taluk and village picks, not
        // their names: taluk 12 and village 122.
        assertEquals("12", site.get("Taluk").getAsString());
        assertEquals("122", site.get("Village").getAsString());
        assertEquals("Extra floor without permission", saved.get("DetailsofViolations").getAsString());
        assertEquals("1", saved.get("StopWorkNotice").getAsString());
    }

    @Test
    public void commencementChecklistIsPostedOnSave() {
        AppDriver app = detail("Commencement", false, "COM/1609/2026").tap("Inspection Form");
        app.top(InspectionFormActivity_old.class);
        app.tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        // The older form takes the same labelled questions plus the No choice. Its answers are
        // saved under visit id 1610, which differs from the proposal id 1609.
        app.tap("No").pick("Q. Stage of construction", "Roof").type("Q. Number of floors", "3").type("Q. Front setback (m)", "2")
                .type("Q. Observations", "Roof laid").pick("Q. District of the site", "Tiruvallur").pick("Q. Taluk of the site", "Ambattur")
                .tap("Save");
        assertEquals("Saved Successfully", app.toast());
        assertEquals("1", answer(1610, 2));
        assertEquals("31", answer(1610, 1602));
    }

    @Test
    public void commencementBlockInfoShowsEachBlocksFieldsAndSavesThem() {
        AppDriver app = detail("Commencement", false, "COM/1609/2026").tap("Inspection Form").tap("Block Info");
        // fields is the four-question body that each block repeats, with every field still empty.
        String fields = "Number of floors\n  [: ]\n  Height of the building (m)\n  [: ]\n  Built-up area (sq.m)\n  [: ]\n  Use of the building\n  [: ]";
        assertTrue(app.screen(), app.screen().contains("Block A\n  Building details as built\n  " + fields + "\n  Block B\n  Building details as built\n  " + fields));
        // After the four header fields: Block A's fields are EditText#5 to #8, Block B's #9 to #12.
        app.type("EditText#5", "2").type("EditText#10", "9.5").tap("Save");

        // Reopening reloads from saved data: the 2 returns under Block A's first field and the 9.5
        // under Block B's second, matching the EditText numbering described above.
        app.back().tap("Inspection Form").tap("Block Info");
        String s = app.screen();
        assertTrue(s, s.contains("Block A\n  Building details as built\n  Number of floors\n  [: 2]\n  Height of the building (m)\n  [: ]")
                && s.contains("Block B\n  Building details as built\n  Number of floors\n  [: ]\n  Height of the building (m)\n  [: 9.5]"));
    }

    @Test
    public void attachmentIconOfAQuestionOpensThePhotoUploadForIt() {
        AppDriver app = detail("CompilationCertificate", false, "CC/1604/2026").tap("Inspection Form");
        Activity form = app.top(InspectionFormActivity.class);
        // The first clickable ImageView in the question table is the first question's attachment
        // icon. It is clicked on the view directly, and settle runs before the started activity is
        // read.
        clickableImageIn(form.findViewById(R.id.linearLayout2)).performClick();
        app.settle();
        Intent upload = app.top(ImageUploadActivity_Rest.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
        assertEquals(1604, upload.getIntExtra("SiteVisitID", 0));
        // The upload intent carries the question text, its RecordSubType, the proposal as
        // SiteVisitID and the logged-in officer's PersonID.
        assertEquals(1601, upload.getIntExtra("PersonID", 0));
    }

    @Test
    public void galleryOfTheDetailListsTheVisitsPhotos() {
        AppDriver app = detail("PlanningPermission", true, "PPA/1603/2026").tap("Gallery");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(1603, gallery.getIntExtra("SiteVisitID", 0));
        // The gallery intent passes the visit date with dashes, while the detail screen shows it
        // with slashes.
        assertEquals("17-11-2026", gallery.getStringExtra("SiteVisitDate"));
        assertEquals("PPA/1603/2026", gallery.getStringExtra("Proposalno"));
        assertTrue(app.screen(), app.screen().contains("No photo uploaded."));
    }

    @Test
    public void scrutinyReportAndProposalFlowOpenWithTheProposalsFiles() {
        AppDriver app = detail("CompilationCertificate", false, "CC/1604/2026").tap("Scrutiny Report");
        ScrutinyReportActivity scrutiny = app.top(ScrutinyReportActivity.class);
        assertEquals("CMDA", scrutiny.getSupportActionBar().getTitle().toString().trim());
        Intent report = scrutiny.getIntent();
        // Both report extras are full URLs ending in UploadedFiles paths named by proposal id. The
        // action bar title is trimmed before it is compared.
        assertTrue(report.getStringExtra("CheckListVal"), report.getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-1604.pdf"));
        assertTrue(report.getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-1604.pdf"));
        app.back().tap("Proposal Flow");
        // MsgId is passed as a string extra.
        assertEquals("16004", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        assertTrue(app.screen(), app.screen().contains("Kavitha R (Single Window Desk)"));
    }

    @Test
    public void scannedDocumentPdfIsUploadedViewedAndDeleted() throws Exception {
        AppDriver app = detail("PlanningPermission", false, "PPA/1602/2026");
        // Two files go into the external Download folder, one with content and one empty. The
        // empty one must be refused with the failure toast, and the other must be stored byte for
        // byte.
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        Files.write(new File(dir, "cmda-site-plan.pdf").toPath(), "%PDF-1.4 site plan".getBytes(StandardCharsets.ISO_8859_1));
        Files.write(new File(dir, "cmda-empty.pdf").toPath(), new byte[0]);
        app.tap("Scanned Documents");
        app.top(PDFListActivity.class);
        // The list opens with no PDF, so the empty-list toast comes first.
        assertEquals("No PDF uploaded ", app.toast());
        app.tap("Upload").tap("cmda-empty.pdf").tap("Yes");
        assertEquals("PDF not uploaded, Try again.", app.toast());
        app.tap("cmda-site-plan.pdf").tap("Yes");
        assertEquals("PDF uploaded successfully", app.toast());
        JsonObject pdf = record("attachments", "ProposalID", 1602);
        // The attachment row holds RecordType as the string 10. store.files keeps the uploaded
        // bytes under the row's Attachment name, and ISO_8859_1 maps them one to one onto
        // characters for the comparison.
        assertEquals("10", pdf.get("RecordType").getAsString());
        assertEquals("%PDF-1.4 site plan", new String(StandInServer.store.files.get(pdf.get("Attachment").getAsString()), StandardCharsets.ISO_8859_1));

        // View and then Delete removes the attachment row and returns to the detail screen.
        app.tap("View").tap("Delete");
        assertEquals("File Deleted Successfully", app.toast());
        app.top(ProposalDetailActivity.class);
        assertNull(record("attachments", "ProposalID", 1602));
    }

    @Test
    public void aPdfUploadWithoutAReplyIsToldAndDoesNotCrash() throws Exception {
        AppDriver app = detail("PlanningPermission", false, "PPA/1602/2026");
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        Files.write(new File(dir, "cmda-site-plan.pdf").toPath(), "%PDF-1.4 site plan".getBytes(StandardCharsets.ISO_8859_1));
        // With UploadPDF removed the upload gets no reply. The failure toast shows and the list
        // stays open, and finally puts the Op back.
        StandInServer.Op upload = StandInServer.OPS.remove("UploadPDF");
        try {
            app.tap("Scanned Documents").tap("Upload").tap("cmda-site-plan.pdf").tap("Yes");
            app.top(PDFListActivity.class);
            assertEquals("PDF not uploaded, Try again.", app.toast());
        } finally {
            StandInServer.OPS.put("UploadPDF", upload);
        }
    }

    @Test
    public void scannedDocumentOfACompletedProposalIsOnlyShown() {
        AppDriver app = detail("PlanningPermission", true, "PPA/1603/2026").tap("Scanned Documents");
        String s = app.screen();
        // A completed proposal's list shows no Upload or Delete control and no empty-list toast.
        assertFalse(s, s.contains("[ Upload ]") || s.contains("[ Delete ]") || s.contains("No PDF uploaded"));
        WebView viewer = app.top(PDFListActivity.class).findViewById(R.id.reportpage);
        // The WebView loads the scanned file's URL with the ?s=m query appended.
        assertTrue(shadowOf(viewer).getLastLoadedUrl(), shadowOf(viewer).getLastLoadedUrl().endsWith("/UploadedFiles/Scanned-1603.pdf?s=m"));
    }

    @Test
    public void aPendingRowFoundBySearchKeepsItsFlagWhenTheCompletedListFailsToLoad() {
        AppDriver app = login().tap("PlanningPermission");
        // The server URL is saved, broken only for the Completed tab's load, whose error dialog Ok
        // dismisses, and then restored.
        String server = AppConstant.URLlink1;
        AppConstant.URLlink1 = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        app.tap("Completed").tap("Ok");
        AppConstant.URLlink1 = server;
        // A search then must still open the pending row with SiteVisitFlag 1, even though the last
        // tab tapped was Completed.
        app.type("inputSearch", "PPA/1602/2026").tapRow("list", 0);
        assertEquals(1602, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, app.top().getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void anEnforcementSaveWithoutAReplyIsToldAndDoesNotCrash() {
        AppDriver app = detail("Enforcement", false, "ENF/1613/2026").tap("Inspection Form");
        for (int q : new int[] {3, 6, 10, 13, 15, 16, 17, 18, 19, 20, 21, 28, 29}) app.type("CQ" + q, "v" + q);
        app.type("CQ33", "Extra floor without permission");
        app.pick("CQ7", "Chennai").pick("CQ8", "Mylapore").pick("CQ9", "Santhome");
        // Every mandatory answer is filled first so the save gets as far as the request. Only then
        // is saveEnforcementSiteVisit removed, and the form must stay open with the could-not-save
        // toast.
        StandInServer.Op save = StandInServer.OPS.remove("saveEnforcementSiteVisit");
        try {
            app.tap("CQ30_1").tap("CQ31_2").tap("CQ35_2").tap("Save");
            app.top(InspectionFormActivity_enforcement_static.class);
            assertEquals("Site visit could not be saved.", app.toast());
        } finally {
            StandInServer.OPS.put("saveEnforcementSiteVisit", save);
        }
    }
}
