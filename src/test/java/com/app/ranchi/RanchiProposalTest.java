/*
 * Covers Ranchi's proposal screens reached from the dashboard chart after RanchiLoginTest.login:
 * the pending and completed lists, the proposal detail, the scrutiny report, the proposal flow and
 * the visit photos. Each test follows taps through AppDriver. It checks screen text, intent
 * extras, SiteVisitFlagPrefs and the server store after a photo is deleted.
 */
package com.app.ranchi;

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

/** Ranchi proposal lists, the proposal detail and the shared screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class RanchiProposalTest {

    @Test
    public void theChartOpensThePendingAndCompletedListsAndBackReturnsToTheDashboard() {
        AppDriver app = RanchiLoginTest.login().tap("approvalchart");
        app.top(ProposalList.class);
        String screen = app.screen();
        // Three of ranchi1's four proposals are pending; the completed RMC/2026/0503 stays out of
        // this list.
        assertTrue(screen, screen.contains("Sanjay Toppo\n(Assistant Engineer )") && screen.contains("[Total:3]"));
        assertTrue(screen, screen.contains("row 0: Lalpur | RMC/2026/0501 | Jharkhand Design Studio | Amit Lakra | Residential | New"));
        assertTrue(screen, screen.contains("row 2: Doranda | RMC/2026/0504") && !screen.contains("RMC/2026/0503") && !screen.contains("No proposal found."));
        app.tapRow("list", 1);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(2502, detail.getIntent().getIntExtra("ProposalID", 0));
        // The detail stores SiteVisitFlag as 1 when opened from the pending list and as 0 from the
        // completed list.
        assertEquals(1, detail.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).getInt("SiteVisitFlag", -1));

        app.back().top(ProposalList.class);
        screen = app.tap("Completed").screen();
        assertTrue(screen, screen.contains("[Total:1]") && screen.contains("row 0: Kanke | RMC/2026/0503") && !screen.contains("row 1:"));
        app.tapRow("list", 0);
        detail = app.top(ProposalDetailActivity.class);
        assertEquals(2503, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(0, detail.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).getInt("SiteVisitFlag", -1));

        app.back().top(ProposalList.class);
        app.back().top(DashBoard.class);
        // Back from the list returns to the dashboard, which still counts four proposals.
        assertTrue(app.screen(), app.screen().contains("Total: 4"));
    }

    @Test
    public void theDetailShowsItsFieldsHidesEmptyRowsAndOffersPlanVisitOnlyBeforeTheVisit() {
        AppDriver app = RanchiLoginTest.login().tap("approvalchart").tapRow("list", 0);
        app.top(ProposalDetailActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("RMC/2026/0501") && screen.contains("Site inspection pending") && screen.contains("Amit Lakra")
                && screen.contains("9431500501") && screen.contains("LP/501") && screen.contains("RS-220") && screen.contains("Circular Road")
                && screen.contains("Plot 14, Lalpur") && screen.contains("Duplex"));
        // A pending proposal with a planned visit shows the date and the Plan Visit button, but
        // not the Site Visit Date row.
        assertTrue(screen, screen.contains("10/12/2026") && screen.contains("[Plan Visit]") && !screen.contains("Site Visit Date"));
        assertTrue(screen, screen.contains("[Photos]"));

        // Row 2 is RMC/2026/0504, which has no visit.
        app.back().tapRow("list", 2);
        screen = app.screen();
        // RMC/2026/0504 has no visit: no photos, and neither checklist nor visit opens.
        assertTrue(screen, screen.contains("RMC/2026/0504") && !screen.contains("[Photos]"));
        // Without a saved visit, Checklist and Plan Visit are both refused with toasts.
        app.tap("Checklist");
        assertEquals("Please save Site Visit...", app.toast());
        app.tap("Plan Visit");
        assertEquals("No site visit plan for this proposal...", app.toast());

        app.back().tap("Completed").tapRow("list", 0);
        screen = app.screen();
        // A completed proposal shows its visit date row and no Plan Visit button.
        assertTrue(screen, screen.contains("RMC/2026/0503") && screen.contains("Site Visit Date") && screen.contains("25/11/2026")
                && !screen.contains("[Plan Visit]"));
    }

    @Test
    public void emptyRowsOfTheDetailAreHiddenAndAnUnknownProposalShowsThePopup() {
        AppDriver app = RanchiLoginTest.login().tap("approvalchart").tapRow("list", 1);
        String screen = app.screen();
        // RMC/2026/0502 has no plot number, road, site location or block.
        assertTrue(screen, screen.contains("RMC/2026/0502") && screen.contains("RS-88") && !screen.contains("\n  -\n"));
        Intent i = new Intent();
        // 2599 matches no proposal, so the detail shows the empty-data popup.
        i.putExtra("ProposalID", 2599);
        app.launch(ProposalDetailActivity.class, i);
        assertTrue(app.screen(), app.screen().contains("Data not available"));
    }

    @Test
    public void theScrutinyReportAndTheProposalFlowOfTheProposal() {
        AppDriver app = RanchiLoginTest.login().tap("approvalchart").tapRow("list", 0);
        app.tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        // The report receives the full URLs of the proposal's scrutiny and PreDCR files.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-2501.pdf"));
        assertTrue(report.getIntent().getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-2501.pdf"));
        app.menu("action_home").top(DashBoard.class);

        app.tap("approvalchart").tapRow("list", 0).tap("Proposal Flow");
        // The flow screen receives the message id as a string.
        assertEquals("25001", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        String screen = app.screen();
        // Each flow row reads section, phone, the In time and the Out time.
        assertTrue(screen, screen.contains("row 0: Inward Section | 9431600001 | In: | 20/11/2026 12:00:00 AM | Out: | 25/11/2026 12:00:00 AM"));
        assertTrue(screen, screen.contains("row 1: Sanjay Toppo"));
        app.menu("action_home").top(DashBoard.class);

        app.tap("approvalchart").tapRow("list", 1).tap("Proposal Flow");
        // RMC/2026/0502 has no flow rows, so only the empty message shows.
        assertTrue(app.screen(), app.screen().contains("Data not available") && !app.screen().contains("row 0:"));
    }

    @Test
    public void thePhotosOfTheVisitAreListedByDirectionAndAPendingOneCanBeDeleted() {
        AppDriver app = RanchiLoginTest.login().tap("approvalchart").tapRow("list", 1).tap("Photos");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(2502, gallery.getIntExtra("ProposalID", 0));
        // The gallery receives the id, date, remark and file number of the proposal's visit.
        assertEquals(2512, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("05-12-2026", gallery.getStringExtra("SiteVisitDate"));
        assertEquals("Showroom built to plan", gallery.getStringExtra("Remark"));
        assertEquals("RMC/2026/0502", gallery.getStringExtra("Proposalno"));
        String screen = app.screen();
        // Photos are grouped under direction headings, and east.png is not listed.
        assertTrue(screen, screen.contains("[ North ]") && screen.contains("[ West ]") && screen.contains("north.png") && !screen.contains("east.png"));
        assertTrue(screen, screen.contains("[ Attach Photo ]"));
        // After Yes the attachment is gone from the store and from the refreshed list.
        app.tap("Delete photo").tap("Yes");
        assertEquals("File Deleted Successfully", app.toast());
        assertNull(StandInServer.store.first("attachments", "AttachID", 2521));
        assertTrue(app.screen(), !app.screen().contains("north.png"));
        app.menu("action_home").top(DashBoard.class);

        // A completed proposal's photos are only shown.
        app.tap("approvalchart").tap("Completed").tapRow("list", 0).tap("Photos");
        screen = app.screen();
        assertTrue(screen, screen.contains("house.png"));
        // For a completed proposal neither attaching nor deleting is offered.
        assertFalse(screen, screen.contains("[ Attach Photo ]") || screen.contains("[Delete photo]"));
    }
}
