/*
 * Robolectric tests of the TSIIC site-visit steps, all reached from the detail of proposal 1008
 * and its planned visit 7. SiteVisitActivity plans, postpones, edits the remark of and makes a
 * visit. InspectionFormActivity saves the checklist, ImageUploadActivity and
 * UploadedImageListActivity attach, list and delete photos, and SiteVisitListActivity adds a new
 * visit. Each step is checked by its toast, its screen text, the extras of the next activity, and
 * the siteVisits, answers and attachments collections of StandInServer.store. The combo, option
 * and chainedCombos helpers add a three-level chain of dependent combos to the store, and they
 * must run before the form is opened so that its load includes them.
 */
package com.app.tsiic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.server.StandInServer;
import stub.server.Store;

/** TSIIC site visits: plan, postpone, edit remark, photos, the checklist, the add form. */
@RunWith(RobolectricTestRunner.class)
public class TsiicSiteVisitTest {

    /** The detail of BP/2026/0108 (pending, visit 7 planned) as its list row opens it. */
    private static AppDriver pendingDetail() {
        // Row 1 of the pending Building Permission list is BP/2026/0108.
        AppDriver app = TsiicLoginTest.login().tap("approvalchart").tapRow("list", 1);
        app.top(ProposalDetailActivity.class);
        return app;
    }

    private static JsonObject visit(int id) {
        // This returns the row held in the store itself, so a read after an action sees what the
        // server changed.
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    @Test
    public void aPlannedVisitIsPostponedItsRemarkEditedAndThenMade() {
        AppDriver app = pendingDetail().tap("Plan Visit");
        app.top(SiteVisitActivity.class);
        String screen = app.screen();
        // The owner's name, the file number and the planned due date are all shown before any
        // action.
        assertTrue(screen, screen.contains("Ravi Kumar") && screen.contains("BP/2026/0108") && screen.contains("10/12/2026 05:30 AM"));
        // Before the visit is made, only Visit Now and Postpone are offered, with no photo
        // buttons.
        assertTrue(screen, screen.contains("[ Visit Now ]") && screen.contains("[ Postpone ]") && !screen.contains("[ Attach Photo ]"));

        // The postpone dialog takes the date with a time and a remark, and sendPostpond sends
        // both.
        app.tap("Postpone").type("postedt_sitevisitdate", "20/12/2026 10:30 AM").type("postedt_remark", "Owner away").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertTrue(app.screen(), app.screen().contains("20/12/2026 10:30 AM") && app.screen().contains("Owner away"));
        // DueDate is stored as Store.date renders it. The same expected value is checked again
        // after the remark edit below.
        assertEquals(Store.date(1797742800000L), visit(7).get("DueDate").getAsString());
        // A date typed into a cancelled postpone is not sent with the remark edit.
        app.tap("Postpone").type("postedt_sitevisitdate", "25/12/2026 09:00 AM").tap("sendPostpondCancel");
        // Edit Remark reuses the postpone dialog's remark field and send button.
        app.tap("Edit Remark").type("postedt_remark", "Owner back on 20th").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back on 20th", visit(7).get("Remarks").getAsString());
        // DueDate is unchanged after the remark edit.
        assertEquals(Store.date(1797742800000L), visit(7).get("DueDate").getAsString());

        // A visit with an empty date is refused, and the form stays open for a second try.
        app.tap("Visit Now").type("edt_sitevisitdate", "").tap("button");
        assertEquals("Please enter date", app.toast());
        app.type("edt_sitevisitdate", "16/12/2026 11:00 AM").type("edt_remark", "Site visited").tap("button");
        assertEquals("Site Visit Planned...", app.toast());
        app.top(InspectionFormActivity.class);
        // VisitedOn is set from the typed date, and the remark typed here replaces the edited one.
        assertEquals(Store.date(1797399000000L), visit(7).get("VisitedOn").getAsString());
        assertEquals("Site visited", visit(7).get("Remarks").getAsString());
    }

    @Test
    public void cancelAndBackReturnToTheTsiicDetailAndAFailedChangeSaysSo() {
        // Cancel on the Visit Now form returns to the detail with the pending flag kept.
        AppDriver app = pendingDetail().tap("Plan Visit").tap("Visit Now").tap("Cancel");
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", 0));
        // Back from SiteVisitActivity also returns to the detail of proposal 1008.
        app.tap("Plan Visit").back();
        assertEquals(1008, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));

        app.tap("Plan Visit");
        // Visit 7 is removed from the store after the screen has loaded it, so the server-side
        // postpone and remark updates fail.
        StandInServer.store.remove("siteVisits", "ID", 7);
        app.tap("Postpone").tap("sendPostpond");
        assertEquals("Site visit was not postponed...", app.toast());
        // sendPostpondCancel closes the open dialog before Edit Remark opens its own.
        app.tap("sendPostpondCancel").tap("Edit Remark").tap("sendPostpond");
        assertEquals("Remark was not updated...", app.toast());
    }

