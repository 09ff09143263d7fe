/*
 * Walks the GHMC proposal screens from the dashboard that GhmcLoginTest.login() reaches. The chart
 * opens the proposal list of the current kind, a row opens ProposalDetailActivity, and the
 * detail's buttons open the scrutiny report, the proposal flow, the site-visit list, the checklist
 * and the gallery. Assertions check both the rendered screen text and the intent extras each
 * screen is started with, mainly ProposalID and SiteVisitFlag. The inspector1 tests depend on that
 * user's proposals in the stub data, and one edits a stored proposal after login so the detail
 * fetch returns the new fields.
 */
package com.app.ghmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;
import stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GHMC proposal lists, search, proposal detail and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class GhmcProposalTest {

    @Test
    public void theRingsOpenThePendingAndCompletedListsOfTheirKind() {
        // approvalchart opens the list for the kind selected on the dashboard, Building Permission
        // unless Occupancy was tapped.
        AppDriver app = GhmcLoginTest.login().tap("approvalchart");
        app.top(ProposalList.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("APPLICATION - Building Permission") && screen.contains("[Total:3]"));
        assertTrue(screen, screen.contains("BP/2026/0101") && screen.contains("BP/2026/0108") && screen.contains("BP/2026/0111"));
        // imageButton switches the list to completed proposals; officer1 has none of this kind.
        screen = app.tap("imageButton").screen();
        assertTrue(screen, screen.contains("No Proposal Available"));
        app.back().top(DashBoard.class);
        screen = app.tap("Occupancy").tap("approvalchart").tap("imageButton").screen();
        // BP/2026/0102 is excluded to show the completed occupancy list does not mix in pending
        // rows.
        assertTrue(screen, screen.contains("APPLICATION - Occupancy") && screen.contains("BP/2026/0109") && !screen.contains("BP/2026/0102"));
        app.tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(1009, detail.getIntent().getIntExtra("ProposalID", 0));
        // A detail opened from the completed list carries SiteVisitFlag 0, and one from the
        // pending list carries 1, as checked a few steps below.
        assertEquals(0, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        app.back().top(ProposalList.class);
        // imageView7 switches back to the pending list.
        app.tap("imageView7").tapRow("list", 0);
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        assertTrue(app.screen(), app.screen().contains("BP/2026/0102"));
    }

    @Test
    public void searchingAFileNumberLeavesItsRowWhichOpensTheDetail() {
        AppDriver app = GhmcLoginTest.login().tap("approvalchart");
        // The lower-case query still matches, so the filter ignores case; only the one row is
        // left.
        String screen = app.type("inputSearch", "bp/2026/0108").screen();
        assertTrue(screen, screen.contains("row 0: Telibandha | BP/2026/0108") && !screen.contains("row 1:"));
        screen = app.type("inputSearch", "").screen();
        // A third row reappears only if emptying the search reloads the whole list rather than
        // leaving the filtered one.
        assertTrue("clearing the search reloads the list", screen.contains("row 2:"));
        app.type("inputSearch", "BP/2026/0111").tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(1011, detail.getIntent().getIntExtra("ProposalID", 0));
        assertTrue(app.screen(), app.screen().contains("Rahul Mehta"));
        app.back();
        // Back skips the list because the searched list finished itself when the row was opened.
        assertEquals("the searched list was closed", DashBoard.class, app.top().getClass());
    }

    @Test
    public void aPendingProposalWithAPlannedVisitShowsItsDetailsAndOnlyPlanVisit() {
        // Row 1 of officer1's pending Building Permission list is BP/2026/0108.
        AppDriver app = GhmcLoginTest.login().tap("approvalchart").tapRow("list", 1);
        app.top(ProposalDetailActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Proposal Details - Building Permission") && screen.contains("BP/2026/0108"));
        assertTrue(screen, screen.contains("Farida Begum") && screen.contains("9876543217") && screen.contains("Plot 17, Telibandha"));
        // The due date shown is that of the planned visit 7, formatted by the detail screen.
        assertTrue(screen, screen.contains("10/12/2026 05:30 AM")); // due date of visit 7
        // A pending proposal with a planned visit offers only Plan Visit; Checklist, Gallery and
        // Site Visits all stay hidden.
        assertTrue(screen, screen.contains("[Plan Visit]") && !screen.contains("[Checklist]") && !screen.contains("[Gallery]")
                && !screen.contains("[Site Visits]"));

        app.tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        // Both report URLs are built from proposal 1008, with the endings fixed and the server
        // prefix left open.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-1008.pdf"));
        assertTrue(report.getIntent().getStringExtra("PlotAreaVal").endsWith("/UploadedFiles/Plot-1008.pdf"));
        assertEquals("GHMC Officials", report.getTitle().toString());
        app.back().tap("Proposal Flow");
        // The flow screen receives the message id as a String extra, not an int.
        assertEquals("5008", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
    }

    @Test
    public void aProposalWithoutVisitsSaysSoAndOccupancyHasNoReport() {
        // Row 0 is BP/2026/0101, pending and without any visit.
        AppDriver app = GhmcLoginTest.login().tap("approvalchart").tapRow("list", 0);
        String screen = app.screen();
        assertTrue(screen, screen.contains("BP/2026/0101") && screen.contains("[Scrutiny Report]") && !screen.contains("[Gallery]"));
        app.tap("Plan Visit");
        // Both actions refuse with a toast and keep the detail on top, as the next top() check
        // confirms.
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.tap("Checklist");
        assertEquals("Please save Site Visit...", app.toast());
        app.top(ProposalDetailActivity.class);
        // Two Backs lead from the detail to the list and then to the dashboard.
        app.back().back().tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        screen = app.screen();
        // The Scrutiny Report button is only offered for Building Permission proposals.
        assertTrue(screen, screen.contains("Proposal Details - Occupancy") && !screen.contains("[Scrutiny Report]"));
    }

    @Test
    public void aCompletedProposalWithTwoVisitsListsThemAndEachRowOpensItsVisit() {
        // The first completed occupancy row is BP/2026/0109, which has two visits.
        AppDriver app = GhmcLoginTest.login().tap("Occupancy").tap("approvalchart").tap("imageButton").tapRow("list", 0);
        String screen = app.screen();
        assertTrue(screen, screen.contains("[Site Visits]") && !screen.contains("[Checklist]") && !screen.contains("[Plan Visit]"));
        app.tap("Site Visits");
        SiteVisitListActivity list = app.top(SiteVisitListActivity.class);
        screen = app.screen();
        // The later visit is row 0, so the list is ordered newest first.
        assertTrue(screen, screen.contains("row 0: 02 Dec | 2026 | Final inspection done"));
        assertTrue(screen, screen.contains("row 1: 17 Nov | 2026 | Site inspected, construction as per plan"));
        // Adding a visit is offered only to pending proposals, which never show this list.
        assertFalse(list.findViewById(com.app.autodcrofficial.R.id.newAdd).isShown());

        // tapInRow taps the named control inside row 0; that row is visit 9, the second visit of
        // the proposal.
        app.tapInRow("listView", 0, "Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(9, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(2, form.getIntent().getIntExtra("SiteVisitNumber", 0));
        // With no Save button, the form of a completed proposal cannot be changed.
        assertFalse("a completed proposal is read only", app.screen().contains("[ Save ]"));
        // Row 1 is the earlier visit 8; its gallery gets the visit's date and the proposal number
        // as extras.
        app.back().tapInRow("listView", 1, "Gallery");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(8, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals(1009, gallery.getIntExtra("ProposalID", 0));
        assertEquals("17-11-2026", gallery.getStringExtra("SiteVisitDate"));
        assertEquals("BP/2026/0109", gallery.getStringExtra("Proposalno"));
        // The list records SiteVisitFlag 0 for the completed proposal in its preferences, where
        // the default of -1 would expose a missing write.
        assertEquals(0, list.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).getInt("SiteVisitFlag", -1));
    }

    @Test
    public void theGalleryOfACompletedProposalWithoutVisitsSaysSoInsteadOfCrashing() {
        // inspector1 (stubs/data/ghmc.json): BP/2025/0901 is approved and has no visits.
        AppDriver app = new AppDriver(null).start("GHMC");
        // inspector1's own password, which differs from the officer accounts used elsewhere.
        app.type("editText", "inspector1").type("editText3", "ghmc2026").tap("button8");
        app.tap("approvalchart").tap("imageButton").tapRow("list", 0);
        assertTrue(app.screen(), app.screen().contains("BP/2025/0901") && app.screen().contains("[Gallery]"));
        app.tap("Gallery");
        // Gallery needs a visit, so with none it shows the same toast as Plan Visit and keeps the
        // detail open.
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void anOccupancyProposalWithAnEarlierPermitShowsThePermitOnItsOwnTab() {
        // inspector1 (stubs/data/ghmc.json): OC/2026/0902 follows the building permit BP/2025/0901.
        AppDriver app = new AppDriver(null).start("GHMC");
        app.type("editText", "inspector1").type("editText3", "ghmc2026").tap("button8");
        // Row 0 of inspector1's pending occupancy list is OC/2026/0902.
        app.tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        String screen = app.screen();
        // "[ Permit ]" is the tab for the earlier permit; the occupancy tab itself has no scrutiny
        // report.
        assertTrue(screen, screen.contains("OC/2026/0902") && screen.contains("[ Permit ]") && !screen.contains("[Scrutiny Report]"));
        screen = app.tap("Permit").screen();
        assertTrue(screen, screen.contains("BP/2025/0901") && screen.contains("Approved") && screen.contains("[Scrutiny Report]"));
        app.tap("Scrutiny Report");
        // The report opened from the permit tab belongs to the permit, proposal 1101, not to the
        // occupancy proposal.
        assertTrue(app.top(ScrutinyReportActivity.class).getIntent().getStringExtra("CheckListVal").endsWith("/Scrutiny-1101.pdf"));
        // btnOccupancy returns to the occupancy tab, which no longer shows the permit's file
        // number.
        screen = app.back().tap("btnOccupancy").screen();
        assertTrue(screen, screen.contains("OC/2026/0902") && !screen.contains("BP/2025/0901"));
    }

    @Test
    public void thePermitTabShowsThePermitsWardAndRoad() {
        AppDriver app = new AppDriver(null).start("GHMC");
        app.type("editText", "inspector1").type("editText3", "ghmc2026").tap("button8");
        // The permit row is edited after login but before the detail is opened, so the detail's
        // fetch returns the new ward and road.
        StandInServer.store.first("proposals", "ProposalId", 1101).addProperty("WardID", "Ward 8");
        StandInServer.store.first("proposals", "ProposalId", 1101).addProperty("SiteRoad", "Main Road");
        app.tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        String screen = app.tap("Permit").screen();
        assertTrue(screen, screen.contains("BP/2025/0901") && screen.contains("Ward 8") && screen.contains("Main Road"));
    }
}
