/*
 * Robolectric tests for SIDA's proposal screens: the pending and completed lists, search, the
 * proposal detail and the screens its icons open. Each test starts from SidaLoginTest.login,
 * mostly through pendingDetail. siteVisitFlag reads the mode that the list stores in
 * SiteVisitFlagPrefs before opening a detail. Some tests delete store records after a list has
 * loaded to reach the detail's and flow's empty branches. The remaining tests check intent extras,
 * screen text and toasts, then return to the dashboard through the home menu.
 */
package com.app.sida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.app.autodcrofficial.DrawingPDFActivity;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** SIDA proposal lists, search, the proposal detail and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SidaProposalTest {

    /** The detail of row n of sida1's pending list, as the list opens it. */
    static AppDriver pendingDetail(int row) {
        // Rows are in server order, so row 0 to 2 are proposals 2601 to 2603.
        AppDriver app = SidaLoginTest.login().tap("approvalchart").tapRow("list", row);
        app.top(ProposalDetailActivity.class);
        return app;
    }

    private static int siteVisitFlag(AppDriver app) {
        // Reads the preferences of whatever activity is on top; -1 means the flag was never
        // written, which keeps it apart from the 0 and 1 the tests expect.
        return app.top().getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).getInt("SiteVisitFlag", -1);
    }

    @Test
    public void theRingOpensThePendingListAndItsRowTheDetailForAVisit() {
        AppDriver app = SidaLoginTest.login().tap("approvalchart");
        app.top(ProposalList.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("[Total:3]") && screen.contains("Meena Iyer"));
        assertTrue(screen, screen.contains("row 0: Guindy Industrial Estate | SIDA/BP/2026/0261 | Coromandel Architects | Karthik Subramani | Industrial | New"));
        assertTrue(screen, screen.contains("row 2: Thirumudivakkam | SIDA/BP/2026/0263"));
        // Neither the completed proposal nor the occupancy proposal appears among the pending
        // rows.
        assertFalse(screen, screen.contains("SIDA/BP/2025/0264") || screen.contains("SIDA/OC/2026/0265"));
        app.tapRow("list", 1);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(2602, detail.getIntent().getIntExtra("ProposalID", 0));
        // A detail opened from the pending list runs in mode 1.
        assertEquals(1, siteVisitFlag(app));
    }

    @Test
    public void theCompletedListOpensADetailWhoseChecklistCannotBeSaved() {
        AppDriver app = SidaLoginTest.login().tap("approvalchart").tap("Completed");
        String screen = app.screen();
        assertTrue(screen, screen.contains("[Total:1]") && screen.contains("row 0: Kakkalur Estate | SIDA/BP/2025/0264") && !screen.contains("row 1:"));
        app.tapRow("list", 0);
        assertEquals(2604, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
        // From the completed list the mode is 0, and the form it opens has no Save.
        assertEquals(0, siteVisitFlag(app));
        screen = app.tap("Inspection Form").screen();
        app.top(InspectionFormActivity.class);
        assertTrue(screen, screen.contains("Q. Number of floors") && !screen.contains("[ Save ]"));
        app.back().tap("Photos").top(UploadedImageListActivity.class);
        // Photos from a completed proposal show no Attach Photo action.
        assertTrue(app.screen(), app.screen().contains("No photo uploaded.") && !app.screen().contains("Attach Photo"));
    }

    @Test
    public void searchingAFileNumberLeavesItsOwnRowWhichOpensTheDetail() {
        AppDriver app = SidaLoginTest.login().tap("approvalchart");
        // The lower-case search still finds SIDA/BP/2026/0262, so the match ignores case.
        String screen = app.type("inputSearch", "sida/bp/2026/0262").screen();
        // The row is drawn like the others (SIDA's row, with the project type).
        assertTrue(screen, screen.contains("row 0: Ambattur Estate | SIDA/BP/2026/0262 | Marina Designs | Fathima Begum | Industrial | Addition"));
        assertFalse(screen, screen.contains("row 1:"));
        // A number that matches no row exactly shows every row again.
        screen = app.type("inputSearch", "SIDA/BP/2026/9999").screen();
        assertTrue(screen, screen.contains("row 0:") && screen.contains("row 2:"));
        screen = app.type("inputSearch", "").screen();
        assertTrue("clearing the search reloads the pending list", screen.contains("row 2:"));
        app.type("inputSearch", "SIDA/BP/2026/0263").tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(2603, detail.getIntent().getIntExtra("ProposalID", 0));
        // A row opened from a search result passes no SiteVisitFlag extra, unlike a row of the
        // plain list.
        assertFalse(detail.getIntent().hasExtra("SiteVisitFlag"));
        app.back();
        // The detail's Back opens a fresh list; the searched one was closed.
        app.top(ProposalList.class);
        app.back();
        // getClass compares the exact class, so a subclass of DashBoard would fail here.
        assertEquals(DashBoard.class, app.top().getClass());
    }

    @Test
    public void theDetailShowsTheProposalAndHidesTheRowsItLacks() {
        AppDriver app = pendingDetail(0);
        String screen = app.screen();
        // Detail values appear in a fixed order from the file number down to the applicant's type.
        assertTrue(screen, screen.contains("SIDA/BP/2026/0261\n  Site inspection pending\n  New\n  Guindy Industrial Estate\n  Industrial\n  Karthik Subramani\n  9840026101\n  Company"));
        assertTrue(screen, screen.contains("LP/12/2025") && screen.contains("Factory shed") && screen.contains("A-14") && screen.contains("112/3")
                && screen.contains("Mount Road") && screen.contains("Plot A-14, Guindy Industrial Estate") && screen.contains("B2"));
        // Its visit is planned, not made: the due date and the plan icon, no visit date.
        assertTrue(screen, screen.contains("20/12/2026\n  [Plan Visit]") && !screen.contains("Site Visit Date"));

        app.back().tapRow("list", 1);
        screen = app.screen();
        // No plot, survey, road, location or block: those rows are hidden; no sub-use shows "-".
        assertTrue(screen, screen.contains("Built up\n  -\n  Fathima Begum"));
        assertFalse(screen, screen.contains("[Plan Visit]"));
        // A made visit shows its visit date instead of the Plan Visit icon.
        assertTrue(screen, screen.contains("10/11/2026\n  Site Visit Date\n  10/11/2026"));
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        // The rows the proposal lacks are GONE, not only empty.
        assertEquals(android.view.View.GONE, detail.findViewById(com.app.autodcrofficial.R.id.layplot).getVisibility());
        assertEquals(android.view.View.GONE, detail.findViewById(com.app.autodcrofficial.R.id.layblock).getVisibility());

        app.back();
        StandInServer.store.remove("proposals", "ProposalId", 2603); // gone since the list was loaded: {}
        app.tapRow("list", 2);
        // The row was still listed, but the detail's request finds nothing and shows the empty
        // message.
        assertTrue(app.screen(), app.screen().contains("Data not available"));
    }

    @Test
    public void aProposalWithoutAVisitOffersNoPhotosVisitOrChecklist() {
        // Proposal 2603 has no visit record, so the Photos icon is hidden and the other two
        // actions only toast.
        AppDriver app = pendingDetail(2);
        assertFalse(app.screen(), app.screen().contains("[Photos]"));
        app.tap("Plan Visit");
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.tap("Inspection Form");
        assertEquals("Please save Site Visit...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void theDrawingIconDownloadsTheProposalsDrawing() {
        AppDriver app = pendingDetail(1).tap("Drawing PDF");
        DrawingPDFActivity pdf = app.top(DrawingPDFActivity.class);
        // The drawing path ends in a file named after proposal 2602, and the success toast follows
        // the download.
        assertTrue(pdf.getIntent().getStringExtra("DrawingPDF_FilePath").endsWith("/UploadedFiles/Drawing-2602.pdf"));
        assertEquals("Download PDf successfully", app.toast());
        assertEquals("SIDA", pdf.getTitle().toString());
        // The home menu item returns to the dashboard from any of these screens.
        app.menu("action_home");
        app.top(DashBoard.class);
    }

    @Test
    public void theReportIconOpensTheScrutinyReportsOfTheProposal() {
        AppDriver app = pendingDetail(0).tap("Scrutiny Report");
        Intent report = app.top(ScrutinyReportActivity.class).getIntent();
        // All four report paths are built from proposal 2601; the screen offers Checklist and
        // Pre-DCR buttons.
        assertTrue(report.getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-2601.pdf"));
        assertTrue(report.getStringExtra("FireReportVal").endsWith("/UploadedFiles/Failed-2601.pdf"));
        assertTrue(report.getStringExtra("PlotAreaVal").endsWith("/UploadedFiles/Plot-2601.pdf"));
        assertTrue(report.getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-2601.pdf"));
        assertTrue(app.screen(), app.screen().contains("[ Checklist ]") && app.screen().contains("[ Pre-DCR ]"));
        app.menu("action_home");
        app.top(DashBoard.class);
    }

    @Test
    public void theFlowIconShowsTheFilesMovementOrThatThereIsNone() {
        AppDriver app = pendingDetail(0).tap("Proposal Flow");
        assertEquals("26010", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        String screen = app.screen();
        assertTrue(screen, screen.contains("row 0: Single Window Desk | 9000026001") && screen.contains("row 1: Meena Iyer | 9000026002"));
        // Two backs return to the list, and row 2's flow has no entries, so it shows the empty
        // message.
        app.back().back().tapRow("list", 2).tap("Proposal Flow");
        assertEquals("26030", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        assertTrue(app.screen(), app.screen().contains("Data not available"));
    }

    @Test
    public void thePhotosOfTheVisitAreListedByKindAndOneIsDeleted() {
        AppDriver app = pendingDetail(1).tap("Photos");
        Intent photos = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(2602, photos.getIntExtra("ProposalID", 0));
        assertEquals(2613, photos.getIntExtra("SiteVisitID", 0));
        // The visit date is passed with dashes, not with slashes as the detail shows it.
        assertEquals("10-11-2026", photos.getStringExtra("SiteVisitDate"));
        assertEquals("Second inspection: plinth level reached", photos.getStringExtra("Remark"));
        assertEquals("SIDA/BP/2026/0262", photos.getStringExtra("Proposalno"));
        String screen = app.screen();
        assertTrue(screen, screen.contains("SWC No.:\n  SIDA/BP/2026/0262") && screen.contains("[ Site Visit Photo ]"));
        assertTrue(screen, screen.contains("row 0: [Photo] | front.png") && screen.contains("[ Attach Photo ]"));
        // The Other tab lists a different photo than the Site Visit Photo tab.
        screen = app.tap("Other").screen();
        assertTrue(screen, screen.contains("row 0: [Photo] | setback.png"));
        // Deleting asks for confirmation; after Yes the attachment is gone from the store and the
        // list is empty.
        app.tap("Site Visit Photo").tapInRow("listViewNorth", 0, "dltImg");
        assertTrue(app.screen(), app.screen().contains("Do you want to delete image?"));
        app.tap("Yes");
        assertEquals("File Deleted Successfully", app.toast());
        assertNull(StandInServer.store.first("attachments", "AttachID", 2621));
        assertTrue(app.screen(), app.screen().contains("No photo uploaded."));
        app.menu("action_home");
        app.top(DashBoard.class);
    }

    @Test
    public void clearingTheSearchBringsBackTheCompletedListThatWasShown() {
        AppDriver app = SidaLoginTest.login().tap("approvalchart").tap("imageButton");
        // After a search on the completed list, clearing it brings back the completed rows, not
        // the pending ones that a clear on the pending list reloads.
        app.type("inputSearch", "SIDA/BP/2025/0264").type("inputSearch", "");
        String screen = app.screen();
        assertTrue(screen, screen.contains("SIDA/BP/2025/0264") && !screen.contains("SIDA/BP/2026/0261"));
        app.tapRow("list", 0);
        // A row of the restored completed list still opens its detail with SiteVisitFlag 0.
        assertEquals(0, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }
}
