/*
 * Robolectric tests that drive the app from its launch screen through AppDriver and log in as the
 * seeded officer. They walk the dashboard, proposal lists, proposal detail, visit planning,
 * inspection form, gallery, report and flow screens, and check rendered text, toasts, intent
 * extras and the records left in StandInServer.store. The helpers build on one another: login
 * feeds list, which feeds detail, and each starts a new AppDriver, so every test begins from a
 * fresh launch. Several tests change shared static state: store records, StandInServer.OPS entries
 * (put back in a finally block) and AppConstant.URLlink1 (set back after the failing request).
 * Records added by answered or chainedCombos are only seen if they are added before the screen
 * that loads them is opened.
 */
package com.app.kuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.ImageUploadActivity_Rest;
import com.app.autodcrofficial.MapShowingActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.server.StandInServer;
import stub.server.Store;

/**
 * The jobs of the KUDA build (AppCode "KUDA"), from its first screen, against the stand-in. The
 * seeded officer kuda1 (PersonId 2800) has building permissions 2801-2804, 2807 and occupancy
 * proposals 2805 (after permit 2803) and 2806 (stubs/data/kuda.json).
 */
@RunWith(RobolectricTestRunner.class)
public class KudaJobsTest {

    /**
     * Builds a new driver with app code KUDA and fills the username field (editText) and password
     * field (editText3) before tapping Login, so callers start on the dashboard.
     */
    private static AppDriver login() {
        return new AppDriver(null).start("KUDA").type("editText", "kuda1").type("editText3", "kuda2026").tap("Login");
    }

    /** The pending (or completed) building-permission list. */
    private static AppDriver list(boolean completed) {
        // The approvalchart tile opens the proposal list, and calling top with ProposalList pins
        // that screen before any tab is tapped.
        AppDriver app = login().tap("approvalchart");
        app.top(ProposalList.class);
        // The pending tab is what the list shows when it opens, so only the completed case needs a
        // tap.
        return completed ? app.tap("Completed") : app;
    }

