package com.app.ghmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.StandInServer;
import stub.server.Store;

/** GHMC site visits: plan, postpone, the inspection checklist and its photos. */
@RunWith(RobolectricTestRunner.class)
public class GhmcSiteVisitTest {

    /** The detail of BP/2026/0108 (pending, visit 7 planned) as its list row opens it. */
    private static AppDriver pendingDetail() {
        // Row 1 of the pending Building Permission list is BP/2026/0108, whose visit 7 is planned.
        AppDriver app = GhmcLoginTest.login().tap("approvalchart").tapRow("list", 1);
        app.top(ProposalDetailActivity.class);
        return app;
    }

    private static JsonObject visit(int id) {
        // The row is looked up again on every call, so each check sees the latest saves.
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    @Test
    public void aPlannedVisitIsPostponedItsRemarkEditedAndThenMade() {
        AppDriver app = pendingDetail().tap("Plan Visit");
        app.top(SiteVisitActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("BP/2026/0108") && screen.contains("10/12/2026 05:30 AM") && screen.contains("Visit planned"));
        assertTrue(screen, screen.contains("[ Visit Now ]") && screen.contains("[ Postpone ]"));

        // sendPostpond submits the postpone dialog with both the new due date and the remark.
        app.tap("Postpone").type("postedt_sitevisitdate", "20/12/2026 10:30 AM").type("postedt_remark", "Owner away").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertTrue(app.screen(), app.screen().contains("20/12/2026 10:30 AM") && app.screen().contains("Owner away"));
        // Store.date formats the expected instant the way the store records dates, so the check
        // does not hang on the storage format.
        assertEquals(Store.date(1797742800000L), visit(7).get("DueDate").getAsString());

        // The cancelled postpone must change neither the store nor the screen, which the following
        // assertions confirm.
        app.tap("Postpone").type("postedt_sitevisitdate", "28/12/2026 09:00 AM").tap("sendPostpondCancel");
        app.tap("Edit Remark").type("postedt_remark", "Owner back on 20th").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back on 20th", visit(7).get("Remarks").getAsString());
        // The remark edit goes through the same dialog but leaves the due date that was postponed
        // before.
        assertEquals(Store.date(1797742800000L), visit(7).get("DueDate").getAsString());
        assertTrue(app.screen(), app.screen().contains("20/12/2026 10:30 AM") && !app.screen().contains("28/12/2026"));

        // An empty remark is refused before anything is sent.
        app.tap("Visit Now").type("edt_remark", "").tap("button");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_sitevisitdate", "16/12/2026 11:00 AM").type("edt_remark", "Site visited").tap("button");
        assertEquals("Site Visit Planned...", app.toast());
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(7, form.getIntent().getIntExtra("SiteVisitID", 0));
        // Visit Now writes the entered time as VisitedOn on the same visit row and then opens the
        // checklist for visit 7.
        assertEquals(Store.date(1797399000000L), visit(7).get("VisitedOn").getAsString());
        assertEquals("Site visited", visit(7).get("Remarks").getAsString());
    }

    @Test
    public void aFailedPostponeOrRemarkChangeSaysSo() {
        AppDriver app = pendingDetail().tap("Plan Visit");
        // The visit is removed after its screen opened, so both the postpone and the remark update
        // fail on the server and show their failure toasts.
        StandInServer.store.remove("siteVisits", "ID", 7);
        app.tap("Postpone").tap("sendPostpond");
        assertEquals("Site visit was not postponed...", app.toast());
        // The postpone dialog is cancelled first so the remark dialog can be opened.
        app.tap("sendPostpondCancel").tap("Edit Remark").tap("sendPostpond");
        assertEquals("Remark was not updated...", app.toast());
    }

    @Test
    public void theChecklistIsSavedForTheVisitAndComesBackFromTheDetail() throws Exception {
        List<String> posted = new ArrayList<>();
        StandInServer.Op save = StandInServer.OPS.get("SaveSiteVisitChecklistMaster");
        // The wrapper records each posted body and then delegates to the original, so the store is
        // still updated.
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            posted.add(c.body);
            return save.answer(c);
        });
        try {
            AppDriver app = pendingDetail().tap("Plan Visit").tap("Visit Now").type("edt_remark", "Site visited").tap("button");
            app.top(InspectionFormActivity.class);
            // Spinner#N and EditText#N name controls by their order on the form; only some
            // questions are answered here.
            app.tap("Yes").pick("Spinner#1", "Plinth").type("EditText#3", "2");
            app.tap("Save");
            assertEquals("Please fill all site visit questions...", app.toast());
            // The refused save must post nothing, so the incomplete form never reaches the server.
            assertTrue(posted.isEmpty());
            app.type("EditText#5", "3.5").type("EditText#7", "Work as per plan").type("EditText#1", "checked on site").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            JsonArray answers = JsonParser.parseString(posted.get(0)).getAsJsonObject().getAsJsonArray("response");
            // The body's response array must hold exactly one entry per question; extra entries
            // would show answers kept from the refused tap.
            assertEquals("one answer per question, none left from the refused tap", 5, answers.size());
            assertEquals(5, StandInServer.store.where("answers", "SiteRecordId", 7).size());

            // The saved form opens the detail of the pending proposal, where the visit is made: its
            // checklist opens with the answers.
            assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
            assertTrue(app.screen(), app.screen().contains("[Checklist]") && app.screen().contains("[Gallery]"));
            app.tap("Checklist");
            InspectionFormActivity form = app.top(InspectionFormActivity.class);
            assertEquals(7, form.getIntent().getIntExtra("SiteVisitID", 0));
            String screen = app.screen();
            // The reopened checklist is filled with the saved answers: the Yes choice, the Plinth
            // pick and the typed texts.
            assertTrue(screen, screen.contains("(x) Yes") && screen.contains("<: Plinth>") && screen.contains("[: 3.5]")
                    && screen.contains("[: checked on site]"));
            app.type("EditText#3", "3").tap("Save");
            // The changed value is found in the answer row whose SiteVisitID is 4, and that row
            // must still belong to visit 7 through SiteRecordId.
            assertEquals("3", StandInServer.store.first("answers", "SiteVisitID", 4).get("Value").getAsString());
            assertEquals(7, StandInServer.store.first("answers", "SiteVisitID", 4).get("SiteRecordId").getAsInt());
        } finally {
            // OPS is static and shared, so the original operation is put back even if an assertion
            // fails.
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
    }

