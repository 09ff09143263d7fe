package com.app.chhattisgarh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.StandInServer;
import stub.server.Store;

/**
 * The jobs after login, as officer3 (stubs/data/chhattisgarh.json): CG/2026/1301 and 1303 are
 * Building Permission proposals in process (1301 with a planned visit, 1303 with none), 1302 one
 * completed with a closed and an open visit, 1304 and 1305 Occupancy proposals whose permit was 1302.
 */
@RunWith(RobolectricTestRunner.class)
public class ProposalJobsTest {

    /**
     * Chooses the state, picks the municipal body in spinner4, confirms both prompts, then types
     * the credentials and logs in. The result is the dashboard, which every other helper starts
     * from.
     */
    static AppDriver login() {
        return new AppDriver(null).start("CHHATTISGARH").pick("spinner4", "Bilaspur Municipal Corporation").tap("Next").tap("Yes")
                .type("editText", "officer3").type("editText3", "visit789").tap("Login");
    }

    /** From the dashboard: the tab's chart opens the pending list of that type. */
    static AppDriver list(String tab) {
        // Asserting the dashboard first makes a failed login show up here, not later as a missing
        // tab.
        AppDriver app = login();
        app.top(DashBoard.class);
        // The tab picks the proposal type and the chart opens its list. The list opens on its
        // in-process proposals.
        return app.tap(tab).tap("approvalchart");
    }

    /**
     * Completed proposals are not in the list as it first opens, so the Completed filter has to be
     * tapped before a completed file number can be found.
     */
    static AppDriver detail(String tab, boolean completed, String fileNo) {
        AppDriver app = list(tab);
        if (completed) app.tap("Completed");
        return app.tap(fileNo);
    }

    /**
     * Reads the first siteVisits record whose ID matches. In these data a pending proposal's visit
     * shares its proposal number, so visit(1301) is the visit of CG/2026/1301.
     */
    static JsonObject visit(int id) {
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    /**
     * Uses the same dd/MM/yyyy pattern that the visit screen's date field is filled with and that
     * saved dates are compared in.
     */
    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /** The answer control (row i, first control) of the inspection form. */
    static View control(InspectionFormActivity form, int i) {
        // Each answer sits three layouts deep: a TableRow, whose first child is a LinearLayout,
        // whose second child is another LinearLayout holding the answer control first. The row
        // index counts table rows, not question ids.
        TableRow row = (TableRow) ((TableLayout) form.findViewById(R.id.linearLayout2)).getChildAt(i);
        return ((LinearLayout) ((LinearLayout) row.getChildAt(0)).getChildAt(1)).getChildAt(0);
    }

    @Test
    public void proposalListsShowThePendingAndCompletedProposalsOfTheChosenType() {
        // The In Process view comes first, holding the two pending building permissions.
        AppDriver app = list("Building Permission");
        app.top(ProposalList.class);
        assertTrue(app.screen(), app.screen().contains("APPLICATION - Building Permission"));
        assertTrue(app.screen(), app.screen().contains("[Total:2]"));
        assertTrue(app.screen(), app.screen().contains("CG/2026/1301") && app.screen().contains("CG/2026/1303"));
        // The empty-list message must not appear when rows exist.
        assertFalse(app.screen().contains("No Proposal Available"));

        // Switching the filter replaces the rows and the total, so the pending numbers disappear.
        app.tap("Completed");
        assertTrue(app.screen(), app.screen().contains("[Total:1]"));
        assertTrue(app.screen(), app.screen().contains("CG/2026/1302 | Urban Plans | Geeta Patel"));
        assertFalse(app.screen().contains("CG/2026/1301"));
        app.tap("CG/2026/1302");
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        // A completed row opens its detail with SiteVisitFlag 0. A pending row, checked below,
        // opens with 1, so the flag tells the detail screen which kind it shows.
        assertEquals(0, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        assertEquals(1302, detail.getIntent().getIntExtra("ProposalID", 0));

        // Back on the list, In Process shows the pending rows again; a pending row opens with flag 1.
        app.back().top(ProposalList.class);
        // Going back keeps the Completed filter, so In Process must be tapped before the pending
        // row can be found.
        app.tap("In Process").tap("CG/2026/1303");
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));

        // officer3 has no Plinth proposals: the list says so.
        app.back().back().top(DashBoard.class);
        // Two backs return to the dashboard: one leaves the detail, the other leaves the list.
        app.tap("Plinth").tap("approvalchart");
        assertTrue(app.screen(), app.screen().contains("APPLICATION - Plinth"));
        assertTrue(app.screen(), app.screen().contains("[Total:0]"));
        assertTrue(app.screen(), app.screen().contains("No Proposal Available"));
    }

