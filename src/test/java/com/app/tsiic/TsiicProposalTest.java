/*
 * Robolectric tests that drive the TSIIC proposal screens through AppDriver. They go from the
 * dashboard to ProposalList, filter it by search, open ProposalDetailActivity, and follow it to
 * the report, flow, site-visit list, checklist and gallery screens. Each result is read from the
 * rendered text of app.screen(), from the extras of the activity on top, and from rows in
 * StandInServer.store. The SiteVisitFlag extra is 1 for rows opened from a pending list and 0 for
 * rows from a completed list, and the detail's buttons change with it. Some tests change the store
 * between taps, so where such a change sits in the tap sequence decides what the screens load.
 */
package com.app.tsiic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StandInServer;

/** TSIIC proposal lists, search, proposal detail and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class TsiicProposalTest {

    @Test
    public void theRingsOpenThePendingAndCompletedListsOfTheirKind() {
        // After login the dashboard's kind is Building Permission, and "approvalchart" opens its
        // pending list, which holds three proposals.
        AppDriver app = TsiicLoginTest.login().tap("approvalchart");
        app.top(ProposalList.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("APPLICATION - Building Permission") && screen.contains("[Total:3]"));
        assertTrue(screen, screen.contains("BP/2026/0101") && screen.contains("BP/2026/0108") && screen.contains("BP/2026/0111"));
        // imageButton switches the same list to its completed proposals. Building Permission has
        // none, so the empty message and a zero total are shown.
        screen = app.tap("imageButton").screen();
        assertTrue(screen, screen.contains("No Proposal Available") && screen.contains("[Total:0]"));
        // Back from the list leads to DashBoard, where "Occupancy" switches the kind before the
        // list is opened again.
        app.back().top(DashBoard.class);
        screen = app.tap("Occupancy").tap("approvalchart").screen();
        // The pending Occupancy list must not hold BP/2026/0109, which belongs to the completed
        // list opened below as proposal 1009.
        assertTrue(screen, screen.contains("APPLICATION - Occupancy") && screen.contains("BP/2026/0102") && !screen.contains("BP/2026/0109"));
        app.tapRow("list", 0);
        // The -1 default tells a missing extra apart from the 0 that completed rows carry.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        assertTrue(app.screen(), app.screen().contains("Anita Verma"));
        // Back keeps the list on the Occupancy pending view, so the next imageButton tap shows
        // Occupancy's completed proposals.
        app.back().top(ProposalList.class);
        app.tap("imageButton").tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(1009, detail.getIntent().getIntExtra("ProposalID", 0));
        // A row from a completed list opens its detail with SiteVisitFlag 0.
        assertEquals(0, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        // The action_home menu item goes straight to DashBoard instead of stepping back through
        // each screen.
        app.menu("action_home").top(DashBoard.class);
    }

    @Test
    public void searchingAFileNumberLeavesItsRowWhichOpensTheDetail() {
        AppDriver app = TsiicLoginTest.login().tap("approvalchart");
        String screen = app.type("inputSearch", "bp/2026/0111").screen();
        // Only one row is left, because no "row 1:" appears.
        assertTrue(screen, screen.contains("row 0: Sunder Nagar | BP/2026/0111") && !screen.contains("row 1:"));
        screen = app.type("inputSearch", "bp/2026/0101").screen();
        assertTrue(screen, screen.contains("row 0: ") && screen.contains("| BP/2026/0101"));
        // An empty query restores all three rows, since a third row exists again.
        assertTrue(app.type("inputSearch", "").screen().contains("row 2:"));
        // The row index counts rows of the filtered list, so row 0 is the matching proposal, 1001.
        app.type("inputSearch", "BP/2026/0101").tapRow("list", 0);
        assertEquals(1001, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
        assertTrue(app.screen(), app.screen().contains("Suresh Patel"));
    }

    @Test
    public void aSearchedPendingProposalOpensAsPendingAndItsChecklistSaves() {
        AppDriver app = TsiicLoginTest.login().tap("approvalchart");
        // A row opened from a search of the pending list still carries the pending flag.
        app.type("inputSearch", "bp/2026/0108").tapRow("list", 0);
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        // The "button" tap submits the visit's remark and leads straight to the checklist form.
        app.tap("Plan Visit").tap("Visit Now").type("edt_remark", "Site visited").tap("button");
        app.top(InspectionFormActivity.class);
        // The numbered views (Spinner#1, EditText#3 and so on) count widgets of their type in form
        // order. All five questions get an answer here, so the save is accepted.
        app.tap("Yes").pick("Spinner#1", "Roof").type("EditText#3", "2").type("EditText#5", "3.5").type("EditText#7", "Work as per plan").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // In answers, SiteRecordId holds the visit's id, and 7 is the visit planned for proposal
        // 1008, so one row is stored for each of the five questions.
        assertEquals(5, StandInServer.store.where("answers", "SiteRecordId", 7).size());
    }

    @Test
    public void aPendingProposalWithAPlannedVisitShowsItsDetailsReportAndFlow() {
        // Row 1 of the pending Building Permission list is BP/2026/0108, proposal 1008.
        AppDriver app = TsiicLoginTest.login().tap("approvalchart").tapRow("list", 1);
        app.top(ProposalDetailActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Proposal Details - Building Permission") && screen.contains("BP/2026/0108"));
        assertTrue(screen, screen.contains("Farida Begum") && screen.contains("Plot 17, Telibandha") && screen.contains("10/12/2026 05:30 AM"));
        // While the visit is only planned, the detail offers Plan Visit alone. Checklist and
        // Gallery come once a visit is made, and Site Visits is shown for completed proposals.
        assertTrue(screen, screen.contains("[Plan Visit]") && !screen.contains("[Checklist]") && !screen.contains("[Gallery]")
                && !screen.contains("[Site Visits]"));
        app.tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        // The report's extras are built from proposal id 1008. Only the ending is compared because
        // the prefix is the server's address.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-1008.pdf"));
        assertTrue(report.getIntent().getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-1008.pdf"));
        app.back().tap("Proposal Flow");
        // MsgId is passed as a String extra, not as an int.
        assertEquals("5008", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
    }

    @Test
    public void aCompletedProposalWithTwoVisitsListsThemAndEachRowOpensItsVisit() {
        // In an answer row, SiteVisitID holds the question id and SiteRecordId holds the visit id,
        // so this answers question 4 for visit 9.
        JsonObject answer = new JsonObject();
        answer.addProperty("SiteVisitID", 4);
        answer.addProperty("SiteRecordId", 9);
        answer.addProperty("Value", "4");
        answer.addProperty("Remarks", "four floors built");
        AppDriver app = TsiicLoginTest.login();
        // The answer is added to the store before the checklist is opened, so the form's load
        // finds it.
        StandInServer.store.all("answers").add(answer);
        app.tap("Occupancy").tap("approvalchart").tap("imageButton").tapRow("list", 0);
        String screen = app.screen();
        // A completed proposal offers only the list of its visits.
        assertTrue(screen, screen.contains("[Site Visits]") && !screen.contains("[Checklist]") && !screen.contains("[Plan Visit]"));
        app.tap("Site Visits");
        SiteVisitListActivity list = app.top(SiteVisitListActivity.class);
        screen = app.screen();
        // Visits are listed newest first, and each row shows the day and month, the year, and the
        // remark.
        assertTrue(screen, screen.contains("row 0: 02 Dec | 2026 | Final inspection done"));
        assertTrue(screen, screen.contains("row 1: 17 Nov | 2026 | Site inspected, construction as per plan"));
        // The newAdd view exists in the layout but is not shown while the list is opened for a
        // completed proposal.
        assertFalse("adding a visit is offered only to pending proposals",
                list.findViewById(com.app.autodcrofficial.R.id.newAdd).isShown());

        // tapInRow taps the control with this label inside the given list row, here the checklist
        // of row 0 (visit 9).
        app.tapInRow("listView", 0, "Checklist");
        app.top(InspectionFormActivity.class);
        screen = app.screen();
        assertTrue("the second visit's answers: " + screen, screen.contains("[: 4]") && screen.contains("[: four floors built]"));
        // Without a Save button the completed visit's answers cannot be changed.
        assertFalse("a completed proposal is read only", screen.contains("[ Save ]"));
        // Row 1 is visit 8. Its gallery receives the date as day-month-year joined by dashes,
        // together with the proposal's file number.
        app.back().tapInRow("listView", 1, "Gallery");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(8, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("17-11-2026", gallery.getStringExtra("SiteVisitDate"));
        assertEquals("BP/2026/0109", gallery.getStringExtra("Proposalno"));
    }

    @Test
    public void anOccupancyProposalWithAnEarlierPermitShowsThePermitOnItsOwnTab() {
        // inspector1 (stubs/data/ghmc.json): OC/2026/0902 follows the building permit BP/2025/0901.
        AppDriver app = new AppDriver(null).start("TSIIC");
        // This test logs in as a different user through the login screen's own fields, with
        // button8 as the login button, instead of using TsiicLoginTest.login().
        app.type("editText", "inspector1").type("editText3", "ghmc2026").tap("button8");
        app.tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        String screen = app.screen();
        // For an occupancy proposal that follows a permit, the first tab holds a Permit button and
        // no Scrutiny Report.
        assertTrue(screen, screen.contains("OC/2026/0902") && screen.contains("[ Permit ]") && !screen.contains("[Scrutiny Report]"));
        screen = app.tap("Permit").screen();
        // The Permit tab shows the earlier permit's number and status, and its Scrutiny Report
        // button.
        assertTrue(screen, screen.contains("BP/2025/0901") && screen.contains("Approved") && screen.contains("[Scrutiny Report]"));
        app.tap("Scrutiny Report");
        // The report opened from the Permit tab is that of the permit, id 1101, not that of the
        // occupancy proposal.
        assertTrue(app.top(ScrutinyReportActivity.class).getIntent().getStringExtra("CheckListVal").endsWith("/Scrutiny-1101.pdf"));
        // btnOccupancy returns to the proposal's own tab, which must not show the permit's number.
        screen = app.back().tap("btnOccupancy").screen();
        assertTrue(screen, screen.contains("OC/2026/0902") && !screen.contains("BP/2025/0901"));
    }

    @Test
    public void thePermitTabShowsTheWardAndRoadOfTheEarlierPermit() {
        // kloff1 (stubs/data/kerala.json): KL/2026/0502 has no ward or road; its permit KL/2026/0501 has both.
        AppDriver app = new AppDriver(null).start("TSIIC");
        app.type("editText", "kloff1").type("editText3", "kl2026").tap("button8");
        app.tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        String screen = app.screen();
        // The occupancy proposal itself carries no ward or road.
        assertTrue(screen, screen.contains("KL/2026/0502") && !screen.contains("Ward 14") && !screen.contains("Temple Road"));
        screen = app.tap("Permit").screen();
        // Both values are taken from the permit's record and appear only on the Permit tab.
        assertTrue(screen, screen.contains("KL/2026/0501") && screen.contains("Ward 14") && screen.contains("Temple Road"));
    }

    @Test
    public void aFailedReloadKeepsTheShownRowsOpeningTheirOwnProposals() {
        AppDriver app = TsiicLoginTest.login().tap("approvalchart");
        // ProposalId 1001 is replaced by a non-number so that the next reload fails. imageView7
        // starts the reload, and "Ok" dismisses the dialog that follows.
        StandInServer.store.first("proposals", "ProposalId", 1001).addProperty("ProposalId", "none");
        app.tap("imageView7").tap("Ok");
        // After the failed reload, the rows loaded earlier are still shown.
        assertTrue(app.screen(), app.screen().contains("BP/2026/0111"));
        app.tapRow("list", 2);
        // The row keeps opening its own proposal, 1011, so the failed load did not replace the ids
        // behind the shown rows.
        assertEquals(1011, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
    }

    @Test
    public void clearingTheSearchBringsBackTheCompletedListThatWasShown() {
        AppDriver app = TsiicLoginTest.login().tap("Occupancy").tap("approvalchart").tap("imageButton");
        // The search is done on the completed view and then cleared.
        app.type("inputSearch", "BP/2026/0109").type("inputSearch", "");
        String screen = app.screen();
        // Clearing must restore the completed rows, not the pending list the screen first opened
        // with.
        assertTrue(screen, screen.contains("BP/2026/0109") && !screen.contains("BP/2026/0102"));
        app.tapRow("list", 0);
        assertEquals(0, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }
}
