/*
 * Drives the HUDA build of the app under Robolectric, from its first screen through login, the
 * dashboard counts, the proposal lists and the proposal detail with its site visit, inspection,
 * gallery, report and navigation screens. Each test gets a fresh AppDriver from login or ccList
 * and chains taps and typing by view name or visible text. It then checks the top activity, screen
 * text, toasts, intent extras, shared preferences, or the records in StandInServer.store. A few
 * tests remove entries from StandInServer.OPS or swap AppConstant.URLlink1 so one call goes
 * unanswered, then put the value back so later calls reach the usual server.
 */
package com.app.huda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;
import stub.server.Store;

/** HUDA's jobs, from the splash screen on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HudaJobsTest {

    /**
     * Starts a new driver on the HUDA app and signs in, returning the same driver so callers keep
     * chaining from whatever screen the Login tap leaves on top; it does not check that the login
     * worked.
     */
    private static AppDriver login(String user, String password) {
        return new AppDriver(null).start("HUDA").type("editText", user).type("editText3", password).tap("Login");
    }

    /** officer1's Building Permission list (ring chart of the first tab). */
    private static AppDriver ccList() {
        // approvalchart is tapped while the dashboard's first tab is shown, so ProposalList opens
        // on Building Permission, as proposalListsSearchAndOpenTheDetail checks.
        return login("officer1", "pass123").tap("approvalchart");
    }

    @Test
    public void splashAsksPermissionsThenLoginShowsTheDashboardCounts() {
        // Started without the login helper, so the empty-field and wrong-password branches can be
        // hit before a good login.
        AppDriver app = new AppDriver(null).start("HUDA");
        app.top(LoginActivity.class);
        // Both fields are empty, so LoginActivity stays on top and only shows the prompt toast.
        app.tap("Login");
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText", "officer1").type("editText3", "wrong").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());

        // Only the password is retyped: typing replaces a field's text, and editText still holds
        // officer1 from the step before.
        app.type("editText3", "pass123").tap("Login");
        DashBoard dash = app.top(DashBoard.class);
        // A successful login stores the person's id under PersonID in targetPrefs; 0 is the
        // default when nothing was stored.
        assertEquals(101, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        // officer1: Building Permission (3/0) 3 in process, none approved; Occupancy (3/2) one of each.
        assertTrue(app.screen(), app.screen().contains("Total: 3"));
        // The Occupancy total is already in OCPrefs as TotalPlan before that tab is shown.
        assertEquals(2, dash.getSharedPreferences("OCPrefs", Context.MODE_PRIVATE).getInt("TotalPlan", 0));
        // Switching to the Occupancy tab redraws the ring, so the next approvalchart tap opens the
        // Occupancy list, not the Building Permission one.
        app.tap("Occupancy");
        assertTrue(app.screen(), app.screen().contains("Total: 2"));
        app.tap("approvalchart");
        assertTrue(app.screen(), app.top(ProposalList.class) != null && app.screen().contains("APPLICATION - Occupancy"));
        assertTrue(app.screen(), app.screen().contains("BP/2026/0102"));
    }

    @Test
    public void proposalListsSearchAndOpenTheDetail() {
        AppDriver app = ccList();
        String s = app.screen();
        assertTrue(s, s.contains("APPLICATION - Building Permission") && s.contains("[Total:3]"));
        assertTrue(s, s.contains("BP/2026/0101") && s.contains("BP/2026/0108") && s.contains("BP/2026/0111"));

        // imageButton switches to the completed list; officer1 has no completed Building
        // Permission, so the empty message shows.
        app.tap("imageButton");
        assertTrue(app.screen(), app.screen().contains("No proposal available"));
        // imageView7 brings the pending rows back; searching the full file number then leaves only
        // that one row.
        app.tap("imageView7").type("inputSearch", "BP/2026/0111");
        s = app.screen();
        assertTrue(s, s.contains("BP/2026/0111") && !s.contains("BP/2026/0101"));

        // Row 0 of the filtered list is BP/2026/0111, so the detail receives ProposalID 1011, and
        // SiteVisitFlag 1 for a pending row; the -1 default proves the extra was sent.
        app.tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(1011, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        s = app.screen();
        assertTrue(s, s.contains("Proposal Details - Building Permission") && s.contains("Rahul Mehta") && s.contains("[Report]"));
        // Back lands on DashBoard, not on the list, because opening a row finishes ProposalList.
        app.back();
        app.top(DashBoard.class);
    }

    @Test
    public void occupancyProposalShowsItsPermitOnThePermitTab() {
        // Row 0 of hudaje's pending Occupancy list is OC/2026/1201, whose detail has a Permit tab.
        AppDriver app = login("hudaje", "huda789").tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        String s = app.screen();
        // The Occupancy proposal itself offers no Report button; the bracketed Permit label is the
        // tab button.
        assertTrue(s, s.contains("[ Permit ]") && s.contains("OC/2026/1201") && !s.contains("[Report]"));
        app.tap("Permit");
        s = app.screen();
        // The permit is BP/2026/0103, with two site visits.
        assertTrue(s, s.contains("BP/2026/0103") && s.contains("Approved") && s.contains("[Report]") && s.contains("[Site Visits]"));
        assertTrue(s, s.contains("02/12/2026"));
    }

    @Test
    public void planSiteVisitThenHudaInspectionIsSavedAndReadBack() {
        // BP/2026/0101 has no visit plan, so Plan Visit only toasts and the detail stays on top,
        // which makes the following Inspection tap refused as well.
        AppDriver app = ccList().tap("BP/2026/0101").tap("Plan Visit");
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.tap("Inspection");
        assertEquals("Please save Site Visit...", app.toast());

        app.back().tap("BP/2026/0108");
        assertTrue(app.screen(), app.screen().contains("[Plan Visit]"));
        app.tap("Plan Visit");
        SiteVisitActivity plan = app.top(SiteVisitActivity.class);
        // The plan screen reads the id under the key "Proposalid", while the detail uses
        // "ProposalID"; each key is checked as it is sent.
        assertEquals(1008, plan.getIntent().getIntExtra("Proposalid", 0));
        assertEquals("BP/2026/0108", plan.getIntent().getStringExtra("FileNo"));
        // Visit Now records the visit with the typed remark, and Submit then opens the inspection
        // form for that visit, id 7.
        app.tap("Visit Now").type("edt_remark", "Checked on site").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());

        InspectionFormActivity_static form = app.top(InspectionFormActivity_static.class);
        assertEquals(7, form.getIntent().getIntExtra("SiteVisitID", 0));
        String s = app.screen();
        assertTrue(s, s.contains("Urban Estate Panchkula") && s.contains("6/402") && s.contains("[ Save ]"));
        // radioButton_12 is the plot status that later reads back as Status 2 and is stored as
        // sStatusofPlot "1"; the Plot Violation tab answers questions 59 and 60, which gives the
        // count of 2 in the toast.
        app.tap("radioButton_12").type("Details", "Boundary wall only").type("CoverateArea", "120").type("NoOfFloor", "2")
                .tap("Plot Violation").tap("RB59_2").type("txtRmrk59", "Extra floor").tap("RB60_1").tap("Save");
        assertEquals("2 plot violation answers saved", app.toast());

        // Back to the detail (a new one, from the visit screen), whose inspection reads the visit back.
        app.back().back();
        // Site Visit Date shows only once a visit is recorded, so its presence proves the new
        // detail reloaded visit 7.
        assertTrue(app.screen(), app.screen().contains("Site Visit Date:"));
        app.tap("Inspection");
        s = app.screen();
        assertTrue(s, s.contains("(x) Status 2") && s.contains("[Details: Boundary wall only]") && s.contains("[CoverateArea: 120]"));
        app.tap("Plot Violation");
        s = app.screen();
        assertTrue(s, s.contains("By Applicant: Yes") && s.contains("(x) No") && s.contains("[txtRmrk59: Extra floor]"));
        // The store is read directly, so the checks cover what the save request carried and not
        // only what the form shows.
        JsonObject saved = StandInServer.store.first("hudaSiteVisits", "SiteVisitID", 7);
        assertEquals("1", saved.get("sStatusofPlot").getAsString());
        assertEquals("Checked on site", StandInServer.store.first("siteVisits", "ID", 7).get("Remarks").getAsString());
    }

    @Test
    public void aRemarkEditAfterACancelledPostponeKeepsTheDueDate() {
        AppDriver app = ccList().tap("BP/2026/0108").tap("Plan Visit");
        // A new date is typed into the postpone dialog, but sendPostpondCancel closes it before
        // anything is sent.
        app.tap("Postpone").type("postedt_sitevisitdate", "15/12/2026").tap("sendPostpondCancel");
        // Edit Remark then sends only the remark, and the store checks below show that the
        // cancelled date never reached the visit.
        app.tap("Edit Remark").type("postedt_remark", "Owner away").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        JsonObject visit = StandInServer.store.first("siteVisits", "ID", 7);
        // Still 10/12/2026, as the dd/MM/yyyy field sends it back.
        assertEquals(Store.date(1796841000000L), visit.get("DueDate").getAsString());
        assertEquals("Owner away", visit.get("Remarks").getAsString());
        // The screen shows the kept due date, not the one typed into the cancelled postpone.
        assertTrue(app.screen(), app.screen().contains("10/12/2026") && !app.screen().contains("15/12/2026"));
    }

    @Test
    public void inspectionOfASecondProposalFromItsDetail() {
        // BP/2026/0102 (Occupancy, pending) has one planned visit: the detail opens its inspection.
        AppDriver app = login("officer1", "pass123").tap("Occupancy").tap("approvalchart").tap("BP/2026/0102").tap("Inspection");
        InspectionFormActivity_static form = app.top(InspectionFormActivity_static.class);
        // FromPage is "Occupancy" because the detail was reached through the Occupancy tab.
        assertEquals(1, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("Occupancy", form.getIntent().getStringExtra("FromPage"));
        app.type("JERemarks", "Setbacks as per plan").tap("Save");
        // Only JERemarks was filled, so the save carries no violation answers and the toast counts
        // 0.
        assertEquals("0 plot violation answers saved", app.toast());
        assertEquals("Setbacks as per plan", StandInServer.store.first("hudaSiteVisits", "SiteVisitID", 1).get("sJERemarks").getAsString());
        // After the save the form still shows the plot number loaded for visit 1.
        assertTrue(app.screen(), app.screen().contains("15/118"));
    }

    @Test
    public void officerAnswersToQuestions68And87AreShownAgainAndKeptOnTheNextSave() {
        AppDriver app = login("officer1", "pass123").tap("Occupancy").tap("approvalchart").tap("BP/2026/0102").tap("Inspection");
        // Question 68 takes option 2 and question 87 option 1, each with a remark, which makes two
        // answers.
        app.tap("Plot Violation").tap("RB68_2").type("txtRmrk68", "Shed on the setback").tap("RB87_1")
                .type("txtRmrk87", "Basement used as a shop").tap("Save");
        assertEquals("2 plot violation answers saved", app.toast());
        // Going back and reopening Inspection forces the form to load the saved answers from the
        // server again.
        app.back().tap("Inspection").tap("Plot Violation");
        String s = app.screen();
        assertTrue(s, s.contains("[txtRmrk68: Shed on the setback]") && s.contains("[txtRmrk87: Basement used as a shop]"));
        // Saved again unchanged, both answers stay as they were.
        app.tap("Save");
        assertEquals("2 plot violation answers saved", app.toast());
        // Each stored answer of visit 1 is picked out by its Code: 68 must still hold ByOfficer 2
        // from RB68_2, and 87 must still hold its remark, so the second save did not reset them.
        for (JsonObject a : StandInServer.store.where("hudaViolations", "SiteVisitID", 1)) {
            if (a.get("Code").getAsString().equals("68")) assertEquals(2, a.get("ByOfficer").getAsInt());
            if (a.get("Code").getAsString().equals("87")) assertEquals("Basement used as a shop", a.get("Remarks").getAsString());
        }
    }

    @Test
    public void siteVisitListAddsAVisitAndOpensEachVisitsChecklistAndGallery() {
        // BP/2026/0109 sits in the completed Occupancy list, which imageButton shows.
        AppDriver app = login("officer1", "pass123").tap("Occupancy").tap("approvalchart").tap("imageButton").tap("BP/2026/0109");
        app.tap("Site Visits");
        SiteVisitListActivity list = app.top(SiteVisitListActivity.class);
        assertEquals(1009, list.getIntent().getIntExtra("Proposalid", 0));
        String s = app.screen();
        assertTrue(s, s.contains("17-11-2026") && s.contains("02-12-2026") && s.contains("Final inspection done"));

        // Row 0 of the visit list holds visit 9 and row 1 holds visit 8; each row has its own
        // Checklist and Gallery buttons.
        app.tapInRow("listView", 0, "Checklist");
        InspectionFormActivity_static form = app.top(InspectionFormActivity_static.class);
        assertEquals(9, form.getIntent().getIntExtra("SiteVisitID", 0));
        // A completed proposal's inspection is read only.
        assertFalse(app.screen(), app.screen().contains("[ Save ]"));
        assertTrue(app.screen(), app.screen().contains("12/02/2026"));
        app.back().tapInRow("listView", 1, "Gallery");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        assertEquals(8, photos.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("17-11-2026", photos.getIntent().getStringExtra("SiteVisitDate"));
        assertEquals("BP/2026/0109", photos.getIntent().getStringExtra("Proposalno"));

        // The add form checks the date first and then the remark, toasting one missing field per
        // Submit.
        app.back().tap("Add site visit").tap("Submit");
        assertEquals("Please enter date", app.toast());
        app.type("edt_sitevisitdate", "12/01/2026").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Third visit").tap("Submit");
        assertEquals("Check List Created...", app.toast());
        ImageUploadActivity upload = app.top(ImageUploadActivity.class);
        // The new visit's id is read from the upload screen's intent and then looked up in the
        // store.
        int id = upload.getIntent().getIntExtra("SiteVisitID", 0);
        assertEquals(1009, upload.getIntent().getIntExtra("ProposalID", 0));
        JsonObject visit = StandInServer.store.first("siteVisits", "ID", id);
        assertEquals("Third visit", visit.get("Remarks").getAsString());
        assertEquals(1009, visit.get("ProposalID").getAsInt());
    }

    @Test
    public void galleryOfAnUnplannedVisitSaysItIsNotPlanned() {
        // Gallery on BP/2026/0108 still passes visit id 7 even though that visit is not planned,
        // and the gallery screen says so instead of listing photos.
        AppDriver app = ccList().tap("BP/2026/0108").tap("Gallery");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        assertEquals(7, photos.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("HUDA", String.valueOf(photos.getTitle()));
        assertTrue(app.screen(), app.screen().contains("Site Visit not yet planned."));
    }

    @Test
    public void reportFlowAndNavigateFromTheDetail() {
        AppDriver app = ccList().tap("BP/2026/0101");
        app.tap("Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        // Only the path ends are compared, because the server part comes from the configured
        // server address; both file names carry proposal 1001.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-1001.pdf"));
        assertTrue(report.getIntent().getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-1001.pdf"));
        app.back().tap("Proposal Flow");
        ProposalFlowActivity flow = app.top(ProposalFlowActivity.class);
        assertEquals("5001", flow.getIntent().getStringExtra("MsgId"));
        assertTrue(app.screen(), app.screen().contains("Citizen Service Centre"));

        // With no last-known location set, Navigate shows a message instead of sending anything
        // out of the app.
        app.back().tap("Navigate");
        assertTrue(app.screen(), app.screen().contains("Location is not available"));
        app.back();
        // Robolectric's LocationManager shadow is given an enabled GPS provider and a last-known
        // fix, which the next Navigate reads.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.4595);
        here.setLongitude(77.0266);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        app.tap("Navigate");
        assertEquals("Your Location is - \nLat: 28.4595\nLong: 77.0266", app.toast());
        // app.external collects the intents the app sends outside itself; the last one is the
        // directions request, with the fix as its start and the proposal's URL-encoded location as
        // its destination.
        Intent maps = app.external.get(app.external.size() - 1);
        assertEquals("http://maps.google.com/maps?f=d&hl=en&saddr=28.4595,77.0266&daddr=Plot%2010%2C%20Shanti%20Nagar", maps.getDataString());
    }

    @Test
    public void inspectionSurvivesNoReplyAndUnreadableStatus() {
        // The form is opened once with every op in place, so the back below returns to a normal
        // detail.
        AppDriver app = ccList().tap("BP/2026/0108").tap("Inspection");
        app.top(InspectionFormActivity_static.class);
        // OPS.remove returns each handler, so the finally block can put it back for the steps
        // after it and for any other code reading the static map.
        StandInServer.Op load = StandInServer.OPS.remove("GetHUDASiteVisitData");
        StandInServer.Op save = StandInServer.OPS.remove("saveHUDASiteVisit");
        try {
            // No reply to the load or to the save: the form stays, with nothing filled in.
            app.back().tap("Inspection");
            app.top(InspectionFormActivity_static.class);
            assertFalse(app.screen(), app.screen().contains("Urban Estate Panchkula"));
            app.tap("Save");
            assertEquals("0 plot violation answers saved", app.toast());
            app.top(InspectionFormActivity_static.class);
        } finally {
            StandInServer.OPS.put("GetHUDASiteVisitData", load);
            StandInServer.OPS.put("saveHUDASiteVisit", save);
        }
        // A plot status the form cannot read leaves the radios as they are.
        app.back().tap("Inspection").tap("radioButton_12").tap("Save");
        // The saved status is overwritten in the store with text that matches no radio, before the
        // form is reopened.
        StandInServer.store.first("hudaSiteVisits", "SiteVisitID", 7).addProperty("sStatusofPlot", "vacant");
        app.back().tap("Inspection");
        app.top(InspectionFormActivity_static.class);
        // The rest of the visit still loads, as the plot number shows, and the status radio is
        // left unchecked.
        assertTrue(app.screen(), app.screen().contains("6/402") && app.screen().contains("( ) Status 2"));
    }

    @Test
    public void aPendingRowKeepsItsFlagWhenTheCompletedListFailsToLoad() {
        AppDriver app = ccList();
        // URLlink1 is swapped only around the Completed tap and then restored, so that only this
        // load fails and opening the detail afterward reaches the server again.
        String server = AppConstant.URLlink1;
        AppConstant.URLlink1 = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        app.tap("imageButton").tap("Ok");
        AppConstant.URLlink1 = server;
        app.tap("BP/2026/0108");
        // The row opened is still a pending one, so it sends SiteVisitFlag 1 even though the
        // completed load failed.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void theOccupancyTabWithoutVisitsKeepsNoVisitOfThePermit() {
        AppDriver app = login("hudaje", "huda789").tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        // The detail switches to the Permit tab, whose permit has visits, and then back to
        // Occupancy.
        app.tap("Permit").tap("Occupancy");
        // imageView14 on the Occupancy tab is refused with the save-visit toast, so the permit's
        // visit was not carried back to the Occupancy tab.
        app.tap("imageView14").top(ProposalDetailActivity.class);
        assertEquals("Please save Site Visit...", app.toast());
    }

    @Test
    public void thePermitTabShowsTheWardAndRoadOfTheEarlierPermit() {
        // kloff1 (stubs/data/kerala.json): KL/2026/0502 has no ward or road; its permit KL/2026/0501 has both.
        AppDriver app = login("kloff1", "kl2026").tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        String s = app.screen();
        assertTrue(s, s.contains("KL/2026/0502") && !s.contains("Ward 14") && !s.contains("Temple Road"));
        s = app.tap("Permit").screen();
        assertTrue(s, s.contains("KL/2026/0501") && s.contains("Ward 14") && s.contains("Temple Road"));
    }

    @Test
    public void clearingTheSearchBringsBackTheCompletedListThatWasShown() {
        AppDriver app = login("hudaje", "huda789").tap("Occupancy").tap("approvalchart").tap("imageButton");
        // A filter is typed and then cleared; the list must return to the completed rows shown
        // before, so OC/2026/1202 shows and the pending OC/2026/1201 does not.
        app.type("inputSearch", "OC/2026/1202").type("inputSearch", "");
        String s = app.screen();
        assertTrue(s, s.contains("OC/2026/1202") && !s.contains("OC/2026/1201"));
        app.tapRow("list", 0);
        // A row from the completed list sends SiteVisitFlag 0.
        assertEquals(0, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }
}