    @Test
    public void searchCutsTheListToTheFileNumberAndOpensThatProposal() {
        AppDriver app = list("Building Permission");
        // A second file number typed over the first is still found.
        app.type("inputSearch", "CG/2026/1301");
        app.type("inputSearch", "cg/2026/1303");
        assertFalse(app.screen(), app.screen().contains("CG/2026/1301"));
        assertTrue(app.screen(), app.screen().contains("CG/2026/1303"));
        ProposalList list = app.top(ProposalList.class);
        // Row 0 is the single row left after filtering. Tapping it must open that proposal, not
        // the first row of the unfiltered list.
        app.tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(1303, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        // The list finishes when a proposal is opened from a search, so back from that detail does
        // not land on it.
        assertTrue(list.isFinishing() || list.isDestroyed());
    }

    @Test
    public void searchOnAListOpenedWithoutNetworkFindsNothing() {
        AppDriver app = login();
        app.top(DashBoard.class);
        // A null active network makes the app's connectivity check fail before the list loads,
        // which the toast confirms.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.tap("Building Permission").tap("approvalchart");
        assertEquals("You don't have Internet connection.", app.toast());
        app.type("inputSearch", "CG/2026/1301");
        // Searching that empty list leaves the list on top; no proposal is opened.
        app.top(ProposalList.class);
    }

    @Test
    public void clearingTheSearchReloadsTheListThatWasShown() {
        AppDriver app = list("Building Permission");
        // Search within the Completed view first, so clearing it shows which view is reloaded.
        app.tap("Completed").type("inputSearch", "CG/2026/1302");
        assertTrue(app.screen(), app.screen().contains("CG/2026/1302"));
        // An empty query restores the Completed rows only; the pending numbers must stay hidden.
        app.type("inputSearch", "");
        assertTrue(app.screen(), app.screen().contains("CG/2026/1302"));
        assertFalse(app.screen(), app.screen().contains("CG/2026/1301") || app.screen().contains("CG/2026/1303"));
    }

    @Test
    public void backFromTheListRefreshesTheCountsAndShowsTheDashboard() {
        AppDriver app = list("Building Permission");
        // A proposal approved meanwhile: the refreshed counts come from the stand-in's records.
        StandInServer.store.first("proposals", "ProposalId", 1303).addProperty("Status", "Approved");
        app.back();
        DashBoard dash = app.top(DashBoard.class);
        // The dashboard writes the refreshed counts into CCPrefs, and the test reads them back
        // there.
        assertEquals(2, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("Approved", -1));
        assertEquals(1, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
        app.tap("Building Permission");
        // The tab shows the new total once it is selected.
        assertTrue(app.screen(), app.screen().contains("Total: 3"));
    }

    @Test
    public void backFromTheListLeavesOneDashboard() {
        AppDriver app = login();
        // Holds the first dashboard so it can be compared by identity after back.
        DashBoard first = app.top(DashBoard.class);
        app.tap("Building Permission").tap("approvalchart").top(ProposalList.class);
        app.back();
        DashBoard dash = app.top(DashBoard.class);
        // Back from the list starts a new dashboard and finishes the old one, so only one stays on
        // the stack.
        assertTrue("the dashboard under the list is replaced", first != dash && (first.isFinishing() || first.isDestroyed()));
    }

    @Test
    public void detailShowsThePendingProposalWithItsPlannedVisit() {
        AppDriver app = detail("Building Permission", false, "CG/2026/1301");
        String screen = app.screen();
        assertTrue(screen, screen.contains("Proposal Details - Building Permission"));
        // The screen dump prints each label with its value on the next, indented line; the asserts
        // depend on that layout.
        assertTrue(screen, screen.contains("Name Of Owner\n  Ramesh Sahu"));
        assertTrue(screen, screen.contains("Locality\n  Tikrapara"));
        assertTrue(screen, screen.contains("18/12/2026"));
        assertTrue(screen, screen.contains("[Plan Visit]") && screen.contains("[Navigate Me]"));
        // Until the visit is made, a pending proposal offers planning and navigation only: no
        // photos, checklist or visit list.
        assertFalse(screen, screen.contains("[Photos]") || screen.contains("[Inspection]") || screen.contains("[Site Visits]"));
    }

    @Test
    public void detailWithoutAVisitPlanRefusesVisitAndInspection() {
        AppDriver app = detail("Building Permission", false, "CG/2026/1303");
        // No visit loaded: no photos to open.
        assertFalse(app.screen(), app.screen().contains("[Photos]"));
        app.tap("Plan Visit");
        // Plan Visit refuses because there is no siteVisits record for this proposal.
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.tap("Inspection");
        // Inspection needs a saved visit, and the detail stays on top after refusing.
        assertEquals("Please save Site Visit...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void completedDetailWithTwoVisitsOffersTheVisitList() {
        AppDriver app = detail("Building Permission", true, "CG/2026/1302");
        String screen = app.screen();
        assertTrue(screen, screen.contains("Geeta Patel"));
        assertTrue(screen, screen.contains("[Site Visits]"));
        // A completed proposal gets the visit list instead of the per-visit actions.
        assertFalse(screen, screen.contains("[Plan Visit]") || screen.contains("[Navigate Me]") || screen.contains("[Photos]"));
    }

    @Test
    public void occupancyProposalSwitchesBetweenItsPermitAndItsOwnVisits() {
        AppDriver app = detail("Occupancy", false, "CG/2026/1304");
        assertTrue(app.screen(), app.screen().contains("Proposal Details - Occupancy"));
        assertTrue(app.screen(), app.screen().contains("10/12/2026"));

        // Permit: the visits of the building permission CG/2026/1302 (anyone's), read-only checklist.
        app.tap("Permit");
        assertTrue(app.screen(), app.screen().contains("24/11/2026"));
        assertTrue(app.screen(), app.screen().contains("[Scrutiny Report]"));
        assertTrue(app.screen(), app.screen().contains("Geeta Patel"));
        app.tap("Photos");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        // Photos from the Permit tab address the permit proposal 1302 and its open visit 1303, not
        // the occupancy proposal 1304.
        assertEquals(1302, photos.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1303, photos.getIntent().getIntExtra("SiteVisitID", 0));
        // The screen the photos were opened from is recorded in BtnPrefs under FromPage.
        assertEquals("Permit", photos.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE).getString("FromPage", ""));
        app.back();

        // Switching back restores the occupancy's own visit and drops the permit-only content.
        app.tap("Occupancy");
        assertTrue(app.screen(), app.screen().contains("10/12/2026"));
        assertFalse(app.screen(), app.screen().contains("24/11/2026") || app.screen().contains("[Scrutiny Report]"));
        app.tap("Inspection");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        // The checklist opens on the occupancy's own ids. The key here is spelled Proposalid,
        // unlike ProposalID elsewhere.
        assertEquals(1304, form.getIntent().getIntExtra("Proposalid", 0));
        assertEquals(1304, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("Occupancy", form.getIntent().getStringExtra("FromPage"));
    }

    @Test
    public void navigateOpensDirectionsFromTheDeviceToTheSite() {
        AppDriver app = detail("Building Permission", false, "CG/2026/1301");
        app.tap("Navigate Me");
        // Without a known device location, the app shows a dialog instead of launching directions.
        assertTrue(app.screen(), app.screen().contains("Location is not available"));
        app.tap("Cancel");

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.0797);
        here.setLongitude(82.1409);
        // The GPS provider is enabled and given a last known fix, so the next tap finds a location
        // without waiting for an update.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        app.tap("Navigate Me");
        // app.external collects intents sent outside the app; the last one is the directions
        // request.
        Intent maps = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The start point is the device fix set above, and the end point is the site's stored
        // coordinates.
        assertEquals("http://maps.google.com/maps?f=d&hl=en&saddr=22.0797,82.1409&daddr=22.0801,82.1399", maps.getDataString());
    }

    @Test
    public void visitNowRecordsTheVisitAndReturnsToThePendingDetail() {
        AppDriver app = detail("Building Permission", false, "CG/2026/1301");
        app.tap("Plan Visit");
        SiteVisitActivity visit = app.top(SiteVisitActivity.class);
        // The action bar title is trimmed because it may carry padding around the state name.
        assertEquals("Chhattisgarh", String.valueOf(visit.getSupportActionBar().getTitle()).trim());
        // The header shows file number, locality, owner and contact on consecutive lines.
        assertTrue(app.screen(), app.screen().contains("CG/2026/1301\n  Tikrapara\n  Ramesh Sahu\n  9812345601"));

        app.tap("Visit Now");
        // Visit Now fills the date field with today's date in dd/MM/yyyy.
        assertEquals(today(), ((EditText) visit.findViewById(R.id.edt_sitevisitdate)).getText().toString());
        app.tap("Save");
        // The remark is checked before the date. Saving with a date but no remark names the
        // remark, and only once a remark is typed is a cleared date reported.
        assertEquals("Please enter remark", app.toast());
        app.type("edt_sitevisitdate", "").type("edt_remark", "Walls up to lintel").tap("Save");
        assertEquals("Please enter date", app.toast());
        // Only a date in the screen's own format lets the save go through.
        app.type("edt_sitevisitdate", today()).tap("Save");

        assertEquals("Site Visit Planned...", app.toast());
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        assertEquals("Chhattisgarh", String.valueOf(detail.getSupportActionBar().getTitle()).trim());
        // The store now holds the typed remark and today's visit date. Store.millis converts the
        // stored date value to epoch milliseconds so it can be formatted for comparison.
        assertEquals("Walls up to lintel", visit(1301).get("Remarks").getAsString());
        assertEquals(today(), new SimpleDateFormat("dd/MM/yyyy").format(new Date(Store.millis(visit(1301).get("VisitedOn").getAsString()))));
        // The visit is made: the detail now offers the checklist and the photos, still as pending.
        assertTrue(app.screen(), app.screen().contains(today()));
        assertTrue(app.screen(), app.screen().contains("[Inspection]") && app.screen().contains("[Photos]") && app.screen().contains("[Navigate Me]"));
        // After the visit, the detail still treats the proposal as pending (flag 1) but swaps Plan
        // Visit for Inspection and Photos.
        assertFalse(app.screen(), app.screen().contains("[Plan Visit]"));
    }

    @Test
    public void aVisitDateTypedInAnotherFormatSavesNothing() {
        AppDriver app = detail("Building Permission", false, "CG/2026/1301");
        // The stored date before the attempt, for comparison afterwards.
        String planned = visit(1301).get("VisitedOn").getAsString();
        app.tap("Plan Visit").tap("Visit Now");
        // An ISO-style date is not the dd/MM/yyyy the screen parses.
        app.type("edt_sitevisitdate", "2026-12-18").type("edt_remark", "Walls up to lintel").tap("Save");
        // The save fails, so the visit screen stays open and the stored VisitedOn is unchanged.
        app.top(SiteVisitActivity.class);
        assertEquals(planned, visit(1301).get("VisitedOn").getAsString());
    }

    @Test
    public void cancelAndBackFromTheVisitScreenKeepTheProposalPending() {
        AppDriver app = detail("Building Permission", false, "CG/2026/1301");
        // Cancel returns to the detail without saving, and the detail still has flag 1.
        app.tap("Plan Visit").tap("Visit Now").tap("Cancel");
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        // The system back button behaves like Cancel.
        app.tap("Plan Visit").back();
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        // The pending flag also persists in SiteVisitFlagPrefs, so a recreated detail screen still
        // sees the proposal as pending.
        assertEquals(1, detail.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).getInt("SiteVisitFlag", -1));
        assertTrue(app.screen(), app.screen().contains("[Plan Visit]") && app.screen().contains("[Navigate Me]"));
    }

    @Test
    public void postponeMovesTheDueDate() {
        AppDriver app = detail("Building Permission", false, "CG/2026/1301");
        app.tap("Plan Visit").tap("Postpone");
        assertTrue(app.screen(), app.screen().contains("Postpone Site Visit"));
        // Postpone opens a dialog whose date and remark fields carry the postedt_ prefix; Submit
        // sends both.
        app.type("postedt_sitevisitdate", "23/12/2026").type("postedt_remark", "Owner out of town").tap("Submit");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertTrue(app.screen(), app.screen().contains("Due Date\n  23/12/2026"));
        // The stored DueDate moves to the typed date, and the new remark replaces the old one.
        assertEquals("23/12/2026", new SimpleDateFormat("dd/MM/yyyy").format(new Date(Store.millis(visit(1301).get("DueDate").getAsString()))));
        assertEquals("Owner out of town", visit(1301).get("Remarks").getAsString());
        // Edit Remark keeps the due date, even after a postpone to another date was cancelled;
        // the new remark shows when the screen is opened again.
        app.tap("Postpone").type("postedt_sitevisitdate", "27/12/2026").tap("sendPostpondCancel");
        // Edit Remark uses the same dialog but sends only a new remark together with the unchanged
        // due date.
        app.tap("Edit Remark").type("postedt_remark", "Owner back on the 23rd").tap("Submit");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back on the 23rd", visit(1301).get("Remarks").getAsString());
        assertEquals("23/12/2026", new SimpleDateFormat("dd/MM/yyyy").format(new Date(Store.millis(visit(1301).get("DueDate").getAsString()))));
        // Reopening the visit screen shows the store's values, proving the edit was saved rather
        // than only displayed.
        app.back().tap("Plan Visit");
        assertTrue(app.screen(), app.screen().contains("Owner back on the 23rd") && app.screen().contains("Due Date\n  23/12/2026"));

        // The visit was withdrawn meanwhile: the stand-in refuses and the screen says so.
        StandInServer.store.remove("siteVisits", "ID", 1301);
        app.tap("Postpone").type("postedt_sitevisitdate", "28/12/2026").tap("Submit");
        assertEquals("Site visit was not postponed...", app.toast());
    }

    /** The visit screen for CG/2026/1304, whose visit is made, as its detail screen would open it. */
    static AppDriver madeVisit() {
        // Skips the list and detail screens: logs in, then starts the visit screen itself with the
        // extras a detail screen passes.
        AppDriver app = login();
        Intent intent = new Intent();
        intent.putExtra("FileNo", "CG/2026/1304");
        intent.putExtra("Proposalid", 1304);
        intent.putExtra("Location", "Sarkanda");
        intent.putExtra("OwnerName", "Geeta Patel");
        intent.putExtra("ContactNo", "9812345602");
        // Flag 1 with proposal 1304, whose visit is already made, so the screen shows the made
        // visit's date and remark.
        intent.putExtra("SiteVisitFlag", 1);
        return app.launch(SiteVisitActivity.class, intent);
    }

    @Test
    public void editRemarkOfAMadeVisit() {
        AppDriver app = madeVisit();
        assertTrue(app.screen(), app.screen().contains("10/12/2026") && app.screen().contains("Building occupied in part"));
        app.tap("Edit Remark");
        assertTrue(app.screen(), app.screen().contains("Site Visit Remark"));
        // Editing a made visit's remark locks the date field, so only the remark can change.
        assertFalse(app.top(SiteVisitActivity.class).findViewById(R.id.postedt_sitevisitdate).isEnabled());
        app.type("postedt_remark", "Ground floor occupied").tap("Submit");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Ground floor occupied", visit(1304).get("Remarks").getAsString());
        // The visit screen refreshes with the new remark.
        assertTrue(app.screen(), app.screen().contains("Ground floor occupied"));
        // The due date went back unchanged.
        assertEquals("09/12/2026", new SimpleDateFormat("dd/MM/yyyy").format(new Date(Store.millis(visit(1304).get("DueDate").getAsString()))));
    }

    @Test
    public void visitPhotosOpenTheUploadAndTheListScreensForThatVisit() {
        AppDriver app = madeVisit();
        // Attach Photo starts the upload screen in Direct flow for the visit as a whole.
        app.tap("Attach Photo");
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("Direct", upload.getStringExtra("ScreenFlow"));
        assertEquals(1304, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(1304, upload.getIntExtra("ProposalID", 0));
        assertEquals(103, upload.getIntExtra("PersonID", 0));
        // An empty question and RecordSubType 0 mark a photo that is not tied to a checklist
        // question.
        assertEquals("", upload.getStringExtra("Question"));
        assertEquals(0, upload.getIntExtra("RecordSubType", -1));
        app.back();

        app.top(SiteVisitActivity.class);
        // View Photo opens the list of the visit's uploaded photos.
        app.tap("View Photo");
        Intent photos = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(1304, photos.getIntExtra("ProposalID", 0));
        assertEquals(1304, photos.getIntExtra("SiteVisitID", 0));
        // The list gets the visit date with dashes, dd-MM-yyyy, unlike the slashes on screen.
        assertEquals("10-12-2026", photos.getStringExtra("SiteVisitDate"));
        assertEquals("Building occupied in part", photos.getStringExtra("Remark"));
        assertEquals("CG/2026/1304", photos.getStringExtra("Proposalno"));
    }

    @Test
    public void siteVisitListShowsTheOpenVisitsAndOpensTheirChecklistAndPhotos() {
        AppDriver app = detail("Building Permission", true, "CG/2026/1302");
        app.tap("Site Visits");
        SiteVisitListActivity visits = app.top(SiteVisitListActivity.class);
        assertEquals("Chhattisgarh", String.valueOf(visits.getSupportActionBar().getTitle()).trim());
        // Visit 1302 is closed (Status 1) and left out; 1303 is listed. No "+" on a completed proposal.
        assertTrue(app.screen(), app.screen().contains("row 0: 24 Nov | 2026 | Roof level reached"));
        assertFalse(app.screen(), app.screen().contains("Foundation checked") || app.screen().contains("row 1"));
        // The newAdd button for adding a visit is hidden because the proposal is completed.
        assertEquals(View.GONE, visits.findViewById(R.id.newAdd).getVisibility());

        app.tap("Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(1302, form.getIntent().getIntExtra("Proposalid", 0));
        // Checklist from the list opens the listed visit 1303 under proposal 1302.
        assertEquals(1303, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertTrue(app.screen(), app.screen().contains("Q. Stage of construction"));
        // Opened from a completed proposal, the checklist is read-only and has no Save button.
        assertFalse(app.screen(), app.screen().contains("[ Save ]"));
        app.back();

        app.tap("Gallery");
        Intent photos = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(1302, photos.getIntExtra("ProposalID", 0));
        assertEquals(1303, photos.getIntExtra("SiteVisitID", 0));
        assertEquals("24-11-2026", photos.getStringExtra("SiteVisitDate"));
        assertEquals("Roof level reached", photos.getStringExtra("Remark"));
        assertEquals("CG/2026/1302", photos.getStringExtra("Proposalno"));
    }

    @Test
    public void inspectionSaveStoresTheAnswersAndReturnsToThePendingDetail() {
        AppDriver app = detail("Occupancy", false, "CG/2026/1304");
        app.tap("Inspection");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertTrue(app.screen(), app.screen().contains("CG/2026/1304"));
        app.tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        // A refused save leaves no answers in the store for visit 1304.
        assertTrue(StandInServer.store.where("answers", "SiteRecordId", 1304).isEmpty());

        app.tap("Yes");
        ((Spinner) control(form, 2)).setSelection(3);
        ((EditText) control(form, 3)).setText("2");
        ((EditText) control(form, 4)).setText("3.5");
        // settle lets queued main-thread work run so the form reacts to the typed text before the
        // next step.
        app.settle();
        ((EditText) control(form, 5)).setText("Shop #4");
        app.settle();
        // Text with a character the field does not accept raises a dialog; after OK, the field is
        // cleared.
        assertTrue(app.screen(), app.screen().contains("Invalid inputs."));
        app.tap("OK");
        assertEquals("", ((EditText) control(form, 5)).getText().toString());
        ((EditText) control(form, 5)).setText("Ground floor shops in use");
        app.settle().tap("Save");

        // After saving, the form closes and returns to the pending detail.
        assertEquals("Saved Successfully", app.toast());
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        assertTrue(app.screen(), app.screen().contains("[Navigate Me]") && app.screen().contains("[Inspection]"));
        // answer() looks answers up by question id, so the ids checked here need not equal the row
        // indexes used with control().
        assertEquals("1", answer(1304, 2));
        assertEquals("3", answer(1304, 3));
        assertEquals("2", answer(1304, 4));
        assertEquals("3.5", answer(1304, 5));
        assertEquals("Ground floor shops in use", answer(1304, 6));

        // Opened again, the form shows what was saved.
        app.tap("Inspection");
        form = app.top(InspectionFormActivity.class);
        // Reopened, the form reloads the saved answers; the spinner shows the option chosen at
        // index 3.
        assertEquals("Roof", ((Spinner) control(form, 2)).getSelectedItem());
        assertEquals("Ground floor shops in use", ((EditText) control(form, 5)).getText().toString());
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
        // Only a question with a parent gets a service path. The path carries the question id and
        // ends in the literal @ParentID token.
        q.addProperty("ServicePath", dependentOn.isEmpty() ? "" : "AutoDCR.AppService/AppJSONService.svc/GetDependentOptions/" + id + "/@ParentID");
        q.addProperty("Remarks", "");
        q.addProperty("RefID", 0);
        q.addProperty("Visible", 1);
        q.addProperty("OnGround", "");
        q.addProperty("RegExp", "");
        // The question records all carry CGCHAIN, the same ULBCode the test gives proposal 1304.
        q.addProperty("ULBCode", "CGCHAIN");
        return q;
    }

    /**
     * One option row for a dependent question, stored under the parent answer value it belongs to.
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
        AppDriver app = list("Occupancy");
        // Gives proposal 1304 the same ULBCode the three added questions carry.
        StandInServer.store.first("proposals", "ProposalId", 1304).addProperty("ULBCode", "CGCHAIN");
        // Zone has no parent, so its options come from its own OptionValues, and its child is
        // Q902.
        StandInServer.store.all("checklist").add(question(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902"));
        StandInServer.store.all("checklist").add(question(902, "Ward", "|Select$|-1##N", "Q901", "Q903"));
        StandInServer.store.all("checklist").add(question(903, "Street", "|Select$|-1##N", "Q902", ""));
        // Ward options are stored only under parent 1. Street options are stored under -1, 11 and
        // 12.
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
        app.tap("CG/2026/1304").tap("Inspection").top(InspectionFormActivity.class);
        // Trace: choosing North loads the ward options stored under parent 1. Ward 2 has value 12,
        // so the street options load under 12, where Cart Road has value 121. That makes the
        // street reload from the ward's new value.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Cart Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // Both dependent answers are saved with their option values, not their texts.
        assertEquals("12", answer(1304, 902));
        assertEquals("121", answer(1304, 903));
    }

    @Test
    public void aMultiSelectReopenedKeepsTheChosenOptionsAndSavesThem() {
        // CG/2026/1301 (ULBCode CG-MS) has one multi-select question, 1311.
        AppDriver app = detail("Building Permission", false, "CG/2026/1301").tap("Plan Visit").tap("Visit Now");
        // The visit must be saved first, because Inspection needs a saved visit.
        app.type("edt_remark", "Services check").tap("Save").tap("Inspection").top(InspectionFormActivity.class);
        // The multi-select opens from its Select button; ticking two options and OK sets its text
        // to the joined names.
        app.tap("Select").tap("Water").tap("Power").tap("OK");
        // Tapping the joined text reopens the picker. OK without changes must keep both ticks
        // instead of clearing them.
        app.tap("Water,Power").tap("OK").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // The two chosen options are stored as their values joined by a semicolon.
        assertEquals("1;3", answer(1301, 1311));
    }

    static String answer(int visit, int question) {
        // Scans the answers saved for one visit and matches the question id against each record's
        // SiteVisitID field. Returns null when that question has no saved answer.
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", visit)) {
            if (a.get("SiteVisitID").getAsInt() == question) return a.get("Value").getAsString();
        }
        return null;
    }

    @Test
    public void questionPhotoOpensTheUploadForThatQuestion() {
        AppDriver app = detail("Occupancy", false, "CG/2026/1304");
        app.tap("Inspection");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        // Row 1 holds the question tested here. The control beside its answer, second in the inner
        // layout, opens the photo upload.
        TableRow row = (TableRow) ((TableLayout) form.findViewById(R.id.linearLayout2)).getChildAt(1);
        ((LinearLayout) ((LinearLayout) row.getChildAt(0)).getChildAt(1)).getChildAt(1).performClick();
        app.settle();
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        // The InspectionForm flow ties the upload to the question: its text and RecordSubType 6
        // are passed along.
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
        assertEquals(1304, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(1304, upload.getIntExtra("ProposalID", 0));
        assertEquals(103, upload.getIntExtra("PersonID", 0));
    }

    @Test
    public void galleryOpensThePhotosOfTheVisit() {
        // A completed occupancy proposal shows its visit date and offers Photos directly.
        AppDriver app = detail("Occupancy", true, "CG/2026/1305");
        assertTrue(app.screen(), app.screen().contains("05/11/2026"));
        app.tap("Photos");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        Intent i = photos.getIntent();
        assertEquals(1305, i.getIntExtra("ProposalID", 0));
        assertEquals(1305, i.getIntExtra("SiteVisitID", 0));
        assertEquals("05-11-2026", i.getStringExtra("SiteVisitDate"));
        assertEquals("Occupancy inspection done", i.getStringExtra("Remark"));
        assertEquals("CG/2026/1305", i.getStringExtra("Proposalno"));
        // FromPage records Occupancy here, as opposed to Permit when photos are opened from the
        // permit tab.
        assertEquals("Occupancy", photos.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE).getString("FromPage", ""));
    }

    @Test
    public void scrutinyReportGetsTheReportAddressesOfTheProposal() {
        AppDriver app = detail("Building Permission", false, "CG/2026/1301");
        app.tap("Scrutiny Report");
        Intent i = app.top(ScrutinyReportActivity.class).getIntent();
        // Each report address is the server base from the app.server system property plus
        // /UploadedFiles/ and a file name carrying the proposal id.
        String files = System.getProperty("app.server") + "/UploadedFiles/";
        assertEquals(files + "Scrutiny-1301.pdf", i.getStringExtra("CheckListVal"));
        assertEquals(files + "Failed-1301.pdf", i.getStringExtra("FireReportVal"));
        assertEquals(files + "Plot-1301.pdf", i.getStringExtra("PlotAreaVal"));
        assertEquals(files + "PreDCR-1301.pdf", i.getStringExtra("PreDCRVal"));
    }

    @Test
    public void proposalFlowFollowsTheNewMessageWhenThereIsOne() {
        AppDriver app = detail("Building Permission", true, "CG/2026/1302");
        app.tap("Proposal Flow");
        // The completed proposal's flow opens on message 5312, and the screen shows only that
        // message's office.
        assertEquals("5312", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        assertTrue(app.screen(), app.screen().contains("Town Planning Cell"));
        assertFalse(app.screen(), app.screen().contains("Citizen Service Centre"));

        // Two backs return to the list, which is still on the Completed view, so In Process is
        // tapped to reach the pending proposal.
        app.back().back().tap("In Process").tap("CG/2026/1301").tap("Proposal Flow");
        // Without a newer message, the flow opens on the proposal's own message 5301.
        assertEquals("5301", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        assertTrue(app.screen(), app.screen().contains("Citizen Service Centre"));
    }

    @Test
    public void homeFromASharedScreenShowsTheDashboardAndLogoutReturnsToLogin() {
        AppDriver app = detail("Building Permission", false, "CG/2026/1301");
        // The home menu item from the shared flow screen goes straight to the dashboard.
        app.tap("Proposal Flow").menu("action_home");
        DashBoard dash = app.top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("Sunita Sahu"));
        // The dashboard greets the logged-in officer and lists the pending visit as a due notice.
        assertTrue(app.screen(), app.screen().contains("Site visit due for CG/2026/1301"));
        app.menu("action_logout");
        LoginActivity login = app.top(LoginActivity.class);
        // Logout removes the saved username from loginPrefs, so the next login starts empty.
        assertFalse(login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).contains("username"));
        // Logout also finishes the dashboard, so back from the login screen cannot return to it.
        assertTrue(dash.isFinishing() || dash.isDestroyed());
    }
}