    /**
     * The row for fileNo must be on the chosen list; a completed file such as KUDA/BP/2803/2026 is
     * only reached with completed true.
     */
    private static AppDriver detail(boolean completed, String fileNo) {
        AppDriver app = list(completed).tap(fileNo);
        app.top(ProposalDetailActivity.class);
        return app;
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view, or no view at
     * all, makes the test fail with an exception.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first siteVisits record whose ID matches, so tests can read the fields the app
     * just saved.
     */
    private static JsonObject visit(int id) {
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    /**
     * In these answer records the visit id is stored under SiteRecordId and the question id under
     * SiteVisitID, as answered writes them; the first match wins and null means the question was
     * never answered.
     */
    private static String answer(int visit, int question) {
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", visit)) {
            if (a.get("SiteVisitID").getAsInt() == question) return a.get("Value").getAsString();
        }
        return null;
    }

    /** Answers saved earlier for a visit: question 2 (radio), 3 (stage) and its remark. */
    private static void answered(int visit, int radio, int stage, String remark) {
        // Writes exactly two answers per call, one for question 2 and one for question 3. For
        // example, answered(2813, 1, 2, "Plinth as per plan") adds question 2 with value 1 and
        // that remark, and question 3 with value 2 and an empty remark.
        for (int q = 2; q <= 3; q++) {
            JsonObject a = new JsonObject();
            a.addProperty("SiteVisitID", q);
            a.addProperty("SiteRecordId", visit);
            a.addProperty("Value", q == 2 ? radio : stage);
            a.addProperty("Remarks", q == 2 ? remark : "");
            // Appends straight to the store's answers array, so the call must come before the
            // checklist that reads them is opened.
            StandInServer.store.all("answers").add(a);
        }
    }

    /**
     * Depth-first, children in order, returning the first ImageView that has a click listener, or
     * null when the tree has none.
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
    public void splashAsksThePermissionsAndOpensTheLogin() {
        // Only launches the app without logging in, so the first screen reached is the login
        // screen.
        AppDriver app = new AppDriver(null).start("KUDA");
        LoginActivity login = app.top(LoginActivity.class);
        assertEquals("KUDA", login.getTitle().toString());
        assertTrue(app.screen(), app.screen().contains("Version: 1.0.0"));
    }

    @Test
    public void loginChecksItsFieldsAndOpensTheDashboardWithTheCountsOfBothTabs() {
        AppDriver app = new AppDriver(null).start("KUDA").tap("Login");
        // Both fields are still empty here, so the form refuses the tap.
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText", "kuda1").type("editText3", "wrong").tap("Login");
        // A wrong password keeps the login screen on top.
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());

        // The username typed before stays in its field, so only the password is typed again.
        app.type("editText3", "kuda2026").tap("Login");
        DashBoard dash = app.top(DashBoard.class);
        // Building permissions: 2 approved, 3 in process; occupancy: 2 in process.
        assertEquals("Total: 5", text(dash, R.id.textView33));
        assertEquals("2", text(dash, R.id.bldper_completed));
        assertEquals("3", text(dash, R.id.bldper_dueforsitevisit));
        assertEquals("2", text(dash, R.id.proposalInProcess));
        assertEquals("0", text(dash, R.id.proposalPlanApproved));
        assertTrue(app.screen(), app.screen().contains("Site visit due for KUDA/BP/2801/2026"));
        // A successful login leaves the person's name in the namePrefs preferences under
        // PersonName.
        assertEquals("Anil Verma", dash.getSharedPreferences("namePrefs", Context.MODE_PRIVATE).getString("PersonName", ""));
    }

    @Test
    public void proposalListsShowPendingAndCompletedOfEachType() {
        AppDriver app = list(false);
        String s = app.screen();
        // Pending building permissions are 2801, 2802 and 2807, giving the total of 3.
        assertTrue(s, s.contains("APPLICATION - All Permissions") && s.contains("[Total:3]"));
        assertTrue(s, s.contains("KUDA/BP/2801/2026") && s.contains("KUDA/BP/2802/2026") && s.contains("KUDA/BP/2807/2026"));
        assertFalse(s, s.contains("KUDA/OC/2805/2026") || s.contains("No Proposal Available"));
        app.tap("Completed");
        s = app.screen();
        assertTrue(s, s.contains("[Total:2]") && s.contains("KUDA/BP/2803/2026") && s.contains("KUDA/BP/2804/2026"));
        assertFalse(s, s.contains("KUDA/BP/2801/2026"));

        // Back goes to the dashboard; its occupancy chart lists the occupancy proposals.
        app.back().top(DashBoard.class);
        // The Occupancy tab switches the dashboard's proposal type before the chart is opened
        // again.
        app.tap("Occupancy").tap("approvalchart");
        s = app.screen();
        assertTrue(s, s.contains("APPLICATION - Occupancy") && s.contains("[Total:2]") && s.contains("KUDA/OC/2805/2026"));
        // No occupancy proposal is completed yet.
        app.tap("Completed");
        assertTrue(app.screen(), app.screen().contains("No Proposal Available"));
    }

    @Test
    public void searchKeepsTheExactFileNoAndOpensItsDetail() {
        AppDriver app = list(false).type("inputSearch", "KUDA/BP/2802");
        ListView rows = app.top().findViewById(R.id.list);
        // A partial number matches nothing and keeps every row shown.
        assertTrue(app.screen(), app.screen().contains("KUDA/BP/2801/2026") && app.screen().contains("KUDA/BP/2802/2026"));
        // The full number typed in lower case still matches, so the comparison ignores case, and
        // exactly one row is left.
        app.type("inputSearch", "kuda/bp/2802/2026");
        assertEquals(1, rows.getAdapter().getCount());
        assertFalse(app.screen(), app.screen().contains("KUDA/BP/2801/2026"));
        app.tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        // Opening from the pending list passes flag 1 and the proposal id; the completed list
        // passes flag 0, as the clearing-search test shows.
        assertEquals(2802, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        // The list was closed: back leaves the detail for the screen before it.
        assertFalse(app.back().top() instanceof ProposalList);
    }

    @Test
    public void detailShowsTheProposalAndWhatItsVisitAllows() {
        AppDriver app = detail(false, "KUDA/BP/2802/2026");
        ProposalDetailActivity d = app.top(ProposalDetailActivity.class);
        String s = app.screen();
        assertTrue(s, s.contains("Sunita Mishra") && s.contains("Kidwai Nagar") && s.contains("M-42") && s.contains("Ward 30"));
        // Dates on the detail are shown day/month/year with 12-hour time.
        assertTrue(s, s.contains("12/03/2026 12:00 AM") && s.contains("10/03/2026 10:30 AM"));
        // Empty survey no. and road: "-", their rows hidden.
        assertEquals("-", text(d, R.id.rsTsNo));
        assertEquals(View.GONE, d.findViewById(R.id.layRSTS).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.layroad).getVisibility());
        // A visited, pending permission: form, gallery, flow; no tabs, report, plan or visit list.
        assertTrue(s, s.contains("[Inspection Form]") && s.contains("[Gallery]") && s.contains("[Proposal Flow]"));
        assertFalse(s, s.contains("[Scrutiny Report]") || s.contains("[Plan Visit]") || s.contains("[Site Visits]") || s.contains("[ Permit ]"));

        // A planned, unvisited one offers only the plan.
        app.back().tap("KUDA/BP/2801/2026");
        s = app.screen();
        assertTrue(s, s.contains("[Plan Visit]") && s.contains("30/06/2026 12:00 AM"));
        assertFalse(s, s.contains("[Inspection Form]") || s.contains("[Gallery]") || s.contains("Site Visit Date"));
        // Without any visit, the plan says there is none.
        app.back().tap("KUDA/BP/2807/2026").tap("Plan Visit");
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void occupancyWithAnEarlierPermitShowsItOnThePermitTab() {
        // The occupancy list is opened from the dashboard's Occupancy tab, as in the list test.
        AppDriver app = login().tap("Occupancy").tap("approvalchart").tap("KUDA/OC/2805/2026");
        String s = app.screen();
        assertTrue(s, s.contains("KUDA/OC/2805/2026") && s.contains("[ Occupancy ]") && s.contains("[ Permit ]"));
        // OC rows of the permit are hidden, and the status.
        assertFalse(s, s.contains("Khasra 77") || s.contains("Site inspection pending"));
        // The Permit tab shows the record of the earlier permit 2803, including the rows hidden on
        // the Occupancy tab.
        app.tap("Permit");
        s = app.screen();
        assertTrue(s, s.contains("KUDA/BP/2803/2026") && s.contains("Approved") && s.contains("Khasra 77"));
        assertTrue(s, s.contains("02/02/2026 11:00 AM"));
        // Switching back shows the occupancy proposal's own fields again.
        app.tap("Occupancy");
        assertTrue(app.screen(), app.screen().contains("KUDA/OC/2805/2026") && app.screen().contains("05/03/2026 09:45 AM"));

        // An occupancy proposal without an earlier permit has no tabs.
        app.back().tap("KUDA/OC/2806/2026");
        assertFalse(app.screen(), app.screen().contains("[ Permit ]"));
    }

    @Test
    public void planVisitRecordsTheVisitAndOpensItsInspectionForm() {
        // The plan screen is given the proposal's file number, id, location, owner and contact
        // through its intent.
        AppDriver app = detail(false, "KUDA/BP/2801/2026").tap("Plan Visit");
        SiteVisitActivity plan = app.top(SiteVisitActivity.class);
        assertEquals("KUDA/BP/2801/2026", plan.getIntent().getStringExtra("FileNo"));
        assertEquals(2801, plan.getIntent().getIntExtra("Proposalid", 0));
        assertEquals("Swaroop Nagar", plan.getIntent().getStringExtra("Location"));
        assertEquals("Ramesh Tiwari", plan.getIntent().getStringExtra("OwnerName"));
        assertEquals("9415002801", plan.getIntent().getStringExtra("ContactNo"));
        assertTrue(app.screen(), app.screen().contains("Visit planned") && app.screen().contains("30/06/2026 12:00 AM"));

        // Visit Now opens the visit form; an empty remark is refused before anything is saved.
        app.tap("Visit Now").type("edt_remark", "").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        // The visit date is typed as day/month/year with 12-hour time, and a successful submit
        // moves on to the inspection form.
        app.type("edt_sitevisitdate", "16/12/2026 11:00 AM").type("edt_remark", "Foundation laid").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(2801, form.getIntent().getIntExtra("Proposalid", 0));
        // Record 2811 is the visit the planned proposal points at; VisitedOn is compared in the
        // store's own date encoding from Store.date.
        assertEquals(Store.date(1797399000000L), visit(2811).get("VisitedOn").getAsString());
        assertEquals("Foundation laid", visit(2811).get("Remarks").getAsString());
    }

    @Test
    public void postponingMovesTheDueDate() {
        AppDriver app = detail(false, "KUDA/BP/2801/2026").tap("Plan Visit").tap("Postpone");
        // The postpone form has its own date and remark fields, and sendPostpond submits it.
        app.type("postedt_sitevisitdate", "20/12/2026 10:00 AM").type("postedt_remark", "Owner away").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertEquals("Owner away", visit(2811).get("Remarks").getAsString());
        // Postponing rewrites DueDate with the typed date and the Remarks with the typed remark.
        assertEquals(Store.date(1797741000000L), visit(2811).get("DueDate").getAsString());
        assertTrue(app.screen(), app.screen().contains("20/12/2026 10:00 AM"));

        // A remark edit after a cancelled postpone keeps the due date.
        app.tap("Postpone").type("postedt_sitevisitdate", "25/12/2026 10:00 AM").tap("sendPostpondCancel");
        // Edit Remark reuses the postpone form and its send button but reports a remark update and
        // leaves DueDate as the postpone set it.
        app.tap("Edit Remark").type("postedt_remark", "Owner back").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back", visit(2811).get("Remarks").getAsString());
        assertEquals(Store.date(1797741000000L), visit(2811).get("DueDate").getAsString());
        assertFalse(app.screen(), app.screen().contains("25/12/2026"));
    }

    @Test
    public void siteVisitListOfACompletedPermitOpensEachVisitsOwnChecklistAndPhotos() {
        AppDriver app = detail(true, "KUDA/BP/2803/2026");
        // Answers for both seeded visits of 2803 are added after the detail is open but before the
        // visit list loads them.
        answered(2813, 1, 2, "Plinth as per plan");
        answered(2814, 2, 4, "One extra floor built");
        String s = app.screen();
        assertTrue(s, s.contains("[Site Visits]") && !s.contains("[Inspection Form]") && !s.contains("[Gallery]"));
        app.tap("Site Visits");
        SiteVisitListActivity list = app.top(SiteVisitListActivity.class);
        assertEquals(2803, list.getIntent().getIntExtra("Proposalid", 0));
        s = app.screen();
        // The officer's own visits (not the zonal officer's), the open one first as the form lists them.
        assertTrue(s, s.contains("row 0: 02 Feb | 2026 | Final inspection, as per plan"));
        assertTrue(s, s.contains("row 1: 15 Jan | 2026 | First inspection, plinth level"));
        assertFalse(s, s.contains("Joint inspection") || s.contains("[Add Site Visit]"));
        assertTrue(s, s.contains("Anil Verma"));

        // The first inspection's checklist shows its own answers, without Save.
        app.tapInRow("listView", 1, "Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(2813, form.getIntent().getIntExtra("SiteVisitID", 0));
        s = app.screen();
        assertTrue(s, s.contains("(x) Yes") && s.contains("<: Plinth>") && s.contains("[: Plinth as per plan]"));
        assertFalse(s, s.contains("One extra floor"));
        // R.id.button is the Save button, hidden when the checklist is opened from the visit list.
        assertEquals(View.GONE, form.findViewById(R.id.button).getVisibility());

        app.back().tapInRow("listView", 1, "Gallery");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(2813, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("KUDA/BP/2803/2026", gallery.getStringExtra("Proposalno"));
        // The gallery is given the visit date as day-month-year with dashes, unlike the slashes on
        // screen.
        assertEquals("15-01-2026", gallery.getStringExtra("SiteVisitDate"));
    }

    @Test
    public void aVisitAddedOnTheListIsStoredAndOpensThePhotoUpload() {
        // The list's add icon shows for a pending flag only (the detail offers the list for
        // completed proposals): the list is opened as the detail's Site Visits icon would.
        AppDriver app = detail(false, "KUDA/BP/2802/2026");
        // The extras match what the detail's Site Visits icon would pass: the file number under
        // FileNo and the id under Proposalid.
        Intent i = new Intent();
        i.putExtra("FileNo", "KUDA/BP/2802/2026");
        i.putExtra("Proposalid", 2802);
        app.launch(SiteVisitListActivity.class, i);
        app.tap("Add Site Visit").tap("Submit");
        assertEquals("Please enter date", app.toast());
        // The visit date field here takes month/day/year, and the test uses today's date in that
        // form.
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        app.type("edt_sitevisitdate", today).tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Second inspection").tap("Submit");
        // The new visit is found by its remark, and its TargetID is the logged-in officer's
        // PersonId 2800.
        assertEquals("Check List Created...", app.toast());
        JsonObject added = StandInServer.store.first("siteVisits", "Remarks", "Second inspection");
        assertEquals(2802, added.get("ProposalID").getAsInt());
        assertEquals(2800, added.get("TargetID").getAsInt());
        // After the save the photo upload opens for the new visit, with its id, the proposal and
        // the officer.
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals(added.get("ID").getAsInt(), upload.getIntExtra("SiteVisitID", 0));
        assertEquals(2802, upload.getIntExtra("ProposalID", 0));
        assertEquals(2800, upload.getIntExtra("PersonID", 0));
        // The list now has the seeded visit and the added one, and its add section is hidden.
        SiteVisitListActivity list = app.back().top(SiteVisitListActivity.class);
        assertEquals(2, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.layAddSite).getVisibility());
    }

    @Test
    public void inspectionAnswersAreCheckedSavedOnceEachAndComeBack() throws Exception {
        // Wraps the checklist save op so every request body is recorded while the original op
        // still answers, and the finally block puts the original back.
        List<String> posted = new ArrayList<>();
        StandInServer.Op save = StandInServer.OPS.get("SaveSiteVisitChecklistMaster");
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            posted.add(c.body);
            return save.answer(c);
        });
        try {
            AppDriver app = detail(false, "KUDA/BP/2802/2026").tap("Inspection Form");
            InspectionFormActivity form = app.top(InspectionFormActivity.class);
            assertEquals("KUDA/BP/2802/2026", text(form, R.id.textBA));
            // The question table has six rows for this proposal's checklist.
            assertEquals(6, ((TableLayout) form.findViewById(R.id.linearLayout2)).getChildCount());
            // Two questions are left empty here, so Save is refused and nothing may be posted.
            app.tap("Yes").pick("Q. Stage of construction", "Plinth").type("Q. Number of floors", "2").tap("Save");
            assertEquals("Please fill all site visit questions...", app.toast());
            assertTrue(posted.isEmpty());
            app.type("Q. Front setback (m)", "3.5").type("Q. Observations", "Work as per plan").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            // A saved form returns to the proposal's detail, still pending.
            assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
            // Only the first recorded body is read; its response array must hold one entry per
            // answered question, five in all.
            JsonArray answers = JsonParser.parseString(posted.get(0)).getAsJsonObject().getAsJsonArray("response");
            assertEquals("one answer per question, none left from the refused tap", 5, answers.size());
            // The answers for visit 2812 are read back from the store: the radio as 1, the stage
            // as 2 and the setback text as typed.
            assertEquals("1", answer(2812, 2));
            assertEquals("2", answer(2812, 3));
            assertEquals("3.5", answer(2812, 5));
            assertEquals(1, answers.get(0).getAsJsonObject().get("SiteVisitNo").getAsInt());

            // Opening the form again must fill it from the saved answers.
            app.tap("Inspection Form");
            String s = app.screen();
            assertTrue(s, s.contains("(x) Yes") && s.contains("<: Plinth>") && s.contains("[: Work as per plan]"));
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
    }

    @Test
    public void aComboQuestionWithAnAttachIconIsCheckedOnSave() {
        AppDriver app = detail(false, "KUDA/BP/2802/2026");
        // Changing the checklist record after the detail is open but before the form is built
        // makes question 3 an attach-icon combo; Save with nothing filled is then refused.
        StandInServer.store.first("checklist", "MasterCheckListId", 3).addProperty("RecordSubType", 8);
        app.tap("Inspection Form").tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
    }

    @Test
    public void aCompletedFileWithoutAVisitHasNoPhotosToOpen() {
        AppDriver app = list(true);
        // Visit 2815 is taken away after the completed list has loaded, leaving 2804 without a
        // visit when its Gallery is tapped.
        StandInServer.store.remove("siteVisits", "ID", 2815);
        app.tap("KUDA/BP/2804/2026").tap("Gallery");
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void attachmentIconOfAQuestionOpensThePhotoUploadForIt() {
        AppDriver app = detail(false, "KUDA/BP/2802/2026").tap("Inspection Form");
        Activity form = app.top(InspectionFormActivity.class);
        // The first clickable image in the table belongs to the first question. The click bypasses
        // the driver's tap, so settle is called before reading the new top screen.
        clickableImageIn(form.findViewById(R.id.linearLayout2)).performClick();
        app.settle();
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
        // The upload screen is told the question's text, its RecordSubType 6, the visit, the
        // proposal and the officer, with ScreenFlow InspectionForm.
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
        assertEquals(2812, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(2802, upload.getIntExtra("ProposalID", 0));
        assertEquals(2800, upload.getIntExtra("PersonID", 0));
    }

    @Test
    public void galleryListsTheVisitsPhotosByDirectionShowsAMapAndDeletesAndAddsPhotos() {
        AppDriver app = detail(false, "KUDA/BP/2802/2026").tap("Gallery");
        UploadedImageListActivity gallery = app.top(UploadedImageListActivity.class);
        assertEquals(2812, gallery.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("KUDA/BP/2802/2026", gallery.getIntent().getStringExtra("Proposalno"));
        String s = app.screen();
        // Each photo row shows its file name and coordinates to six decimals.
        assertTrue(s, s.contains("north.png | Lat: 26.449900 | Long: 80.331900") && s.contains("Foundation work in progress"));
        app.tap("Show on map");
        // The map screen receives the latitude as the same six-decimal string.
        assertEquals("26.449900", app.top(MapShowingActivity.class).getIntent().getStringExtra("Latitute"));
        app.back().tap("West");
        assertTrue(app.screen(), app.screen().contains("west.png | Image uploaded from gallery/web."));
        // Deleting the West photo removes attachment 2832 from the store, and the West tab then
        // reports no photo.
        app.tap("Delete photo").tap("Yes");
        assertEquals("File Deleted Successfully", app.toast());
        assertNull(StandInServer.store.first("attachments", "AttachID", 2832));
        app.tap("West");
        assertTrue(app.screen(), app.screen().contains("No photo uploaded."));

        app.tap("Attach Photo");
        app.top(ImageUploadActivity_Rest.class);
        // A photo picked from the gallery is uploaded with direction East.
        app.tap("Gallery").photo().pick("spnDirection", "East").tap("Upload");
        assertEquals("Image Uploaded..", app.toast());
        app.top(UploadedImageListActivity.class);
        // After the deletion the visit's first attachment is the north photo, so index 1 is the
        // upload just made; East is stored as RecordSubType 3 and TargetID is stored as a string.
        JsonObject added = StandInServer.store.where("attachments", "SiteVisitID", 2812).get(1);
        assertEquals(3, added.get("RecordSubType").getAsInt());
        assertEquals("2800", added.get("TargetID").getAsString());
    }

    @Test
    public void scrutinyReportIsOfferedForAnOccupancyAndFlowListsTheFilesMovement() {
        // The Scrutiny Report icon is reached through the occupancy chart, on proposal 2805.
        AppDriver app = login().tap("Occupancy").tap("approvalchart").tap("KUDA/OC/2805/2026").tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        assertEquals("KUDA", report.getTitle().toString());
        // Both report links end with the proposal id in the file name.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-2805.pdf"));
        assertTrue(report.getIntent().getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-2805.pdf"));
        app.back().tap("Proposal Flow");
        // The flow screen receives the message id as a string.
        assertEquals("28005", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        assertTrue(app.screen(), app.screen().contains("KUDA Facilitation Centre") && app.screen().contains("Anil Verma"));
        assertFalse(app.screen(), app.screen().contains("Chief Town Planner"));
    }

    @Test
    public void withoutAReplyTheListsShowTheErrorAndASearchWithoutNetworkKeepsTheScreen() {
        AppDriver app = detail(true, "KUDA/BP/2803/2026");
        // The saved address is put back after the second failing load; port 1 on loopback makes
        // every request fail to connect.
        String server = AppConstant.URLlink1;
        AppConstant.URLlink1 = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        app.tap("Site Visits");
        app.top(SiteVisitListActivity.class);
        // The failed visit load shows the connection message and no list content.
        assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting.")
                && !app.screen().contains("PMC"));
        // Ok closes the message, and two backs return to the proposal list.
        app.tap("Ok").back().back();
        // Reloading the In Process tab with the same broken address shows the same message.
        app.tap("In Process");
        assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
        AppConstant.URLlink1 = server;

        app.tap("Ok").back().top(DashBoard.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the list shows its no-internet toast on opening.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.tap("approvalchart").top(ProposalList.class);
        assertEquals("You don't have Internet connection.", app.toast());
        app.type("inputSearch", "KUDA/BP/2802/2026");
        app.top(ProposalList.class);
        // A search made without a network must leave the screen without any rows.
        assertFalse(app.screen(), app.screen().contains("row 0"));
    }

    @Test
    public void aShownRowStillOpensAfterAReloadWithoutAReply() {
        AppDriver app = list(false);
        String server = AppConstant.URLlink1;
        AppConstant.URLlink1 = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        // The failed reload of the pending tab must not stop an earlier shown row from opening its
        // detail.
        app.tap("In Process").tap("Ok");
        AppConstant.URLlink1 = server;
        app.tap("KUDA/BP/2801/2026");
        assertEquals(2801, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
    }

    @Test
    public void aPendingRowKeepsItsFlagWhenTheCompletedListFailsToLoad() {
        AppDriver app = list(false);
        String server = AppConstant.URLlink1;
        AppConstant.URLlink1 = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        // A failed load of the completed tab must not give the pending row the completed flag.
        app.tap("Completed").tap("Ok");
        AppConstant.URLlink1 = server;
        app.tap("KUDA/BP/2801/2026");
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void aSecondVisitTheServerDoesNotSaveIsNotReportedAsCreated() {
        AppDriver app = detail(false, "KUDA/BP/2802/2026");
        Intent i = new Intent();
        i.putExtra("FileNo", "KUDA/BP/2802/2026");
        i.putExtra("Proposalid", 2802);
        app.launch(SiteVisitListActivity.class, i);
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        // The first added visit is saved normally and opens the photo upload, and back returns to
        // the list.
        app.tap("Add Site Visit").type("edt_sitevisitdate", today).type("edt_remark", "Second inspection").tap("Submit");
        app.top(ImageUploadActivity.class);
        app.back().top(SiteVisitListActivity.class);
        // Removing the saveSiteVisit op leaves the server without a handler for the second save,
        // and finally puts it back.
        StandInServer.Op save = StandInServer.OPS.remove("saveSiteVisit");
        try {
            app.tap("Add Site Visit").type("edt_sitevisitdate", today).type("edt_remark", "Third inspection").tap("Submit");
            app.top(SiteVisitListActivity.class);
            // The refused save keeps the list on top and reports that no checklist was created.
            assertEquals("Check List not Created...", app.toast());
        } finally {
            StandInServer.OPS.put("saveSiteVisit", save);
        }
    }

    @Test
    public void thePermitTabShowsTheWardAndRoadOfTheEarlierPermit() {
        AppDriver app = login().tap("Occupancy").tap("approvalchart").tap("KUDA/OC/2805/2026");
        // The ward and road of the earlier permit are not on the Occupancy tab.
        assertFalse(app.screen(), app.screen().contains("Canal Road"));
        String s = app.tap("Permit").screen();
        assertTrue(s, s.contains("KUDA/BP/2803/2026") && s.contains("Ward 2") && s.contains("Canal Road"));
    }

    @Test
    public void clearingTheSearchBringsBackTheCompletedListThatWasShown() {
        // Typing a file number and then clearing the search must restore the completed list, not
        // the pending one.
        AppDriver app = list(true).type("inputSearch", "KUDA/BP/2803/2026").type("inputSearch", "");
        String s = app.screen();
        assertTrue(s, s.contains("[Total:2]") && s.contains("KUDA/BP/2803/2026") && s.contains("KUDA/BP/2804/2026") && !s.contains("KUDA/BP/2801/2026"));
        app.tapRow("list", 0);
        // Row 0 of the restored list is a completed file, so its detail gets flag 0.
        assertEquals(0, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    /**
     * Builds one combo question record; the ulb value is set as its ULBCode so it belongs to the
     * proposal given the same code.
     */
    private static JsonObject combo(int id, String text, String options, String dependentOn, String dependentOnMe, String ulb) {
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
        // Only a combo that depends on another gets a ServicePath, which holds its own id and the
        // @ParentID placeholder.
        q.addProperty("ServicePath", dependentOn.isEmpty() ? "" : "AutoDCR.AppService/AppJSONService.svc/GetDependentOptions/" + id + "/@ParentID");
        q.addProperty("Remarks", "");
        q.addProperty("RefID", 0);
        q.addProperty("Visible", 1);
        q.addProperty("OnGround", "");
        q.addProperty("ULBCode", ulb);
        return q;
    }

    /**
     * Builds one dependent option: the question it fills, the parent value that selects it, and
     * its shown text and stored value.
     */
    private static JsonObject option(int question, String parent, String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("MasterCheckListId", question);
        o.addProperty("ParentValue", parent);
        o.addProperty("Text", text);
        o.addProperty("Value", value);
        return o;
    }

    /** Zone -> Ward -> Street for a proposal: the ward's options come from the server for the chosen
     *  zone, and the street's for the chosen ward. */
    private static void chainedCombos(int proposal, String ulb) {
        // The proposal is given the same ULBCode as the three questions added below.
        StandInServer.store.first("proposals", "ProposalId", proposal).addProperty("ULBCode", ulb);
        // Picking North gives value 1, the ParentValue of the ward options below.
        StandInServer.store.all("checklist").add(combo(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902", ulb));
        StandInServer.store.all("checklist").add(combo(902, "Ward", "|Select$|-1##N", "Q901", "Q903", ulb));
        StandInServer.store.all("checklist").add(combo(903, "Street", "|Select$|-1##N", "Q902", "", ulb));
        // Each dependent list has a Select entry with value -1, and the street list also has
        // entries for parent -1, before any ward is chosen.
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        AppDriver app = detail(false, "KUDA/BP/2802/2026");
        // The combos are added after the detail opens but before the form is built, so the form
        // loads all three.
        chainedCombos(2802, "KUCHAIN");
        app.tap("Inspection Form").top(InspectionFormActivity.class);
        // Each pick reloads the next combo from the server by the value just chosen: North gives
        // the wards, then Ward 2 gives the streets.
        app.pick("Q. Zone", "North").pick("Q. Ward", "Ward 2").pick("Q. Street", "Cart Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // Stored answers for visit 2812 hold the chosen values, 12 for the ward and 121 for the
        // street.
        assertEquals("12", answer(2812, 902));
        assertEquals("121", answer(2812, 903));
    }
}