    @Test
    public void theChecklistIsSavedWithItsReplyShownAndComesBackFromTheDetail() {
        AppDriver app = pendingDetail().tap("Plan Visit").tap("Visit Now").type("edt_remark", "Site visited").tap("button");
        app.top(InspectionFormActivity.class);
        // Four of the five answers are given, so the save is refused.
        app.tap("Yes").pick("Spinner#1", "Roof").type("EditText#3", "2").type("EditText#5", "3.5").tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        app.type("EditText#7", "Work as per plan").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        List<JsonObject> answers = StandInServer.store.where("answers", "SiteRecordId", 7);
        assertEquals(5, answers.size());
        // In answers, SiteVisitID holds the question id, so this reads the value stored for
        // question 3.
        assertEquals("3", StandInServer.store.first("answers", "SiteVisitID", 3).get("Value").getAsString());

        // A saved form returns to the proposal's detail, still in pending mode.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        // Once the visit is made, the detail offers Checklist and Gallery.
        assertTrue(app.screen(), app.screen().contains("[Checklist]") && app.screen().contains("[Gallery]"));
        app.tap("Checklist");
        String screen = app.screen();
        // The reopened form shows the saved radio choice, spinner item and text.
        assertTrue(screen, screen.contains("(x) Yes") && screen.contains("<: Roof>") && screen.contains("[: Work as per plan]"));
    }

