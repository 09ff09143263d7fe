/*
 * Tests the proposal lists and the proposal detail, starting each time from PcmcLoginTest.login().
 * Tapping approvalchart opens the pending commencement list, and imageButton switches it to the
 * completed one. A tapped row opens ProposalDetailActivity with ProposalID and SiteVisitFlag
 * extras: 1 for a pending row and 0 for a completed one. The flag and the proposal's visits decide
 * which buttons the detail shows (Plan Visit, Checklist, Gallery, Site Visits) and whether a
 * checklist can be saved. The rows, dates and files all come from the StandInServer store.
 */
package com.app.pcmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PCMC proposal lists, search, the proposal detail and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PcmcProposalTest {

    @Test
    public void theRingOpensThePendingAndCompletedCommencementLists() {
        // The pending list's rows are 1201, 1202 and 1205 in that order, so row 1 below is 1202
        // and the other tests rely on row 0 being 1201 and row 2 being 1205.
        AppDriver app = PcmcLoginTest.login().tap("approvalchart");
        app.top(ProposalList.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("[Total:3]") && screen.contains("row 0: Pimpri | PCMC/CC/2026/1201")
                && screen.contains("PCMC/CC/2026/1202") && screen.contains("PCMC/CC/2026/1205"));
        assertFalse("the occupancy proposal is not a commencement one", screen.contains("PCMC/OC/2026/1206"));
        app.tapRow("list", 1);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(12002, detail.getIntent().getIntExtra("ProposalID", 0));
        // Rows of the pending list always carry flag 1, which is what lets the detail offer a
        // checklist that can be saved.
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));

        app.back().top(ProposalList.class);
        // Back returns to the same list; imageButton replaces its rows with the completed
        // proposals, 1203 and 1204, and none of the pending ones stay.
        screen = app.tap("imageButton").screen();
        assertTrue(screen, screen.contains("[Total:2]") && screen.contains("row 0: Nigdi | PCMC/CC/2026/1203")
                && screen.contains("row 1: Akurdi | PCMC/CC/2026/1204") && !screen.contains("PCMC/CC/2026/1201"));
        app.tapRow("list", 1);
        detail = app.top(ProposalDetailActivity.class);
        assertEquals(12004, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(0, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void searchingAFileNumberLeavesItsRowWhichOpensTheDetailWithItsListsFlag() {
        AppDriver app = PcmcLoginTest.login().tap("approvalchart");
        // The query is typed in lower case and still finds its row, so the match ignores case when
        // the whole file number is given.
        String screen = app.type("inputSearch", "pcmc/cc/2026/1202").screen();
        assertTrue(screen, screen.contains("row 0: Wakad | PCMC/CC/2026/1202") && !screen.contains("row 1:"));
        screen = app.type("inputSearch", "PCMC/CC/2026").screen();
        assertTrue("a partial number matches no row and shows every row", screen.contains("row 2:"));
        screen = app.type("inputSearch", "").screen();
        assertTrue("clearing the search reloads the pending list", screen.contains("row 2:"));
        app.type("inputSearch", "PCMC/CC/2026/1202").tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(12002, detail.getIntent().getIntExtra("ProposalID", 0));
        // A pending proposal found by search keeps its pending flag: its checklist can be saved.
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        // Save is shown on the checklist only when the detail was opened with flag 1.
        app.tap("Checklist");
        assertTrue(app.screen(), app.screen().contains("[ Save ]"));
        app.back().back();
        assertEquals("the searched list was closed", ProposalList.class, app.top().getClass());

        // The same search is run on the completed list, to show that a row found there carries
        // flag 0 and not the pending flag.
        app.tap("imageButton").type("inputSearch", "PCMC/CC/2026/1204").tapRow("list", 0);
        assertEquals(0, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void aPlannedVisitShowsTheDetailRowsAndOnlyPlanVisitAndTheReports() {
        // Row 0 is 1201, a pending proposal whose visit is planned but not yet made.
        AppDriver app = PcmcLoginTest.login().tap("approvalchart").tapRow("list", 0);
        app.top(ProposalDetailActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Proposal Details - Building Permission"));
        assertTrue(screen, screen.contains("File No.\n  PCMC/CC/2026/1201") && screen.contains("Locality\n  Pimpri")
                && screen.contains("Name Of Owner\n  Anil Kulkarni") && screen.contains("Mobile\n  9822012001"));
        // The planned date is shown, but the Site Visit Date label is not; that label appears only
        // when a visit has been made, as on the completed detail with one visit.
        assertTrue(screen, screen.contains("18/12/2026") && !screen.contains("Site Visit Date"));
        assertTrue(screen, screen.contains("[Plan Visit]") && !screen.contains("[Checklist]") && !screen.contains("[Gallery]")
                && !screen.contains("[Site Visits]"));

        app.tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        // endsWith is used because each URL begins with the server address; each file name is
        // built from the proposal ID 12001.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-12001.pdf"));
        assertTrue(report.getIntent().getStringExtra("FireReportVal").endsWith("/UploadedFiles/Failed-12001.pdf"));
        assertTrue(report.getIntent().getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-12001.pdf"));
        assertEquals("PCMC Officials", report.getTitle().toString());
        app.back().tap("Proposal Flow");
        ProposalFlowActivity flow = app.top(ProposalFlowActivity.class);
        // MsgId is passed as a String extra, so it is read with getStringExtra and not as an int.
        assertEquals("12501", flow.getIntent().getStringExtra("MsgId"));
        assertTrue(app.screen(), app.screen().contains("PCMC Citizen Facilitation Centre") && app.screen().contains("Sachin Jadhav"));
    }

    @Test
    public void aProposalWithoutVisitsOffersNoPlanChecklistOrPhotos() {
        // Row 2 is 1205, which has no visits: Plan Visit and Checklist are still shown but answer
        // only with a toast, and the screen stays on the detail.
        AppDriver app = PcmcLoginTest.login().tap("approvalchart").tapRow("list", 2);
        String screen = app.screen();
        assertTrue(screen, screen.contains("PCMC/CC/2026/1205") && !screen.contains("[Gallery]") && !screen.contains("[Site Visits]"));
        app.tap("Plan Visit");
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.tap("Checklist");
        assertEquals("Please save Site Visit...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void aCompletedProposalWithTwoVisitsListsThemAndEachRowOpensItsVisit() {
        // Completed row 0 is 1203, which has two visits, so the detail offers the Site Visits list
        // instead of a single visit's Checklist and Gallery.
        AppDriver app = PcmcLoginTest.login().tap("approvalchart").tap("imageButton").tapRow("list", 0);
        String screen = app.screen();
        assertTrue(screen, screen.contains("[Site Visits]") && !screen.contains("[Checklist]") && !screen.contains("[Gallery]"));
        app.tap("Site Visits");
        SiteVisitListActivity list = app.top(SiteVisitListActivity.class);
        screen = app.screen();
        // Rows are newest first, so 28 Nov comes before 10 Nov.
        assertTrue(screen, screen.contains("row 0: 28 Nov | 2026 | Setbacks verified"));
        assertTrue(screen, screen.contains("row 1: 10 Nov | 2026 | Plinth as per plan"));
        assertFalse("no visit is added to a completed proposal", list.findViewById(com.app.autodcrofficial.R.id.newAdd).isShown());

        // Row 0 is the newer visit, 12104, and it is sent as number 2, so visits are numbered from
        // the oldest: with two visits the newest is 2.
        app.tapInRow("listView", 0, "Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(12104, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(2, form.getIntent().getIntExtra("SiteVisitNumber", 0));
        assertFalse("a completed proposal is read only", app.screen().contains("[ Save ]"));
        app.back().tapInRow("listView", 0, "Gallery");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(12104, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals(12003, gallery.getIntExtra("ProposalID", 0));
        // The gallery gets the date as dd-MM-yyyy, while the detail shows dates as dd/MM/yyyy.
        assertEquals("28-11-2026", gallery.getStringExtra("SiteVisitDate"));
        assertEquals("Setbacks verified", gallery.getStringExtra("Remark"));
        assertEquals("the file number stored by the list reaches the photos", "PCMC/CC/2026/1203", gallery.getStringExtra("Proposalno"));
        // After tapping East the screen lists that visit's east-setback.png.
        assertTrue(app.screen(), app.tap("East").screen().contains("east-setback.png"));
    }

    @Test
    public void aCompletedProposalWithOneVisitOpensItsPhotosAndChecklistFromTheDetail() {
        // Completed row 1 is 1204, which has a single visit, so the detail shows that visit's date
        // and opens its Checklist and Gallery directly.
        AppDriver app = PcmcLoginTest.login().tap("approvalchart").tap("imageButton").tapRow("list", 1);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Site Visit Date") && screen.contains("20/11/2026") && screen.contains("[Checklist]")
                && screen.contains("[Gallery]") && !screen.contains("[Site Visits]") && !screen.contains("[Plan Visit]"));
        app.tap("Gallery");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        Intent gallery = photos.getIntent();
        assertEquals(12105, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("20-11-2026", gallery.getStringExtra("SiteVisitDate"));
        assertEquals("Footings checked", gallery.getStringExtra("Remark"));
        assertEquals("PCMC/CC/2026/1204", gallery.getStringExtra("Proposalno"));
        // FromPage set to Detail in BtnPrefs records that the gallery was opened from the detail
        // and not from the visit list.
        assertEquals("Detail", photos.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE).getString("FromPage", null));
        assertEquals("PCMC Officials", photos.getTitle().toString());
        assertTrue(app.screen(), app.screen().contains("north-face.png"));
        app.back().tap("Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(12105, form.getIntent().getIntExtra("SiteVisitID", 0));
        // The only visit of the proposal is number 1.
        assertEquals(1, form.getIntent().getIntExtra("SiteVisitNumber", 0));
        assertFalse(app.screen(), app.screen().contains("[ Save ]"));
    }

    @Test
    public void theVisitListSaysWhenItHasNoVisitsAndTheDetailWhenThereIsNoNetwork() {
        AppDriver app = PcmcLoginTest.login();
        Intent list = new Intent();
        list.putExtra("FileNo", "PCMC/CC/2026/1205");
        list.putExtra("Proposalid", 12005);
        // The list is launched directly with the extras a detail would pass, for 1205, which has
        // no visits, so it answers with an alert instead of rows.
        app.launch(SiteVisitListActivity.class, list);
        assertTrue(app.screen(), app.screen().contains("Alert") && app.screen().contains("Data not available"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut after login, so the detail launched next must check the connection
        // itself and show no proposal data.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent detail = new Intent();
        detail.putExtra("ProposalID", 12001);
        detail.putExtra("SiteVisitFlag", 1);
        app.launch(ProposalDetailActivity.class, detail);
        assertEquals("You don't have Internet connection.", app.toast());
        assertFalse(app.screen(), app.screen().contains("PCMC/CC/2026/1201"));
    }
}