    @Test
    public void photosOfAVisitAreTakenForAQuestionOrFromTheGalleryScreen() {
        AppDriver app = pendingDetail().tap("Plan Visit").tap("Visit Now").type("edt_remark", "Site visited").tap("button");
        app.top(InspectionFormActivity.class);
        // The attachment icon of "Is the construction as per the approved plan?" (RecordSubType 6).
        app.tap("ImageView#1");
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals(7, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(1008, upload.getIntExtra("ProposalID", 0));
        assertEquals(101, upload.getIntExtra("PersonID", 0));
        // The question's RecordSubType and text are passed on, so the photo is filed under that
        // question.
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
        // Three Backs return to ProposalDetailActivity, which the next line asserts.
        app.back().back().back();

        app.top(ProposalDetailActivity.class);
        app.tap("Gallery");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(7, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("BP/2026/0108", gallery.getStringExtra("Proposalno"));
        // The remark reaches the gallery from the visit made above.
        assertEquals("Site visited", gallery.getStringExtra("Remark"));
        assertTrue(app.screen(), app.screen().contains("No photo uploaded."));
        // photo() supplies a picked image for the gallery chooser before the upload.
        app.tap("Attach Photo").tap("btnGallery").photo().tap("btnUpload");
        assertEquals("Image Uploaded..", app.toast());
        app.top(UploadedImageListActivity.class);
        List<JsonObject> photos = StandInServer.store.where("attachments", "SiteVisitID", 7);
        assertEquals(1, photos.size());
        // A photo attached from the gallery screen is stored with RecordSubType 1, unlike the
        // question's 6 above.
        assertEquals(1, photos.get(0).get("RecordSubType").getAsInt());
        assertTrue(app.screen(), app.screen().contains(photos.get(0).get("AttachedFileName").getAsString()));
        assertFalse(app.screen().contains("No photo uploaded."));
    }

    @Test
    public void aVisitAddedOnTheListIsStoredAndOpensThePhotoUpload() {
        // The list's add button shows only for a pending proposal (flag 1), whose detail never
        // offers the list: here the list is opened as the detail's Site Visits icon would open it.
        AppDriver app = pendingDetail();
        // The list reads the file number and the id under the key "Proposalid", spelled as it
        // stands.
        Intent list = new Intent();
        list.putExtra("FileNo", "BP/2026/0108");
        list.putExtra("Proposalid", 1008);
        app.launch(SiteVisitListActivity.class, list);
        // Tapping Save with nothing typed must first be refused for the missing date.
        app.tap("newAdd").tap("button");
        assertEquals("Please enter date", app.toast());
        // This form takes the date as month/day/year with no time.
        app.type("edt_sitevisitdate", "12/15/2026").tap("button");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Second inspection").tap("button");
        assertEquals("Check List Created...", app.toast());
        // The new visit is found by its unique remark, since its id is assigned by the store.
        JsonObject added = StandInServer.store.first("siteVisits", "Remarks", "Second inspection");
        assertEquals(1008, added.get("ProposalID").getAsInt());
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        // After saving, the photo upload opens for the new visit's id.
        assertEquals(added.get("ID").getAsInt(), upload.getIntExtra("SiteVisitID", 0));
        assertEquals(Store.date(1797273000000L), added.get("VisitedOn").getAsString()); // 15 Dec 2026, local midnight
        // Back from the upload returns to the list rather than leaving it.
        app.back().top(SiteVisitListActivity.class);
    }

    private static JsonObject question(int id, String text, String options, String dependentOn, String dependentOnMe) {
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
        q.addProperty("ULBCode", "GHCHAIN");
        return q;
    }

    /**
     * Builds an option row tied to a question and to the parent's value under which the server
     * returns it.
     */
    private static JsonObject option(int question, String parent, String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("MasterCheckListId", question);
        o.addProperty("ParentValue", parent);
        o.addProperty("Text", text);
        o.addProperty("Value", value);
        return o;
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        // Zone -> Ward -> Street: the ward's options come from the server for the chosen zone,
        // and the street's from the server for the chosen ward.
        AppDriver app = GhmcLoginTest.login().tap("approvalchart");
        // Gets the same ULBCode as the questions added below.
        StandInServer.store.first("proposals", "ProposalId", 1008).addProperty("ULBCode", "GHCHAIN");
        // The three questions form a chain through their codes: 901 names Q902 as dependent, 902
        // depends on Q901 and names Q903, and 903 depends on Q902.
        StandInServer.store.all("checklist").add(question(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902"));
        StandInServer.store.all("checklist").add(question(902, "Ward", "|Select$|-1##N", "Q901", "Q903"));
        StandInServer.store.all("checklist").add(question(903, "Street", "|Select$|-1##N", "Q902", ""));
        // Ward options are stored only under parent value 1, and street options under -1, 11 and
        // 12; each set starts with a Select entry of value -1.
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
        app.tapRow("list", 1).tap("Plan Visit").tap("Visit Now").type("edt_remark", "Site visited").tap("button");
        app.top(InspectionFormActivity.class);
        // Cart Road is stored only under 12, Ward 2's value. It can be picked only if the ward
        // spinner, itself refilled from the zone, loads the street options for its newly chosen
        // value.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Cart Road");
        assertTrue(app.screen(), app.screen().contains("Cart Road"));
    }
}
