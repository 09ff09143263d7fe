/*
 * Drives the JHARKHAND build under Robolectric through its first screen, the district and ULB
 * choice, login, the dashboard counts, the proposal lists and the proposal detail with its site
 * visit, inspection, gallery, report and flow screens. Helpers sign in and can launch
 * ProposalDetailActivity directly with a ProposalID and SiteVisitFlag after writing ProposalType
 * to ProTypePrefs, the way the list would. Tests check the top activity, screen text, toasts,
 * intent extras, shared preferences and StandInServer.store records. Some add checklist records to
 * the store; others replace or remove StandInServer.OPS entries and restore them in finally
 * blocks, so later calls find the usual handlers.
 */
package com.app.jharkhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.server.StandInServer;

/** The jobs of com.app.jharkhand (AppCode "JHARKHAND"), from its first screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JharkhandJobsTest {

    private static SharedPreferences prefs(String name) {
        // Reads the application's private preferences by name; the activities under test store
        // state in these same files.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The first screen, then the ULB selection (Raipur, the first district and ULB) up to the login screen. */
    private static AppDriver toLogin() {
        AppDriver app = new AppDriver(null).start("JHARKHAND");
        // A second start in the same run finds the ULB already chosen.
        return app.top() instanceof LoginActivity ? app : app.tap("Next").tap("Yes");
    }

    private static AppDriver login(String user, String password) {
        // The login outcome is not checked, so a wrong password leaves the caller on
        // LoginActivity.
        return toLogin().type("editText", user).type("editText3", password).tap("Login");
    }

    /** A started build with the user logged in, then a proposal's detail opened as the list opens it. */
    private static AppDriver detail(String user, String password, String type, int proposalId, int siteVisitFlag) {
        AppDriver app = login(user, password);
        // ProposalType is written before the launch because the detail takes the type from
        // ProTypePrefs, which the list sets when a tab is opened: CC shows Building Permission and
        // OC shows Occupancy.
        prefs("ProTypePrefs").edit().putString("ProposalType", type).commit();
        Intent i = new Intent();
        i.putExtra("ProposalID", proposalId);
        i.putExtra("SiteVisitFlag", siteVisitFlag);
        // Launching skips the list; the top check fails at once if the detail did not come up.
        app.launch(ProposalDetailActivity.class, i);
        app.top(ProposalDetailActivity.class);
        return app;
    }

    private static JsonObject visit(int id) {
        // The first siteVisits record with the given ID, read straight from the store rather than
        // from any screen.
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    private static String today() {
        // Today's date in the day/month/year form the detail uses for a visit recorded now.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void splashAsksForThePermissionsAndOpensTheUlbSelection() {
        AppDriver app = new AppDriver(null).start("JHARKHAND");
        app.top(NewLoginActivity.class);
        // 0 is PERMISSION_GRANTED: the splash requested all three permissions and Robolectric
        // granted them.
        assertEquals(0, RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
        assertEquals(0, RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA));
        assertEquals(0, RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void aStoredUlbLeadsStraightToTheLoginWithItsAddresses() {
        // As NewLoginActivity stores the chosen ULB.
        prefs("ULBPref").edit().putString("port", "8081").putString("ID", "4").putString("ulbCode", "1074").commit();
        prefs("corporationPref").edit().putString("Corporation", "Bilaspur>>Bilaspur Municipal Corporation").commit();
        AppDriver app = new AppDriver(null).start("JHARKHAND");
        app.top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("Bilaspur>>Bilaspur Municipal Corporation"));
        // The stored ulbCode and ID become AppConstant.ULBCode and the integer ORGID, and URLlink1
        // is built from the app.server system property plus the service path.
        assertEquals("1074", AppConstant.ULBCode);
        assertEquals(4, AppConstant.ORGID);
        assertEquals(System.getProperty("app.server") + "/AutoDCR.AppService/AppJSONService.svc", AppConstant.URLlink1);
    }

    @Test
    public void choosingADistrictAndUlbStoresItAndOpensTheLogin() {
        AppDriver app = new AppDriver(null).start("JHARKHAND");
        // Picking the district refills spinner4 with that district's ULB, which the screen text
        // shows as the chosen item.
        app.pick("spinner3", "Bilaspur");
        assertTrue(app.screen(), app.screen().contains("<spinner4: Bilaspur Municipal Corporation>"));
        app.tap("Next");
        // The confirmation joins district and ULB with ">>", the same text later stored under
        // Corporation.
        assertTrue(app.screen(), app.screen().contains("You have selected Bilaspur>>Bilaspur Municipal Corporation. Would you like to proceed further?"));
        app.tap("Yes").top(LoginActivity.class);
        // The ULB's code, id and port are stored as strings, while ORGID holds the id as an int.
        assertEquals("1074", prefs("ULBPref").getString("ulbCode", ""));
        assertEquals("4", prefs("ULBPref").getString("ID", ""));
        assertEquals("8081", prefs("ULBPref").getString("port", ""));
        assertEquals(4, AppConstant.ORGID);
        assertTrue(app.screen(), app.screen().contains("Bilaspur>>Bilaspur Municipal Corporation"));
    }

    @Test
    public void loginStoresThePersonAndOpensTheDashboard() {
        AppDriver app = login("officer1", "pass123");
        app.top(DashBoard.class);
        assertEquals(101, prefs("targetPrefs").getInt("PersonID", 0));
        // The dashboard shows the user's name with the designation in brackets on the next line.
        assertTrue(app.screen(), app.screen().contains("Ravi Kumar\n(Assistant Engineer )"));
    }

    @Test
    public void dashboardShowsTheCountsOfBothTabsAndOpensTheirLists() {
        AppDriver app = login("officer1", "pass123");
        // officer1: building permission (3/0) three in process; occupancy (3/2) one of each.
        String tab1 = app.screen();
        // The first tab lists the total, then the Approved and In Process counts, each on its own
        // line: 3 in total, 0 approved, 3 in process.
        assertTrue(tab1, tab1.contains("Total: 3\n  Approved\n  0\n  In Process\n  3"));
        app.tap("Occupancy");
        String tab2 = app.screen();
        assertTrue(tab2, tab2.contains("Total: 2"));
        assertEquals(90, prefs("OCPrefs").getInt("ApprovedDeg", 0));
        app.tap("approvalchart").top(ProposalList.class);
        // Tapping the chart while the Occupancy tab is shown stores OC as the ProposalType before
        // ProposalList opens.
        assertEquals("OC", prefs("ProTypePrefs").getString("ProposalType", ""));
        assertTrue(app.screen(), app.screen().contains("APPLICATION - Occupancy"));
        assertTrue(app.screen(), app.screen().contains("BP/2026/0102"));
    }

    @Test
    public void proposalListShowsThePendingAndTheCompletedProposals() {
        AppDriver app = login("officer1", "pass123").tap("approvalchart");
        app.top(ProposalList.class);
        String pending = app.screen();
        assertTrue(pending, pending.contains("APPLICATION - Building Permission"));
        assertTrue(pending, pending.contains("[Total:3]"));
        // Rows are numbered from 0 and show the location, then the file number.
        assertTrue(pending, pending.contains("row 0: Shanti Nagar | BP/2026/0101"));
        assertTrue(pending, pending.contains("row 2: Sunder Nagar | BP/2026/0111"));
        // officer1 has no completed building permission.
        app.tap("Completed");
        // officer1's completed list is empty, so the message replaces all rows.
        assertTrue(app.screen(), app.screen().contains("No Proposals Available"));
        assertFalse(app.screen(), app.screen().contains("row 0"));
        app.tap("In Process");
        assertTrue(app.screen(), app.screen().contains("row 1: Telibandha | BP/2026/0108"));
        // Opening a row from the In Process tab stores SiteVisitFlag 1 in SiteVisitFlagPrefs,
        // which the visit list later reads.
        app.tap("BP/2026/0108").top(ProposalDetailActivity.class);
        assertEquals(1, prefs("SiteVisitFlagPrefs").getInt("SiteVisitFlag", -1));
    }

    @Test
    public void aFailedReloadLeavesTheShownRowsOpenable() {
        AppDriver app = login("officer1", "pass123").tap("approvalchart");
        // BP/2026/0101's record loses MessageID before In Process reloads the list; row 1 must
        // still open BP/2026/0108 afterward.
        StandInServer.store.first("proposals", "FileNo", "BP/2026/0101").remove("MessageID");
        app.tap("In Process").tapRow("list", 1).top(ProposalDetailActivity.class);
        assertTrue(app.screen(), app.screen().contains("BP/2026/0108"));
    }

    @Test
    public void aFailedCompletedLoadKeepsThePendingRowsPendingForTheSearch() {
        AppDriver app = login("officer1", "pass123").tap("approvalchart");
        // With GetCompletedSiteVistList removed, the Completed tap gets no answer; the op is put
        // back right after that tap.
        StandInServer.Op completed = StandInServer.OPS.remove("GetCompletedSiteVistList");
        try {
            app.tap("Completed");
        } finally {
            StandInServer.OPS.put("GetCompletedSiteVistList", completed);
        }
        // The search runs over the pending rows still held, and the lowercase text matches the
        // uppercase file number.
        app.type("inputSearch", "bp/2026/0111").tapRow("list", 0);
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void searchingAFullFileNumberKeepsOnlyThatProposal() {
        AppDriver app = login("officer1", "pass123").tap("approvalchart");
        ProposalList list = app.top(ProposalList.class);
        // The search ignores case, and a full file number leaves exactly one row.
        app.type("inputSearch", "bp/2026/0111");
        String found = app.screen();
        assertTrue(found, found.contains("row 0: Sunder Nagar | BP/2026/0111"));
        assertFalse(found, found.contains("row 1"));
        app.tapRow("list", 0).top(ProposalDetailActivity.class);
        // Opening a row finishes ProposalList, so back does not return to the filtered list.
        assertTrue(list.isFinishing() || list.isDestroyed());
        assertTrue(app.screen(), app.screen().contains("BP/2026/0111"));
    }

    @Test
    public void detailShowsTheProposalAndItsVisitAndThePermitTab() {
        AppDriver app = detail("officer1", "pass123", "CC", 1008, 1);
        String s = app.screen();
        assertTrue(s, s.contains("Proposal Details - Building Permission"));
        assertTrue(s, s.contains("Proposal No.\n  BP/2026/0108"));
        assertTrue(s, s.contains("Owner Name\n  Farida Begum"));
        assertTrue(s, s.contains("Due Date\n  10/12/2026"));
        assertTrue(s, s.contains("[Plan Visit]"));
        // BP/2026/0108 has a planned visit that has not been made yet, so only Plan Visit shows
        // and there is no visit date.
        assertFalse(s, s.contains("Site Visit Date"));

        // An occupancy proposal with an earlier permit: the Permit tab shows that permit.
        app = detail("jhofficer", "jh2026", "OC", 9002, 1);
        s = app.screen();
        assertTrue(s, s.contains("Proposal Details - Occupancy"));
        assertTrue(s, s.contains("JH/2026/0201"));
        assertTrue(s, s.contains("Site Visit Date\n  01/12/2026"));
        // btnPermit switches the same screen to the permit, JH/2026/0200, with its own visit date;
        // btnOccupancy switches back.
        app.tap("btnPermit");
        s = app.screen();
        assertTrue(s, s.contains("Proposal No.\n  JH/2026/0200"));
        assertTrue(s, s.contains("Site Visit Date\n  10/10/2026"));
        app.tap("btnOccupancy");
        assertTrue(app.screen(), app.screen().contains("Proposal No.\n  JH/2026/0201"));
    }

    @Test
    public void planningTheVisitRecordsItAndPostponingMovesItsDueDate() {
        AppDriver app = detail("officer1", "pass123", "CC", 1008, 1).tap("Plan Visit");
        SiteVisitActivity plan = app.top(SiteVisitActivity.class);
        Intent sent = plan.getIntent();
        assertEquals("BP/2026/0108", sent.getStringExtra("FileNo"));
        assertEquals(1008, sent.getIntExtra("Proposalid", 0));
        assertEquals("Telibandha", sent.getStringExtra("Location"));
        assertEquals("Farida Begum", sent.getStringExtra("OwnerName"));
        assertEquals("9876543217", sent.getStringExtra("ContactNo"));
        // The plan screen receives the flag the detail was opened with, here 1 for a pending
        // proposal.
        assertEquals(1, sent.getIntExtra("SiteVisitFlag", 0));

        // Postpone: the planned visit gets a new due date.
        app.tap("Postpone").type("postedt_sitevisitdate", "28/12/2026").type("postedt_remark", "Owner away till month end").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertTrue(app.screen(), app.screen().contains("Due Date\n  28/12/2026"));
        assertEquals("Owner away till month end", visit(7).get("Remarks").getAsString());
        // Edit Remark keeps the due date, even after a postpone to another date was cancelled;
        // the new remark shows when the screen is opened again.
        String due = visit(7).get("DueDate").getAsString();
        app.tap("Postpone").type("postedt_sitevisitdate", "31/12/2026").tap("sendPostpondCancel");
        app.tap("Edit Remark").type("postedt_remark", "Owner back on the 28th").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back on the 28th", visit(7).get("Remarks").getAsString());
        assertEquals("the due date is kept", due, visit(7).get("DueDate").getAsString());
        // Reopening Plan Visit reloads the visit, so the new remark and the postponed due date are
        // read back from the server.
        app.back().tap("Plan Visit");
        assertTrue(app.screen(), app.screen().contains("Owner back on the 28th") && app.screen().contains("Due Date\n  28/12/2026"));

        // Visit now: the visit is recorded for today and the detail offers the inspection.
        app.tap("Visit Now").type("edt_remark", "Construction at roof level").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());
        app.top(ProposalDetailActivity.class);
        String s = app.screen();
        assertTrue(s, s.contains("Site Visit Date\n  " + today()));
        assertTrue(s, s.contains("[Inspection Form]"));
        assertTrue(s, s.contains("[Gallery]"));
        assertEquals("Construction at roof level", visit(7).get("Remarks").getAsString());
    }

    @Test
    public void siteVisitListShowsTheOpenVisitsOfACompletedProposal() {
        // Flag 0 opens proposal 9003 as completed, so Site Visit List has no add button.
        AppDriver app = detail("jhofficer", "jh2026", "OC", 9003, 0).tap("Site Visit List");
        SiteVisitListActivity list = app.top(SiteVisitListActivity.class);
        assertEquals(9003, list.getIntent().getIntExtra("Proposalid", 0));
        String s = app.screen();
        // The first visit is finally submitted (Status 1) and is not listed.
        assertTrue(s, s.contains("row 0: 01 Dec | 2026 | Compliance check"));
        assertTrue(s, s.contains("row 1: 25 Nov | 2026 | Second inspection, minor deviations"));
        assertFalse(s, s.contains("First inspection"));
        // Completed proposals add no visits here.
        assertFalse(s, s.contains("[Add Site Visit]"));
    }

    @Test
    public void addingAVisitFromTheListCreatesItAndOpensThePhotoUpload() {
        AppDriver app = login("jhofficer", "jh2026");
        // The list's add icon shows for a pending flag only.
        prefs("SiteVisitFlagPrefs").edit().putInt("SiteVisitFlag", 1).commit();
        // The visit list is launched directly with the same extras the detail sends.
        Intent i = new Intent();
        i.putExtra("FileNo", "JH/2026/0203");
        i.putExtra("Proposalid", 9003);
        app.launch(SiteVisitListActivity.class, i);
        // newAdd opens the add form, which checks the date first and then the remark, toasting one
        // missing field per Submit.
        app.tap("newAdd").tap("Submit");
        assertEquals("Please enter date", app.toast());
        // Here the date is typed month first, as MM/dd/yyyy.
        String day = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        app.type("edt_sitevisitdate", day).tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Follow-up of deviations").tap("Submit");
        ImageUploadActivity upload = app.top(ImageUploadActivity.class);
        // The store appends new records, so the last siteVisits record for 9003 is the one just
        // added.
        List<JsonObject> visits = StandInServer.store.where("siteVisits", "ProposalID", 9003);
        JsonObject added = visits.get(visits.size() - 1);
        assertEquals("Follow-up of deviations", added.get("Remarks").getAsString());
        // TargetID is the logged-in person's id, 901 for jhofficer, which is also passed to the
        // upload screen as PersonID.
        assertEquals(901, added.get("TargetID").getAsInt());
        assertEquals(added.get("ID").getAsInt(), upload.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(9003, upload.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(901, upload.getIntent().getIntExtra("PersonID", 0));
        SiteVisitListActivity list = app.back().top(SiteVisitListActivity.class);
        // The list behind was reloaded with the new visit (the add form stays open over it).
        android.widget.ListView rows = list.findViewById(R.id.listView);
        // The two open visits listed before plus the new one make 3 rows, and the new visit comes
        // first.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Follow-up of deviations", ((RowItemForDisplaySolvedQuery) rows.getAdapter().getItem(0)).getRemarks());
    }

    @Test
    public void inspectionAnswersAreSavedWithTheVisitAndComeBack() {
        List<String> sent = new ArrayList<>();
        // recordSaves puts a recording wrapper in place; the finally block restores the original
        // op even when an assertion fails.
        StandInServer.Op save = recordSaves(sent);
        try {
            inspectionSave(sent);
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
    }

    private void inspectionSave(List<String> sent) {
        AppDriver app = detail("jhofficer", "jh2026", "OC", 9002, 1).tap("Inspection Form");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(9202, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("Occupancy", form.getIntent().getStringExtra("FromPage"));
        assertTrue(app.screen(), app.screen().contains("Q. Stage of construction"));

        // One answer left out: nothing is sent.
        app.tap("Yes").pick("Stage", "Plinth").type("floors", "2").type("setback", "3.5");
        app.tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        assertTrue(sent.isEmpty());

        app.type("Observations", "Work as per plan").type("approved plan", "Checked with drawing").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // A saved form returns to the proposal's detail, still pending.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));

        // One entry per answered question, for this visit, with its number (the first visit of 9002).
        JsonArray answers = JsonParser.parseString(sent.get(0)).getAsJsonObject().getAsJsonArray("response");
        assertEquals(5, answers.size());
        for (int k = 0; k < answers.size(); k++) {
            // Every entry carries this visit's id, 9202, and visit number 1.
            assertEquals(9202, answers.get(k).getAsJsonObject().get("SiteRecordId").getAsInt());
            assertEquals(1, answers.get(k).getAsJsonObject().get("SiteVisitNo").getAsInt());
        }

        // Opened again, the form shows what was saved.
        app.tap("Inspection Form").top(InspectionFormActivity.class);
        String s = app.screen();
        assertTrue(s, s.contains("(x) Yes"));
        assertTrue(s, s.contains("<: Plinth>"));
        assertTrue(s, s.contains("[: 3.5]"));
        assertTrue(s, s.contains("[: Work as per plan]"));
        assertTrue(s, s.contains("[: Checked with drawing]"));
    }

    @Test
    public void aQuestionsPhotoIconOpensTheUploadForThatQuestion() {
        AppDriver app = detail("jhofficer", "jh2026", "OC", 9002, 1).tap("Inspection Form");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        // The icon follows the answer of the question (the form builds it without a name).
        TableLayout main = form.findViewById(R.id.linearLayout2);
        // Row 1 of the table holds the question block; the block's second child holds the answer,
        // and that child's second view is the attach icon.
        LinearLayout question = (LinearLayout) ((TableRow) main.getChildAt(1)).getChildAt(0);
        ImageView attach = (ImageView) ((LinearLayout) question.getChildAt(1)).getChildAt(1);
        attach.performClick();
        // settle lets the click's work run before the top activity is read.
        app.settle();
        ImageUploadActivity upload = app.top(ImageUploadActivity.class);
        Intent i = upload.getIntent();
        assertEquals("InspectionForm", i.getStringExtra("ScreenFlow"));
        assertEquals("Q. Is the construction as per the approved plan?", i.getStringExtra("Question"));
        // The question, its RecordSubType and the visit, proposal and person ids all travel to the
        // upload screen.
        assertEquals(6, i.getIntExtra("RecordSubType", 0));
        assertEquals(9202, i.getIntExtra("SiteVisitID", 0));
        assertEquals(9002, i.getIntExtra("ProposalID", 0));
        assertEquals(901, i.getIntExtra("PersonID", 0));
    }

    @Test
    public void galleryOpensTheVisitsPhotos() {
        AppDriver app = detail("jhofficer", "jh2026", "OC", 9002, 1).tap("Gallery");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        Intent i = photos.getIntent();
        assertEquals(9002, i.getIntExtra("ProposalID", 0));
        assertEquals(9202, i.getIntExtra("SiteVisitID", 0));
        // The gallery receives the visit date with dashes and the visit's remark.
        assertEquals("01-12-2026", i.getStringExtra("SiteVisitDate"));
        assertEquals("Occupancy inspection done", i.getStringExtra("Remark"));
        assertEquals("JH/2026/0201", i.getStringExtra("Proposalno"));
        // The detail also records in BtnPrefs which tab it came from.
        assertEquals("Occupancy", prefs("BtnPrefs").getString("FromPage", ""));
    }

    @Test
    public void galleryTappedWithoutAConnectionDoesNotCrash() {
        AppDriver app = login("jhofficer", "jh2026");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the Gallery tap must leave the detail on top instead of crashing.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent i = new Intent();
        i.putExtra("ProposalID", 9002);
        i.putExtra("SiteVisitFlag", 1);
        app.launch(ProposalDetailActivity.class, i).tap("Gallery");
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void scrutinyReportOpensWithTheProposalsReportPaths() {
        AppDriver app = detail("officer1", "pass123", "CC", 1008, 1).tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        String checkList = report.getIntent().getStringExtra("CheckListVal");
        assertNotNull(checkList);
        // The report path is built from the app.server property and the UploadedFiles folder.
        assertTrue(checkList, checkList.startsWith(System.getProperty("app.server") + "/UploadedFiles/"));
        assertNotNull(report.getIntent().getStringExtra("PreDCRVal"));
    }

    @Test
    public void proposalFlowOpensWithTheProposalsMessage() {
        AppDriver app = detail("officer1", "pass123", "CC", 1008, 1).tap("Proposal Flow");
        ProposalFlowActivity flow = app.top(ProposalFlowActivity.class);
        // MsgId is sent as a string.
        assertEquals("5008", flow.getIntent().getStringExtra("MsgId"));
    }

    // ---- rules and branches ---------------------------------------------------------------

    @Test
    public void permissionsAlreadyHeldGoOnWithoutAsking() {
        // Only READ_PHONE_STATE is held up front; the splash goes on, and CAMERA stays denied
        // (-1), so nothing was requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppDriver app = new AppDriver(null).start("JHARKHAND");
        app.top(NewLoginActivity.class);
        assertEquals(-1, RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() {
        // Only the username is filled, so the prompt toast shows.
        AppDriver app = toLogin().type("editText", "officer1").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText3", "wrong").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
        // No failed attempt stores a PersonID, so the default 0 is read back.
        assertEquals(0, prefs("targetPrefs").getInt("PersonID", 0));
    }

    @Test
    public void aListThatDoesNotAnswerShowsTheConnectionError() {
        AppDriver app = login("officer1", "pass123");
        StandInServer.Op list = StandInServer.OPS.remove("GetPendingSiteVistList");
        try {
            // With GetPendingSiteVistList removed, ProposalList opens but shows the connection
            // message in place of rows.
            app.tap("approvalchart").top(ProposalList.class);
            assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
        } finally {
            StandInServer.OPS.put("GetPendingSiteVistList", list);
        }
    }

    @Test
    public void aFailedBuildingPermissionCountDoesNotShowTheLastUsersCounts() {
        // officer1 signs in first, so the dashboard's last counts, 3 in total, could carry over to
        // the next user.
        login("officer1", "pass123").top(DashBoard.class);
        StandInServer.Op counts = StandInServer.OPS.get("GetPlanApprovalCounts");
        // The building permission counts (3/0) answer with an error text; the occupancy counts still come.
        StandInServer.OPS.put("GetPlanApprovalCounts", c -> c.intArg(4) == 0 ? "Server error" : counts.answer(c));
        try {
            AppDriver app = login("jhofficer", "jh2026");
            app.top(DashBoard.class);
            // jhofficer's failed count shows 0, not officer1's earlier total of 3.
            assertTrue(app.screen(), app.screen().contains("Total: 0"));
            assertFalse(app.screen(), app.screen().contains("Total: 3"));
        } finally {
            StandInServer.OPS.put("GetPlanApprovalCounts", counts);
        }
    }

    @Test
    public void aFormOpenedFromThePermitTabOrACompletedProposalCannotBeSaved() {
        // The form is opened from the Permit tab, so it receives FromPage "Permit" and the
        // permit's id, 9001, and offers no Save.
        AppDriver app = detail("jhofficer", "jh2026", "OC", 9002, 1).tap("btnPermit");
        app.tap("Inspection Form");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals("Permit", form.getIntent().getStringExtra("FromPage"));
        assertEquals(9001, form.getIntent().getIntExtra("Proposalid", 0));
        assertTrue(app.screen(), app.screen().contains("Q. Stage of construction"));
        assertFalse(app.screen(), app.screen().contains("[ Save ]"));

        // A completed proposal's Checklist opens visit 9205, whose form has no Save either.
        app = detail("jhofficer", "jh2026", "OC", 9003, 0).tap("Site Visit List").tap("Checklist");
        form = app.top(InspectionFormActivity.class);
        assertEquals(9205, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertTrue(app.screen(), app.screen().contains("Q. Stage of construction"));
        assertFalse(app.screen(), app.screen().contains("[ Save ]"));
    }

    /** Keeps the bodies the app posts to SaveSiteVisitChecklistMaster (the stand-in still answers); returns the op to put back. */
    private static StandInServer.Op recordSaves(List<String> bodies) {
        AppDriver.server();
        StandInServer.Op save = StandInServer.OPS.get("SaveSiteVisitChecklistMaster");
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            bodies.add(c.body);
            return save.answer(c);
        });
        // The caller must put this op back; the wrapper stays in OPS until it does.
        return save;
    }

    @Test
    public void thePermitTabShowsTheWardAndRoadOfTheEarlierPermit() {
        // kloff1 (stubs/data/kerala.json): KL/2026/0502 has no ward or road; its permit KL/2026/0501 has both.
        AppDriver app = detail("kloff1", "kl2026", "OC", 9502, 1);
        String s = app.screen();
        assertTrue(s, s.contains("KL/2026/0502") && !s.contains("Ward 14") && !s.contains("Temple Road"));
        // btnPermit shows the permit's own ward and road, which the Occupancy proposal lacks.
        s = app.tap("btnPermit").screen();
        assertTrue(s, s.contains("KL/2026/0501") && s.contains("Ward 14") && s.contains("Temple Road"));
    }

    /**
     * Builds one Combo question record; its Code is "C" plus the id, so 901 becomes "C901".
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
        // ServicePath stays empty for a question with no parent, so only dependent questions point
        // at GetDependentOptions with their own id.
        q.addProperty("ServicePath", dependentOn.isEmpty() ? "" : "AutoDCR.AppService/AppJSONService.svc/GetDependentOptions/" + id + "/@ParentID");
        q.addProperty("Remarks", "");
        q.addProperty("RefID", 0);
        q.addProperty("Visible", 1);
        q.addProperty("OnGround", "");
        q.addProperty("ULBCode", ulb);
        return q;
    }

    private static JsonObject option(int question, String parent, String text, String value) {
        // One option of a dependent question: it shows when the parent's chosen value equals
        // ParentValue.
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
        // The proposal's ULBCode is set to the code the added questions carry.
        StandInServer.store.first("proposals", "ProposalId", proposal).addProperty("ULBCode", ulb);
        // Zone (901) names Q902 as its dependent, Ward (902) depends on Q901 and names Q903, and
        // Street (903) depends on Q902.
        StandInServer.store.all("checklist").add(combo(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902", ulb));
        StandInServer.store.all("checklist").add(combo(902, "Ward", "|Select$|-1##N", "Q901", "Q903", ulb));
        StandInServer.store.all("checklist").add(combo(903, "Street", "|Select$|-1##N", "Q902", "", ulb));
        // Ward options exist only for parent value 1, and Street options for wards 11 and 12 and
        // for -1; for example, Ward 2 carries 12, and parent 12 offers Cart Road with value 121.
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
    }

    private static String answer(int visit, int question) {
        // Scans visit's answers for the one whose SiteVisitID field equals the question id and
        // returns its Value; null if none matches.
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", visit)) {
            if (a.get("SiteVisitID").getAsInt() == question) return a.get("Value").getAsString();
        }
        return null;
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        AppDriver app = detail("jhofficer", "jh2026", "OC", 9002, 1);
        // The combos are added after the detail opens but before the form does, so the form loads
        // them with the other questions.
        chainedCombos(9002, "JHCHAIN");
        app.tap("Inspection Form").top(InspectionFormActivity.class);
        // Each pick reloads the next combo's options for the new value, so Ward 2 and Cart Road
        // are offered only after North and Ward 2 are chosen.
        app.pick("Q. Zone", "North").pick("Q. Ward", "Ward 2").pick("Q. Street", "Cart Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // The stored values come from the reloaded options: 12 for Ward 2 and 121 for Cart Road.
        assertEquals("12", answer(9202, 902));
        assertEquals("121", answer(9202, 903));
    }
}
