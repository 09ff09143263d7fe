/*
 * Exercises the Bhavnagar proposal screens on top of BhavnagarLoginTest.login(): the pending and
 * completed lists opened from the dashboard chart, the search box, the proposal detail and the
 * shared report, flow and photo screens it launches. Each test reads the StandInServer rows for
 * bhav1 (proposals 2401–2404, the first two pending, the last two completed) and checks the screen
 * dump, toasts, intent extras and preferences. Some tests delete store rows mid-flow to check how
 * the screens handle empty or missing data.
 */
package com.app.bhavnagar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** Bhavnagar proposal lists, search, the proposal detail and the shared screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class BhavnagarProposalTest {

    @Test
    public void theChartOpensThePendingAndCompletedListsAndBackReturnsToTheDashboard() {
        // The chart tap opens the pending list first; BHV/2026/0403 must be absent because it is
        // completed.
        AppDriver app = BhavnagarLoginTest.login().tap("approvalchart");
        app.top(ProposalList.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("[Total:2]") && screen.contains("row 0: BHV/2026/0401 | Gohil Architects | Hetal Shah | Residential | New"));
        assertTrue(screen, screen.contains("row 1: BHV/2026/0402") && !screen.contains("BHV/2026/0403"));
        app.tapRow("list", 1);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(2402, detail.getIntent().getIntExtra("ProposalID", 0));
        // The detail records 1 in SiteVisitFlagPrefs for a pending row and, below, 0 for a
        // completed one.
        assertEquals(1, detail.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).getInt("SiteVisitFlag", -1));

        app.back().top(ProposalList.class);
        // The Completed tab switches the same ProposalList in place; no new activity is pushed.
        screen = app.tap("Completed").screen();
        assertTrue(screen, screen.contains("[Total:2]") && screen.contains("row 0: BHV/2026/0403") && screen.contains("row 1: BHV/2026/0404"));
        app.tapRow("list", 0);
        detail = app.top(ProposalDetailActivity.class);
        assertEquals(2403, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(0, detail.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).getInt("SiteVisitFlag", -1));

        app.back().top(ProposalList.class);
        app.back().top(DashBoard.class);
        assertTrue(app.screen(), app.screen().contains("Total: 4"));
    }

    @Test
    public void anEmptyCompletedListSaysSo() {
        AppDriver app = BhavnagarLoginTest.login().tap("approvalchart");
        // The rows are removed after the list has opened, so Total:0 proves the Completed tap
        // fetches from the server again.
        StandInServer.store.remove("proposals", "ProposalId", 2403);
        StandInServer.store.remove("proposals", "ProposalId", 2404);
        String screen = app.tap("Completed").screen();
        assertTrue(screen, screen.contains("[Total:0]") && !screen.contains("row 0:") && screen.contains("Data not available"));
    }

    @Test
    public void searchingAFileNumberLeavesItsRowWhichOpensAPendingDetail() {
        AppDriver app = BhavnagarLoginTest.login().tap("approvalchart");
        // A lower-case query still finds BHV/2026/0402, so whole-number matching ignores case.
        String screen = app.type("inputSearch", "bhv/2026/0402").screen();
        assertTrue(screen, screen.contains("row 0: BHV/2026/0402") && !screen.contains("row 1:"));
        screen = app.type("inputSearch", "BHV/2026/04").screen();
        assertTrue("only a whole file number matches; a partial one shows every row again",
                screen.contains("row 0: BHV/2026/0401") && screen.contains("row 1: BHV/2026/0402"));
        screen = app.type("inputSearch", "").screen();
        assertTrue("clearing the search reloads the list", screen.contains("row 1: BHV/2026/0402"));
        // Tapping row 0 of the filtered list must open 2401, not the first row of the full list.
        app.type("inputSearch", "BHV/2026/0401").tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(2401, detail.getIntent().getIntExtra("ProposalID", 0));
        // A pending row found by search opens the detail as a pending one: its checklist can be saved.
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        app.tap("Checklist").top(InspectionFormActivity1.class);
        assertTrue(app.screen(), app.screen().contains("[ Save ]"));
        // The first Back leaves the checklist and the second leaves the detail; the filtered list
        // is gone, so the list on top is a freshly opened one.
        app.back().back();
        assertEquals("the searched list was closed, Back opens a new one", ProposalList.class, app.top().getClass());
    }

    @Test
    public void theDetailShowsItsFieldsHidesEmptyRowsAndOffersPlanVisitOnlyBeforeTheVisit() {
        AppDriver app = BhavnagarLoginTest.login().tap("approvalchart").tapRow("list", 0);
        app.top(ProposalDetailActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("BHV/2026/0401") && screen.contains("Site inspection pending") && screen.contains("Hetal Shah")
                && screen.contains("9825000401") && screen.contains("LP/401") && screen.contains("Waghawadi Road")
                && screen.contains("TP-12") && screen.contains("Near Takhteshwar Temple") && screen.contains("B-2"));
        // Plan Visit and the absence of a Site Visit Date go together: the button is offered only
        // while no visit is recorded.
        assertTrue(screen, screen.contains("10/12/2026") && screen.contains("[Plan Visit]") && !screen.contains("Site Visit Date"));

        app.back().tapRow("list", 1);
        screen = app.screen();
        // BHV/2026/0402 has no plot number, road, site location or block: those rows are hidden.
        assertTrue(screen, screen.contains("BHV/2026/0402") && screen.contains("Ghogha Ward"));
        // A hidden row would otherwise show as a lone dash line in the dump; Waghawadi belongs
        // only to 0401, so its absence shows no stale values are carried over.
        assertFalse(screen, screen.contains("\n  -\n") || screen.contains("Waghawadi"));
        assertTrue(screen, screen.contains("Site Visit Date") && screen.contains("05/12/2026") && screen.contains("01/12/2026"));
        assertFalse(screen, screen.contains("[Plan Visit]"));
    }

    @Test
    public void aProposalWithoutAVisitOffersNoPhotosChecklistOrVisit() {
        // Completed row 1 is BHV/2026/0404, which has no site visit, so the photo button is
        // missing and the other two buttons only toast.
        AppDriver app = BhavnagarLoginTest.login().tap("approvalchart").tap("Completed").tapRow("list", 1);
        app.top(ProposalDetailActivity.class);
        assertTrue(app.screen(), app.screen().contains("BHV/2026/0404") && !app.screen().contains("[Photos]"));
        app.tap("Checklist");
        assertEquals("Please save Site Visit...", app.toast());
        app.tap("Plan Visit");
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void anUnknownProposalShowsThePopup() {
        AppDriver app = BhavnagarLoginTest.login();
        Intent i = new Intent();
        i.putExtra("ProposalID", 2499);
        // 2499 has no store row; launching the detail directly with only this extra checks the
        // not-found popup.
        app.launch(ProposalDetailActivity.class, i);
        assertTrue(app.screen(), app.screen().contains("Data not available"));
    }

    @Test
    public void theScrutinyReportAndTheProposalFlowOfTheProposal() {
        AppDriver app = BhavnagarLoginTest.login().tap("approvalchart").tapRow("list", 0);
        app.tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        // Each report extra is a URL; endsWith leaves the server base out of the check and pins
        // the file to proposal 2401.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-2401.pdf"));
        assertTrue(report.getIntent().getStringExtra("FireReportVal").endsWith("/UploadedFiles/Failed-2401.pdf"));
        assertTrue(report.getIntent().getStringExtra("PlotAreaVal").endsWith("/UploadedFiles/Plot-2401.pdf"));
        assertTrue(report.getIntent().getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-2401.pdf"));
        assertTrue(app.screen(), app.screen().contains("[ Pre-DCR ]"));

        app.back().tap("Proposal Flow");
        // MsgId arrives as a String extra, not an int like ProposalID.
        assertEquals("24001", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        String screen = app.screen();
        assertTrue(screen, screen.contains("row 0: Inward Clerk | 9825100001 | In: | 20/11/2026 12:00:00 AM | Out: | 25/11/2026 12:00:00 AM"));
        assertTrue(screen, screen.contains("row 1: Kiran Trivedi"));
        // action_home returns to the dashboard, from which the chart is reopened for the second
        // proposal.
        app.menu("action_home");
        app.top(DashBoard.class);

        // BHV/2026/0402 has not moved yet: its flow is empty.
        app.tap("approvalchart").tapRow("list", 1).tap("Proposal Flow");
        assertTrue(app.screen(), app.screen().contains("Data not available") && !app.screen().contains("row 0:"));
    }

    @Test
    public void thePhotosOfTheVisitAreListedAndAPendingOneCanBeDeleted() {
        // Pending row 1 is BHV/2026/0402, whose visit 2412 supplies the date, remark and number
        // passed to the gallery.
        AppDriver app = BhavnagarLoginTest.login().tap("approvalchart").tapRow("list", 1).tap("Photos");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(2402, gallery.getIntExtra("ProposalID", 0));
        assertEquals(2412, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("05-12-2026", gallery.getStringExtra("SiteVisitDate"));
        assertEquals("Shops built to plan", gallery.getStringExtra("Remark"));
        assertEquals("BHV/2026/0402", gallery.getStringExtra("Proposalno"));
        String screen = app.screen();
        assertTrue(screen, screen.contains("[ Site Visit Photo ]") && screen.contains("front.png") && screen.contains("[ Attach Photo ]"));
        // Confirming the delete removes attachment 2421 from the store, and the list then shows
        // its empty message.
        app.tap("Delete photo").tap("Yes");
        assertEquals("File Deleted Successfully", app.toast());
        assertNull(StandInServer.store.first("attachments", "AttachID", 2421));
        assertTrue(app.screen(), app.screen().contains("No photo uploaded."));
        app.menu("action_home").top(DashBoard.class);

        // A completed proposal's photos are only shown.
        app.tap("approvalchart").tap("Completed").tapRow("list", 0).tap("Photos");
        screen = app.screen();
        assertTrue(screen, screen.contains("east.png") && !screen.contains("[ Attach Photo ]") && !screen.contains("[Delete photo]"));
    }
}
