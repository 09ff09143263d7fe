/*
 * Robolectric tests of the proposal screens reached after MidcLoginTest.login(). The approvalchart
 * ring opens the pending list and imageButton switches to the completed list. A row opens
 * ProposalDetailActivity with SiteVisitFlag 1 for pending and 0 for completed. Several tests
 * change StandInServer.store while a screen is open, to show that lists, dashboard counts and
 * details are fetched again rather than reused. The detail tests follow its buttons to the report,
 * flow, drawing and gallery screens and check the extras handed to each.
 */
package com.app.midc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.autodcrofficial.DrawingPDFActivity;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;

/** MIDC proposal lists, search, back to the dashboard, the proposal detail and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MidcProposalTest {

    @Test
    public void theRingOpensThePendingAndCompletedListsWithTheirFlags() {
        AppDriver app = MidcLoginTest.login().tap("approvalchart");
        ProposalList list = app.top(ProposalList.class);
        // Opening the list records the proposal type CC in ProTypePrefs.
        assertEquals("CC", list.getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).getString("ProposalType", null));
        String screen = app.screen();
        // The pending list shows its total and one row per proposal, as area then file number, in
        // file-number order.
        assertTrue(screen, screen.contains("[Total:3]") && screen.contains("row 0: Chakan | MIDC/BP/14001")
                && screen.contains("row 1: Ranjangaon | MIDC/BP/14002") && screen.contains("row 2: Talegaon | MIDC/BP/14003"));
        app.tapRow("list", 1);
        // Row 1 is 14002, a pending proposal, so the detail gets flag 1.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        app.back().top(ProposalList.class);
        // The same list screen switches to the completed proposals, and none of the pending rows
        // remain.
        screen = app.tap("imageButton").screen();
        assertTrue(screen, screen.contains("[Total:2]") && screen.contains("row 0: Bhosari | MIDC/BP/14004")
                && screen.contains("row 1: Chakan | MIDC/BP/14005") && !screen.contains("MIDC/BP/14001"));
        app.tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(14004, detail.getIntent().getIntExtra("ProposalID", 0));
        // A completed proposal opens with flag 0, which turns off inspection.
        assertEquals(0, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void emptyListsSayThereIsNothing() {
        AppDriver app = MidcLoginTest.login();
        // All five proposals are removed before the ring is tapped, so both lists load empty.
        for (int id = 14001; id <= 14005; id++) StandInServer.store.remove("proposals", "ProposalId", id);
        String screen = app.tap("approvalchart").screen();
        assertTrue(screen, screen.contains("[Total:0]") && screen.contains("No Proposal Available"));
        screen = app.tap("imageButton").screen();
        // The empty completed list raises an alert dialog instead of the pending list's inline
        // text.
        assertTrue(screen, screen.contains("Alert") && screen.contains("Data not available") && !screen.contains("row 0:"));
    }

    @Test
    public void backFromTheListShowsTheDashboardWithFreshCounts() {
        AppDriver app = MidcLoginTest.login().tap("approvalchart");
        // Approving 14002 while the list is open changes the server's counts, so the dashboard
        // must fetch them again on Back.
        StandInServer.store.first("proposals", "ProposalId", 14002).addProperty("Status", "Approved");
        app.back();
        DashBoard dash = app.top(DashBoard.class);
        assertEquals(3, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("Approved", -1));
        String screen = app.screen();
        // The total stays 5 while the two counts now read 2 and 3 in screen order.
        assertTrue(screen, screen.contains("Total: 5") && screen.contains("\n  2\n  3\n"));
    }

    @Test
    public void backFromTheListWithNoProposalsLeftShowsZeroCounts() {
        AppDriver app = MidcLoginTest.login().tap("approvalchart");
        for (int id = 14001; id <= 14005; id++) StandInServer.store.remove("proposals", "ProposalId", id);
        app.back();
        DashBoard dash = app.top(DashBoard.class);
        // The default of -1 makes a missing TotalPlan key fail, so 0 must really be stored.
        assertEquals(0, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("TotalPlan", -1));
        assertTrue(app.screen(), app.screen().contains("Total: 0"));
    }

    @Test
    public void searchingAFileNumberLeavesItsRowWhichOpensTheDetailWithItsListsFlag() {
        AppDriver app = MidcLoginTest.login().tap("approvalchart");
        // A lowercase query still finds the uppercase file number, leaving one row.
        String screen = app.type("inputSearch", "midc/bp/14003").screen();
        assertTrue(screen, screen.contains("row 0: Talegaon | MIDC/BP/14003") && !screen.contains("row 1:"));
        screen = app.type("inputSearch", "").screen();
        // Emptying the search field brings back all three pending rows.
        assertTrue("clearing the search reloads the pending list", screen.contains("row 2:"));
        app.type("inputSearch", "MIDC/BP/14002").tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(14002, detail.getIntent().getIntExtra("ProposalID", 0));
        // The filtered row 0 is 14002, and its pending flag survives the search.
        assertEquals("a pending proposal found by search can still be inspected", 1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        app.tap("Checklist");
        // A pending detail opens an editable checklist, shown by its Save button.
        assertTrue(app.screen(), app.screen().contains("[ Save ]"));
    }

    @Test
    public void searchTypedWithoutAConnectionDoesNotCrash() {
        AppDriver app = MidcLoginTest.login();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the search run offline; the test only requires that
        // the list screen stays up.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.tap("approvalchart").type("inputSearch", "MIDC/BP/14001");
        app.top(ProposalList.class);
    }

    @Test
    public void aFailedReloadLeavesTheShownRowsOpenable() {
        AppDriver app = MidcLoginTest.login().tap("approvalchart");
        // Removing MessageID from 14001 makes the reload started by imageView7 fail; row 1 must
        // still open 14002 from the rows already shown.
        StandInServer.store.first("proposals", "ProposalId", 14001).remove("MessageID");
        app.tap("imageView7").tapRow("list", 1);
        assertEquals(14002, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
    }

    @Test
    public void theDetailShowsTheProposalItsVisitAndOpensTheReportsFlowAndDrawing() {
        AppDriver app = MidcLoginTest.login().tap("approvalchart").tapRow("list", 1);
        app.top(ProposalDetailActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("MIDC/BP/14002") && screen.contains("Site inspection in progress") && screen.contains("Sahyadri Pharma")
                && screen.contains("9890014002") && screen.contains("D-7") && screen.contains("Pune-Ahmednagar Highway")
                && screen.contains("Plot D-7, Ranjangaon") && screen.contains("Pharmaceuticals") && screen.contains("6500"));
        // A proposal whose visit was already made shows the visit date row and no Plan Visit
        // button.
        assertTrue(screen, screen.contains("07/12/2026") && screen.contains("Site Visit Date\n  08/12/2026") && !screen.contains("[Plan Visit]"));

        app.tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        // Both report extras are file addresses under UploadedFiles, named after proposal 14002.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-14002.pdf"));
        assertTrue(report.getIntent().getStringExtra("PlotAreaVal").endsWith("/UploadedFiles/Plot-14002.pdf"));
        assertEquals("MIDC", report.getTitle().toString());
        app.back().tap("Proposal Flow");
        // MsgId is passed as a String, not an int.
        assertEquals("14502", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        assertTrue(app.screen(), app.screen().contains("MIDC Single Window Cell"));
        app.back().tap("Drawing PDF");
        DrawingPDFActivity pdf = app.top(DrawingPDFActivity.class);
        assertTrue(pdf.getIntent().getStringExtra("DrawingPDF_FilePath").endsWith("/UploadedFiles/Drawing-14002.pdf"));
        // The download toast is compared exactly, including its casing.
        assertEquals("Download PDf successfully", app.toast());
    }

    @Test
    public void emptyDetailFieldsShowADashAndAnUnknownProposalSaysSo() {
        AppDriver app = MidcLoginTest.login().tap("approvalchart").tapRow("list", 2);
        String screen = app.screen();
        // MIDC/BP/14003 has no road, block, sub-use or visit: the road and block rows are hidden, the sub-use shows "-".
        assertTrue(screen, screen.contains("MIDC/BP/14003") && screen.contains("\n  -\n") && !screen.contains("Telco Road"));
        // With no visit, the Plan Visit button is offered.
        assertTrue(screen, screen.contains("[Plan Visit]"));
        Intent unknown = new Intent();
        unknown.putExtra("ProposalID", 99999);
        app.launch(ProposalDetailActivity.class, unknown);
        // An id missing from the store gives an alert on the detail screen instead of empty
        // fields.
        assertTrue(app.screen(), app.screen().contains("Alert") && app.screen().contains("Data not available"));
    }

    @Test
    public void theGalleryOpensThePhotosOfTheVisitAndSaysSoWithoutAVisit() {
        AppDriver app = MidcLoginTest.login().tap("approvalchart").tapRow("list", 2);
        app.tap("Gallery");
        // Gallery and Plan Visit both refuse a proposal without a visit and show the same toast.
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.tap("Plan Visit");
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.tap("Checklist");
        assertEquals("Please save Site Visit...", app.toast());
        // The checklist also needs a saved visit, and each refusal leaves the detail in front.
        app.top(ProposalDetailActivity.class);

        app.back().top(ProposalList.class);
        // Row 0 of the completed list is 14004, which has a visit, so its gallery opens.
        app.tap("imageButton").tapRow("list", 0).tap("Gallery");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        Intent gallery = photos.getIntent();
        assertEquals(14004, gallery.getIntExtra("ProposalID", 0));
        assertEquals(14104, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("20-11-2026", gallery.getStringExtra("SiteVisitDate"));
        assertEquals("Built as per plan", gallery.getStringExtra("Remark"));
        assertEquals("MIDC/BP/14004", gallery.getStringExtra("Proposalno"));
        String screen = app.screen();
        // The completed proposal's gallery lists its photo but offers no Attach Photo.
        assertTrue(screen, screen.contains("SWC No.:") && screen.contains("MIDC/BP/14004") && screen.contains("[ Site Visit Photo ]")
                && screen.contains("factory-front.png") && !screen.contains("Attach Photo"));
    }
}
