/*
 * Checks the TSbPASS site-visit screens: planning a visit, postponing it or editing its remark,
 * the inspection checklist, photo upload, the visit list with its add form, and chained dropdown
 * questions. Each test logs in through TsbPassLoginTest.login() and walks to a screen with
 * AppDriver. It then checks both the toast text and the records in StandInServer.store, so every
 * check covers what the app sent as well as what was kept. Some tests change shared static state,
 * either an operation in StandInServer.OPS or the base URL in AppConstant.URLlink1, and restore it
 * in a finally block so that later tests see the original.
 */
package com.app.tsb_pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.server.StandInServer;
import stub.server.Store;

/** TSbPASS site visits: plan, postpone, the checklist, photos, the visit list and its add form. */
@RunWith(RobolectricTestRunner.class)
public class TsbPassSiteVisitTest {

    /**
     * Finds one site-visit record by ID in the store, so the asserts read what was saved and not
     * what the screen shows.
     */
    private static JsonObject visit(int id) {
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    @Test
    public void aPlannedVisitIsPostponedItsRemarkEditedAndThenMade() {
        // Row 0 of the pending list has a planned visit that has not taken place, so Plan Visit
        // opens with Visit Now and Postpone and no photo button yet.
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tapRow("list", 0).tap("Plan Visit");
        app.top(SiteVisitActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("TSB/BP/18001") && screen.contains("Lakshmi Devi") && screen.contains("10/12/2026 12:00 AM"));
        assertTrue(screen, screen.contains("[ Visit Now ]") && screen.contains("[ Postpone ]") && !screen.contains("[ Attach Photo ]"));

        // Postpone sends the new date and remark; the stored DueDate is compared with Store.date
        // of the expected instant, not with a literal string.
        app.tap("Postpone").type("postedt_sitevisitdate", "20/12/2026 10:30 AM").type("postedt_remark", "Owner away").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertEquals(Store.date(1797742800000L), visit(18101).get("DueDate").getAsString());
        // This second postpone dialog is cancelled, so the stored due date must stay as the first
        // postponement left it; that is checked after the remark edit.
        app.tap("Postpone").type("postedt_sitevisitdate", "28/12/2026 09:00 AM").tap("sendPostpondCancel");
        // Edit Remark reuses the dialog's remark field and changes only the remark.
        app.tap("Edit Remark").type("postedt_remark", "Owner back on 20th").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back on 20th", visit(18101).get("Remarks").getAsString());
        // The due date still matches the first postponement, which shows that neither the cancel
        // nor the remark-only edit changed it.
        assertEquals(Store.date(1797742800000L), visit(18101).get("DueDate").getAsString());

        // Visit Now refuses an empty date before it looks at the remark, then refuses a missing
        // remark; only with both filled is the visit recorded and the checklist opened.
        app.tap("Visit Now").type("edt_sitevisitdate", "").tap("button");
        assertEquals("Please enter date", app.toast());
        app.type("edt_sitevisitdate", "14/12/2026 11:00 AM").tap("button");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Site visited").tap("button");
        assertEquals("Site Visit Planned...", app.toast());
        // The recorded visit opens the inspection form for the same SiteVisitID, and the store now
        // holds both the visit time and the new remark.
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(18101, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(Store.date(1797226200000L), visit(18101).get("VisitedOn").getAsString());
        assertEquals("Site visited", visit(18101).get("Remarks").getAsString());
    }

    @Test
    public void cancelReturnsToThePendingDetailAndAFailedChangeSaysSo() {
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tapRow("list", 0).tap("Plan Visit").tap("Visit Now").tap("Cancel");
        // Cancelling Visit Now goes back to the detail in pending mode (flag 1), where Plan Visit
        // can be tapped again.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", 0));
        app.tap("Plan Visit");
        // The visit is deleted from the store after its screen has opened, so the next postpone
        // and the next remark edit fail, and each failure shows its own toast.
        StandInServer.store.remove("siteVisits", "ID", 18101);
        app.tap("Postpone").tap("sendPostpond");
        assertEquals("Site visit was not postponed...", app.toast());
        app.tap("sendPostpondCancel").tap("Edit Remark").tap("sendPostpond");
        assertEquals("Remark was not updated...", app.toast());
    }

    @Test
    public void theChecklistOpenedFromTheDetailIsThatOfItsVisit() {
        // The detail of row 1 opens the checklist of its only visit, which is visit number 1.
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tapRow("list", 1).tap("Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(18102, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(1, form.getIntent().getIntExtra("SiteVisitNumber", 0));
        // Saving with unanswered questions is refused before anything is sent.
        app.tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        // Controls are addressed by type and position, such as Spinner#1 or EditText#3; these
        // indexes follow the order of the stored questions, so changing that data moves them.
        app.tap("Yes").pick("Spinner#1", "Roof").type("EditText#3", "2").type("EditText#5", "3.5").type("EditText#7", "Work as per plan").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // A saved form returns to the proposal's detail, still in pending mode.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        // The store now holds five answer records under the visit's record id, each tagged with
        // visit number 1.
        List<JsonObject> answers = StandInServer.store.where("answers", "SiteRecordId", 18102);
        assertEquals(5, answers.size());
        assertEquals(1, answers.get(0).get("SiteVisitNo").getAsInt());
        assertEquals("3", StandInServer.store.first("answers", "SiteVisitID", 3).get("Value").getAsString());

        // Reopening the checklist loads the saved answers back into the radio button, the spinner
        // and the text field.
        app.tap("Checklist");
        String screen = app.screen();
        assertTrue(screen, screen.contains("(x) Yes") && screen.contains("<: Roof>") && screen.contains("[: Work as per plan]"));
    }

    @Test
    public void aChecklistSaveThatGetsNoReplyDoesNotCrash() {
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tapRow("list", 1).tap("Checklist");
        // The save operation is replaced by one that throws, so the request gets no usable reply;
        // the original is kept in save and restored in finally because OPS is shared with all
        // later tests.
        StandInServer.Op save = StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            throw new IllegalStateException("down");
        });
        try {
            app.tap("Yes").pick("Spinner#1", "Roof").type("EditText#3", "2").type("EditText#5", "3.5").type("EditText#7", "Work as per plan").tap("Save");
            // With no reply the toast shows the text "null", and the form stays on top instead of
            // crashing or going back to the detail.
            assertEquals("null", app.toast());
            app.top(InspectionFormActivity.class);
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
    }

    @Test
    public void photosOfAQuestionAndOfTheVisitAreReachedWithTheVisit() {
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tapRow("list", 1).tap("Checklist");
        app.tap("ImageView#1"); // the attachment icon of the first question with a RecordSubType
        // The upload screen receives the visit, the proposal, the person, the question's
        // RecordSubType and its text, and ScreenFlow marks it as opened from the inspection form.
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals(18102, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(18002, upload.getIntExtra("ProposalID", 0));
        assertEquals(1801, upload.getIntExtra("PersonID", 0));
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
        // Choosing a gallery photo and uploading it leaves three attachments for this visit in the
        // store.
        app.tap("btnGallery").photo().tap("btnUpload");
        assertEquals(3, StandInServer.store.where("attachments", "SiteVisitID", 18102).size());

        // After the upload the inspection form is on top again; one back reaches the detail, whose
        // Gallery receives the proposal number as Proposalno.
        app.top(InspectionFormActivity.class);
        app.back().tap("Gallery");
        UploadedImageListActivity gallery = app.top(UploadedImageListActivity.class);
        assertEquals(18002, gallery.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(18102, gallery.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("TSB/BP/18002", gallery.getIntent().getStringExtra("Proposalno"));
        assertTrue(app.screen(), app.screen().contains("front.png") && app.screen().contains("Shop front measured"));
    }

    @Test
    public void theVisitListOpensTheChecklistAndGalleryOfEachVisit() {
        // The first completed proposal has two finished visits, and row 0 holds the later one,
        // shown as day and month, year and remark.
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tap("imageButton").tapRow("list", 0).tap("Site Visits");
        app.top(SiteVisitListActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("row 0: 25 Oct | 2026 | Roof as per plan") && screen.contains("row 1: 05 Oct | 2026 | Foundation checked"));
        // tapInRow taps a button inside one row; row 0 is visit number 2, and the checklist of a
        // finished visit has no Save button.
        app.tapInRow("listView", 0, "Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(18104, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(2, form.getIntent().getIntExtra("SiteVisitNumber", 0));
        assertFalse("a completed visit is read only", app.screen().contains("[ Save ]"));
        app.back().tapInRow("listView", 0, "Gallery");
        UploadedImageListActivity gallery = app.top(UploadedImageListActivity.class);
        assertEquals(18104, gallery.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("TSB/BP/18003", gallery.getIntent().getStringExtra("Proposalno"));

        // No reply: the connection error, naming no other customer.
        String saved = AppConstant.URLlink1;
        // The static base URL points to loopback port 1, where the test expects the connection to
        // fail; the saved value is restored in finally because every later test reads the same
        // field.
        AppConstant.URLlink1 = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        // This intent carries the FileNo and Proposalid extras the list needs, the same ones the
        // detail passes.
        Intent again = new Intent();
        again.putExtra("FileNo", "TSB/BP/18003");
        again.putExtra("Proposalid", 18003);
        try {
            app.launch(SiteVisitListActivity.class, again);
        } finally {
            AppConstant.URLlink1 = saved;
        }
        assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
    }

    @Test
    public void aVisitAddedOnTheListIsStoredAndOpensThePhotoUpload() {
        // The add button shows only for a pending proposal (flag 1), whose detail never offers
        // the list: the list is opened here as the detail's Site Visits icon would open it.
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tapRow("list", 1);
        Intent list = new Intent();
        list.putExtra("FileNo", "TSB/BP/18002");
        list.putExtra("Proposalid", 18002);
        app.launch(SiteVisitListActivity.class, list);
        // That proposal has one visit, so the list shows a single row before the add.
        assertTrue(app.screen(), app.screen().contains("row 0:") && !app.screen().contains("row 1:"));
        // The form checks the remark before it parses the date, so a valid date with no remark
        // gets the remark toast.
        app.tap("newAdd").type("edt_sitevisitdate", "12/14/2026").tap("button");
        assertEquals("Please enter remark", app.toast());
        // A date that does not parse is not sent, and does not crash.
        app.type("edt_sitevisitdate", "14-12-2026").type("edt_remark", "Second inspection").tap("button");
        assertEquals("Check List not Created...", app.toast());
        // The failed add leaves the proposal with only its one stored visit.
        assertEquals(1, StandInServer.store.where("siteVisits", "ProposalID", 18002).size());
        // The date field accepts month/day/year; with it the visit is stored with the proposal,
        // the officer's TargetID and the visit time, and photo upload then opens for the new
        // visit's ID.
        app.type("edt_sitevisitdate", "12/14/2026").tap("button");
        assertEquals("Check List Created...", app.toast());
        JsonObject added = StandInServer.store.first("siteVisits", "Remarks", "Second inspection");
        assertEquals(18002, added.get("ProposalID").getAsInt());
        assertEquals(1801, added.get("TargetID").getAsInt());
        assertEquals(Store.date(1797186600000L), added.get("VisitedOn").getAsString());
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals(added.get("ID").getAsInt(), upload.getIntExtra("SiteVisitID", 0));
    }

    private static JsonObject combo(int id, String text, String options, String dependentOn, String dependentOnMe, String ulb) {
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
        q.addProperty("ServicePath", dependentOn.isEmpty() ? "" : "AutoDCR.AppService/AppJSONService.svc/GetDependentOptions/" + id + "/@ParentID");
        q.addProperty("Remarks", "");
        q.addProperty("RefID", 0);
        q.addProperty("Visible", 1);
        q.addProperty("OnGround", "");
        q.addProperty("RegExp", "");
        q.addProperty("ULBCode", ulb);
        return q;
    }

    /**
     * Builds one row of a dependent option list: the question it belongs to, the parent value that
     * selects it, and its own label and value.
     */
    private static JsonObject option(int question, String parent, String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("MasterCheckListId", question);
        o.addProperty("ParentValue", parent);
        o.addProperty("Text", text);
        o.addProperty("Value", value);
        return o;
    }

    /** Zone -> Ward -> Street: the ward's options come from the server for the chosen zone, the street's for the chosen ward. */
    private static void chainedCombos(int proposal, int zone, String ulb) {
        StandInServer.store.first("proposals", "ProposalId", proposal).addProperty("ULBCode", ulb);
        // The ward and street ids follow the zone id, and each question names its neighbours
        // through DependentOn and DependentOnMe, forming the chain zone, ward, street.
        int ward = zone + 1, street = zone + 2;
        StandInServer.store.all("checklist").add(combo(zone, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q" + ward, ulb));
        StandInServer.store.all("checklist").add(combo(ward, "Ward", "|Select$|-1##N", "Q" + zone, "Q" + street, ulb));
        StandInServer.store.all("checklist").add(combo(street, "Street", "|Select$|-1##N", "Q" + ward, "", ulb));
        // Options are keyed by question and parent value. Choosing zone value 1 yields Select,
        // Ward 1 (11) and Ward 2 (12); choosing ward 12 yields Select and Station Road (121); the
        // street also has a list for the -1 placeholder.
        for (JsonObject o : new JsonObject[] {
                option(ward, "1", "Select", "-1"), option(ward, "1", "Ward 1", "11"), option(ward, "1", "Ward 2", "12"),
                option(street, "-1", "Select", "-1"), option(street, "11", "Select", "-1"), option(street, "11", "Main Road", "111"),
                option(street, "12", "Select", "-1"), option(street, "12", "Station Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tapRow("list", 1);
        // The chain is added after the detail opens but before the checklist loads, with zone id
        // 18191, so the ward is 18192 and the street 18193, the ids checked below.
        chainedCombos(app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0), 18191, "TSCHAIN");
        app.tap("Checklist").top(InspectionFormActivity.class);
        // Each pick makes the next spinner reload; the stored 12 and 121 show that the street list
        // was loaded from the newly chosen ward and not from the placeholder.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Station Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        assertEquals("12", StandInServer.store.first("answers", "SiteVisitID", 18192).get("Value").getAsString());
        assertEquals("121", StandInServer.store.first("answers", "SiteVisitID", 18193).get("Value").getAsString());
    }
}