    @Test
    public void photosOfAMadeVisitAreAttachedAndViewedFromTheSiteVisitScreen() {
        AppDriver app = pendingDetail().tap("Plan Visit").tap("Visit Now").type("edt_remark", "Site visited").tap("button");
        // Back from the checklist returns to SiteVisitActivity.
        app.back();
        app.top(SiteVisitActivity.class);
        // Made again (as when the device is turned), the screen shows the visit as made.
        String screen = app.recreate().screen();
        assertTrue(screen, screen.contains("[ Attach Photo ]") && screen.contains("[ View Photo ]") && !screen.contains("[ Visit Now ]"));
        app.tap("Attach Photo");
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        // A photo attached from SiteVisitActivity goes with the "Direct" flow and RecordSubType 0,
        // so it belongs to the whole visit and not to a question.
        assertEquals("Direct", upload.getStringExtra("ScreenFlow"));
        assertEquals(7, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(0, upload.getIntExtra("RecordSubType", -1));
        // btnGallery opens the picker, photo() supplies an image, and btnUpload sends it.
        app.tap("btnGallery").photo().tap("btnUpload");
        assertEquals("Image Uploaded..", app.toast());
        // A finished upload returns to SiteVisitActivity.
        app.top(SiteVisitActivity.class);
        app.tap("View Photo");
        app.top(UploadedImageListActivity.class);
        List<JsonObject> photos = StandInServer.store.where("attachments", "SiteVisitID", 7);
        assertEquals(1, photos.size());
        // The photo list shows the file name the server stored.
        assertTrue(app.screen(), app.screen().contains(photos.get(0).get("AttachedFileName").getAsString()));
    }

    @Test
    public void theDetailsGalleryListsTheVisitsPhotosAndAttachesToTheVisit() {
        AppDriver app = pendingDetail().tap("Plan Visit").tap("Visit Now").type("edt_remark", "Site visited").tap("button");
        // recreate() puts SiteVisitActivity into its made-visit state, which offers Attach Photo.
        // Two photos are then uploaded to visit 7.
        app.back().recreate().tap("Attach Photo").tap("btnGallery").photo().tap("btnUpload");
        app.tap("Attach Photo").tap("btnGallery").photo().tap("btnUpload");
        // Deleting one photo, after confirming with Yes, leaves the other in the store.
        app.tap("View Photo").tap("Delete photo").tap("Yes");
        assertEquals("File Deleted Successfully", app.toast());
        List<JsonObject> kept = StandInServer.store.where("attachments", "SiteVisitID", 7);
        assertEquals(1, kept.size());
        app.back().top(SiteVisitActivity.class);
        app.back().top(ProposalDetailActivity.class);
        app.tap("Gallery");
        // The detail's Gallery opens the photo list of visit 7.
        assertEquals(7, app.top(UploadedImageListActivity.class).getIntent().getIntExtra("SiteVisitID", 0));
        String screen = app.screen();
        // Only the kept photo is listed.
        assertTrue(screen, screen.contains(kept.get(0).get("AttachedFileName").getAsString()) && !screen.contains("row 1:"));
        // Attach Photo on the gallery screen adds its photo to the same visit, so visit 7 has two
        // again.
        app.tap("Attach Photo").tap("btnGallery").photo().tap("btnUpload");
        assertEquals("Image Uploaded..", app.toast());
        assertEquals(2, StandInServer.store.where("attachments", "SiteVisitID", 7).size());
    }

    @Test
    public void aQuestionsPhotoIsAttachedFromTheChecklist() {
        AppDriver app = pendingDetail().tap("Plan Visit").tap("Visit Now").type("edt_remark", "Site visited").tap("button");
        app.top(InspectionFormActivity.class);
        app.tap("ImageView#1"); // the attachment icon of the first question with a RecordSubType
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals(7, upload.getIntExtra("SiteVisitID", 0));
        // A question's icon passes that question's RecordSubType and text to the upload.
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
        app.tap("btnGallery").photo().tap("btnUpload");
        // The stored attachment keeps the question's RecordSubType.
        assertEquals(6, StandInServer.store.first("attachments", "SiteVisitID", 7).get("RecordSubType").getAsInt());
    }

    @Test
    public void aVisitAddedOnTheListIsStoredAndOpensThePhotoUpload() {
        // The list's add button shows only for a pending proposal (flag 1), whose detail never
        // offers the list: here the list is opened as the detail's Site Visits icon would open it.
        AppDriver app = pendingDetail();
        // The keys FileNo and Proposalid, with a lower-case "id", are the extras the list reads.
        Intent list = new Intent();
        list.putExtra("FileNo", "BP/2026/0108");
        list.putExtra("Proposalid", 1008);
        app.launch(SiteVisitListActivity.class, list);
        // A date without a remark is refused.
        app.tap("newAdd").type("edt_sitevisitdate", "12/15/2026").tap("button");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Second inspection").tap("button");
        assertEquals("Check List Created...", app.toast());
        // The new visit is found by its remark.
        JsonObject added = StandInServer.store.first("siteVisits", "Remarks", "Second inspection");
        assertEquals(1008, added.get("ProposalID").getAsInt());
        // The stored visit carries proposal 1008 and the typed date.
        assertEquals(Store.date(1797273000000L), added.get("VisitedOn").getAsString());
        // After the add, the photo upload opens for the new visit's id.
        assertEquals(added.get("ID").getAsInt(), app.top(ImageUploadActivity.class).getIntent().getIntExtra("SiteVisitID", 0));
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
     * Builds one checklistOptions row: an item of the given question that is offered when the
     * parent's value equals ParentValue.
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
        // The proposal and the three questions get the same ULBCode, and the test then finds zone,
        // ward and street as Spinner#1 to #3.
        StandInServer.store.first("proposals", "ProposalId", proposal).addProperty("ULBCode", ulb);
        // The three questions take consecutive ids, so a zone id must not collide with ids already
        // in the store.
        int ward = zone + 1, street = zone + 2;
        // Only the zone lists its items inline. Ward and street start with a single Select item
        // and get the rest from checklistOptions.
        StandInServer.store.all("checklist").add(combo(zone, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q" + ward, ulb));
        StandInServer.store.all("checklist").add(combo(ward, "Ward", "|Select$|-1##N", "Q" + zone, "Q" + street, ulb));
        StandInServer.store.all("checklist").add(combo(street, "Street", "|Select$|-1##N", "Q" + ward, "", ulb));
        // The street has rows for the parent values -1, 11 and 12, so it has items for every ward
        // value, including the unselected one.
        for (JsonObject o : new JsonObject[] {
                option(ward, "1", "Select", "-1"), option(ward, "1", "Ward 1", "11"), option(ward, "1", "Ward 2", "12"),
                option(street, "-1", "Select", "-1"), option(street, "11", "Select", "-1"), option(street, "11", "Main Road", "111"),
                option(street, "12", "Select", "-1"), option(street, "12", "Station Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        AppDriver app = pendingDetail();
        // The proposal id is read from the detail's intent, and the zone gets id 1091.
        chainedCombos(app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0), 1091, "TICHAIN");
        app.tap("Plan Visit").tap("Visit Now").type("edt_remark", "Site visited").tap("button");
        app.top(InspectionFormActivity.class);
        // The picks go in chain order, because each choice reloads the next combo's items for the
        // value just chosen.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Station Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // Ward 2 is stored as 12 under question 1092.
        assertEquals("12", StandInServer.store.first("answers", "SiteVisitID", 1092).get("Value").getAsString());
        // Station Road is stored as 121, an item offered only for ward 12, so the street was
        // reloaded from the ward's new value.
        assertEquals("121", StandInServer.store.first("answers", "SiteVisitID", 1093).get("Value").getAsString());
    }
}
