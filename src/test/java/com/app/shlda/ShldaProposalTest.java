/*
 * Robolectric tests reach the SHLDA proposal list through the dashboard ring. imageButton switches
 * the list to completed proposals and imageView7 switches it back to pending ones. The tests check
 * the search filter, the buttons the detail offers for each visit state, and the extras passed to
 * the report, gallery and flow screens. SiteVisitFlag in the detail's intent records which list
 * opened it: 1 for pending, 0 for completed.
 */
package com.app.shlda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SHLDA proposal lists, search, the proposal detail and the shared screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShldaProposalTest {

    @Test
    public void theRingOpensThePendingAndCompletedListsOfThePerson() {
        AppDriver app = ShldaLoginTest.login().tap("approvalchart");
        app.top(ProposalList.class);
        String screen = app.screen();
        // The header names the service, and Total counts the rows of the current list.
        assertTrue(screen, screen.contains("APPLICATION - Building Permission") && screen.contains("[Total:2]"));
        assertTrue(screen, screen.contains("row 0: Sanjauli | SH/BP/15001") && screen.contains("row 1: Chotta Shimla | SH/BP/15002"));
        screen = app.tap("imageButton").screen();
        assertTrue(screen, screen.contains("row 0: Kasumpti | SH/BP/15003") && screen.contains("row 1: Dhalli | SH/BP/15004"));
        app.tapRow("list", 1);
        // A completed row opens the detail with flag 0.
        assertEquals(0, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        app.back().top(ProposalList.class);
        app.tap("imageView7").tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(15001, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        // Two backs unwind the detail and then the list, which returns to the dashboard.
        app.back().back();
        app.top(DashBoard.class);
    }

    @Test
    public void searchingAFileNumberLeavesItsRowWhichOpensTheDetailOfThatList() {
        AppDriver app = ShldaLoginTest.login().tap("approvalchart").tap("imageButton");
        // The search matches file numbers regardless of case, so the lowercase text still finds
        // the row.
        String screen = app.type("inputSearch", "sh/bp/15004").screen();
        assertTrue(screen, screen.contains("row 0: Dhalli | SH/BP/15004") && !screen.contains("row 1:"));
        // Clearing the search reloads the list currently shown, which is the completed list, not
        // the pending one.
        screen = app.type("inputSearch", "").screen();
        assertTrue("clearing the search reloads the completed list", screen.contains("SH/BP/15003") && screen.contains("row 1:") && !screen.contains("SH/BP/15001"));
        // A search in the pending list, followed by opening its first row, yields that proposal
        // with the pending flag.
        app.tap("imageView7").type("inputSearch", "SH/BP/15002").tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(15002, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        assertTrue(app.screen(), app.screen().contains("Rakesh Verma"));
    }

    /**
     * The detail's buttons follow its made visits. With none it offers Plan Visit only. With one
     * it offers Checklist and Gallery and shows Site Visit Date. With two or more it offers Site
     * Visits instead of Checklist and Gallery.
     */
    @Test
    public void theDetailOffersWhatTheVisitsAllow() {
        AppDriver app = ShldaLoginTest.login().tap("approvalchart").tapRow("list", 0);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Proposal Details - Building Permission") && screen.contains("SH/BP/15001"));
        assertTrue(screen, screen.contains("Meena Sharma") && screen.contains("9816015001") && screen.contains("Cart Road") && screen.contains("10/12/2026"));
        assertTrue("an unvisited visit is planned", screen.contains("[Plan Visit]") && !screen.contains("[Checklist]") && !screen.contains("[Gallery]"));
        assertFalse(screen, screen.contains("Site Visit Date"));

        app.back().tap("imageButton").tapRow("list", 1);
        screen = app.screen();
        assertTrue(screen, screen.contains("SH/BP/15004") && screen.contains("Site Visit Date") && screen.contains("15/09/2026"));
        assertTrue("one done visit", screen.contains("[Checklist]") && screen.contains("[Gallery]") && !screen.contains("[Site Visits]") && !screen.contains("[Plan Visit]"));

        app.back().tap("imageButton").tapRow("list", 0);
        screen = app.screen();
        assertTrue("two done visits are listed", screen.contains("[Site Visits]") && !screen.contains("[Checklist]") && !screen.contains("[Gallery]"));
    }

    @Test
    public void theReportFlowAndGalleryOpenWithTheProposalsData() {
        // Pending row 1 is proposal 15002, whose report paths and gallery extras are checked
        // below.
        AppDriver app = ShldaLoginTest.login().tap("approvalchart").tapRow("list", 1);
        app.tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        // Both report paths end in file names built from the proposal id, so only the endings are
        // compared.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-15002.pdf"));
        assertTrue(report.getIntent().getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-15002.pdf"));
        app.back().tap("Gallery");
        UploadedImageListActivity gallery = app.top(UploadedImageListActivity.class);
        assertEquals(15002, gallery.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(15102, gallery.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("SH/BP/15002", gallery.getIntent().getStringExtra("Proposalno"));
        // FromPage is "Detail" when the gallery is reached from the proposal detail.
        assertEquals("Detail", gallery.getSharedPreferences("BtnPrefs", 0).getString("FromPage", ""));
        assertTrue(app.screen(), app.screen().contains("front.png") && app.screen().contains("Shop front measured"));

        // A fresh login reaches pending row 0 and opens its Proposal Flow, which receives the
        // MsgId 15501.
        app = ShldaLoginTest.login().tap("approvalchart").tapRow("list", 0).tap("Proposal Flow");
        String screen = app.screen();
        assertEquals("15501", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        assertTrue(screen, screen.contains("Citizen Service Centre") && screen.contains("Anil Thakur"));
    }
}
