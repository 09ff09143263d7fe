/*
 * Robolectric tests of the site-visit flow from a pending proposal's detail: planning, postponing
 * and making a visit, filling and saving the inspection checklist, and attaching photos. Several
 * tests replace entries in StandInServer.OPS, the handlers keyed by service name, to record posted
 * bodies or to change the question master. They restore the kept handler in finally so later tests
 * see the stock server. Posted JSON is parsed back to check that exactly one answer per shown
 * question goes out, with the values picked on the form.
 */
package com.app.midc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.ImageUploadActivity_Rest;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.StandInServer;
import stub.server.Store;

/** MIDC site visits: plan visit, the inspection checklist and its photos. */
@RunWith(RobolectricTestRunner.class)
public class MidcSiteVisitTest {

    /**
     * The stock save handler is captured when the class loads, so wrappers can delegate to it and
     * every test can put it back.
     */
    private static final StandInServer.Op saveOp = StandInServer.OPS.get("SaveSiteVisitChecklistMaster");

    private static AppDriver pendingDetail(int row) {
        // Pending rows: 0 is 14001, whose visit is only planned, 1 is 14002, whose visit has been
        // made, and 2 has no visit.
        AppDriver app = MidcLoginTest.login().tap("approvalchart").tapRow("list", row);
        app.top(ProposalDetailActivity.class);
        return app;
    }

    @Test
    public void aPlannedVisitIsPostponedAndThenMadeWhichOpensItsChecklist() {
        AppDriver app = pendingDetail(0);
        // A planned visit shows its due date but not the visit date row.
        assertTrue(app.screen(), app.screen().contains("20/12/2026") && !app.screen().contains("Site Visit Date"));
        app.tap("Plan Visit");
        app.top(SiteVisitActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("MIDC/BP/14001") && screen.contains("Kiran Auto Components") && screen.contains("Chakan"));
        assertTrue(screen, screen.contains("20/12/2026 10:00 AM") && screen.contains("Inspection planned") && screen.contains("[ Visit Now ]"));
        // The Postpone dialog takes a new time, and sendPostpond submits it.
        app.tap("Postpone").type("postedt_sitevisitdate", "22/12/2026 11:00 AM").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        // The expected instant is formatted with Store.date, the same way the store keeps DueDate.
        assertEquals(Store.date(1797917400000L), StandInServer.store.first("siteVisits", "ID", 14101).get("DueDate").getAsString());
        // A remark edit after a cancelled postpone keeps the due date.
        app.tap("Postpone").type("postedt_sitevisitdate", "28/12/2026 11:00 AM").tap("sendPostpondCancel");
        // Edit Remark reuses the postpone dialog's send button but changes only the remark.
        app.tap("Edit Remark").type("postedt_remark", "Owner asked for time").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        JsonObject edited = StandInServer.store.first("siteVisits", "ID", 14101);
        // The due date is still the first postponement; neither the cancelled dialog nor the
        // remark edit moved it.
        assertEquals(Store.date(1797917400000L), edited.get("DueDate").getAsString());
        assertEquals("Owner asked for time", edited.get("Remarks").getAsString());

        // Visit Now records the visit time and remark, then button saves and opens the inspection
        // form.
        app.tap("Visit Now").type("edt_sitevisitdate", "16/12/2026 09:30 AM").type("edt_remark", "Columns cast").tap("button");
        assertEquals("Site Visit Planned...", app.toast());
        app.top(InspectionFormActivity.class);
        JsonObject visit = StandInServer.store.first("siteVisits", "ID", 14101);
        assertEquals(Store.date(1797393600000L), visit.get("VisitedOn").getAsString());
        assertEquals("Columns cast", visit.get("Remarks").getAsString());
        screen = app.screen();
        // The form shows the proposal's file number, each question with its guidance line, and a
        // Save button.
        assertTrue(screen, screen.contains("MIDC/BP/14001") && screen.contains("Q. Is the construction within the plot boundary?")
                && screen.contains("# Check the boundary stones") && screen.contains("[ Save ]"));
    }

    @Test
    public void theChecklistOfTheVisitIsSavedOnceAndComesBack() {
        List<String> posted = new ArrayList<>();
        // The wrapper records each body but still calls the stock handler, so the store also
        // receives the answers.
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            posted.add(c.body);
            return saveOp.answer(c);
        });
        try {
            AppDriver app = pendingDetail(1).tap("Checklist");
            app.top(InspectionFormActivity.class);
            // Answering only the first question makes Save refuse, and nothing reaches the server.
            app.tap("Yes").tap("Save");
            assertEquals("Please fill all site visit questions...", app.toast());
            assertTrue(posted.isEmpty());
            // The pollution categories come from the service path of the industry chosen.
            app.pick("Type of industry", "Chemical");
            app.pick("Pollution category", "Red").type("Built-up area", "3900").type("Q. Observations", "Reactor shed roofed").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            // A saved form returns to the proposal's detail, still in pending mode.
            assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
            // The save body is an object whose response array holds one entry per answer.
            JsonArray answers = JsonParser.parseString(posted.get(0)).getAsJsonObject().getAsJsonArray("response");
            List<String> sent = new ArrayList<>();
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                // Traced: Yes is sent as 1, Chemical as 2 and Red as 3; the area and the
                // observation are sent as typed text.
                sent.add(a.get("SiteVisitID").getAsInt() + "=" + a.get("Value").getAsString());
                assertEquals(14102, a.get("SiteRecordId").getAsInt());
                // Every answer carries the visit record 14102 and visit number 1.
                assertEquals(1, a.get("SiteVisitNo").getAsInt());
            }
            assertEquals("one answer per question, none left from the refused tap",
                    "[1402=1, 1403=2, 1404=3, 1405=3900, 1406=Reactor shed roofed]", sent.toString());
            // The store now holds five answers for the visit, matching the five posted.
            assertEquals(5, StandInServer.store.where("answers", "SiteRecordId", 14102).size());

            String screen = app.tap("Checklist").screen();
            // Reopening the checklist reads the saved answers back into every control.
            assertTrue(screen, screen.contains("(x) Yes") && screen.contains("<: Chemical>") && screen.contains("<: Red>")
                    && screen.contains("[: 3900]") && screen.contains("[: Reactor shed roofed]"));
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", saveOp);
        }
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentByItsNewValue() {
        // Industry -> pollution category -> consent: the category's options come from the server
        // for the chosen industry, and the consent's for the chosen category.
        AppDriver app = pendingDetail(1);
        // Question 1404 names 1405 as its dependent, and 1405 becomes a Consent combo whose
        // options come from GetDependentOptions.
        StandInServer.store.first("checklist", "MasterCheckListId", 1404).addProperty("DependentOnMe", "Q1405");
        JsonObject consent = StandInServer.store.first("checklist", "MasterCheckListId", 1405);
        consent.addProperty("ControlType", "Combo");
        consent.addProperty("Question", "Consent");
        consent.addProperty("OptionValues", "|Select$|-1##N");
        consent.addProperty("DependentOn", "Q1404");
        consent.addProperty("ServicePath", "AutoDCR.AppService/AppJSONService.svc/GetDependentOptions/1405/@ParentID");
        // Each option row is keyed by ParentValue: every parent value gets a Select entry, and
        // parents 2 and 3 also get one consent option with their own value.
        for (String[] o : new String[][] {{"-1", "Select", "-1"}, {"2", "Select", "-1"}, {"2", "Consent to establish", "21"},
                {"3", "Select", "-1"}, {"3", "Consent to operate", "31"}}) {
            JsonObject option = new JsonObject();
            option.addProperty("MasterCheckListId", 1405);
            option.addProperty("ParentValue", o[0]);
            option.addProperty("Text", o[1]);
            option.addProperty("Value", o[2]);
            StandInServer.store.all("checklistOptions").add(option);
        }
        app.tap("Checklist").top(InspectionFormActivity.class);
        app.tap("Yes").pick("Type of industry", "Chemical").pick("Pollution category", "Red").pick("Consent", "Consent to operate")
                .type("Q. Observations", "Reactor shed roofed").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        String saved = "";
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", 14102)) saved += a.get("SiteVisitID").getAsInt() + "=" + a.get("Value").getAsString() + " ";
        // Red is saved as 3, so the consent list loaded for parent 3 and Consent to operate went
        // out as 31.
        assertTrue(saved, saved.contains("1404=3 ") && saved.contains("1405=31 "));
    }

    /** Adds a multi-select question "Boundary works" (1407) to the checklist and keeps each saved body. */
    private static void withBoundaryWorks(StandInServer.Op master, List<String> posted, int parentId, String options) {
        // The master's last question is deep-copied so the new question 1407 gets the same fields
        // without changing the original entry.
        StandInServer.OPS.put("GetSiteVisitMaster", c -> {
            JsonObject o = (JsonObject) master.answer(c);
            JsonArray questions = o.getAsJsonArray("response");
            JsonObject q = questions.get(questions.size() - 1).getAsJsonObject().deepCopy();
            q.addProperty("MasterCheckListId", 1407);
            q.addProperty("ControlType", "MultiSelectCombo");
            // A nonzero ParentID places the question under that parent question; 0 leaves it at
            // the top level.
            q.addProperty("ParentID", parentId);
            q.addProperty("OptionValues", options);
            q.addProperty("Question", "Boundary works");
            q.addProperty("Value", "");
            questions.add(q);
            return o;
        });
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            posted.add(c.body);
            return saveOp.answer(c);
        });
    }

    @Test
    public void aMultiSelectQuestionUnderAParentIsHiddenAndNotAskedFor() {
        List<String> posted = new ArrayList<>();
        StandInServer.Op master = StandInServer.OPS.get("GetSiteVisitMaster");
        // With 1402 as its parent, Boundary works is neither shown nor required.
        withBoundaryWorks(master, posted, 1402, "|Gate|Fence$|1|2##N");
        try {
            AppDriver app = pendingDetail(1).tap("Checklist");
            app.top(InspectionFormActivity.class);
            assertFalse(app.screen(), app.screen().contains("Boundary works"));
            app.tap("Yes").pick("Type of industry", "Chemical").pick("Pollution category", "Red")
                    .type("Built-up area", "3900").type("Q. Observations", "Reactor shed roofed").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            JsonArray answers = JsonParser.parseString(posted.get(0)).getAsJsonObject().getAsJsonArray("response");
            // Only the five stock questions are posted; 1407 is left out of the body.
            assertEquals(5, answers.size());
        } finally {
            StandInServer.OPS.put("GetSiteVisitMaster", master);
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", saveOp);
        }
    }

    @Test
    public void aReopenedMultiSelectKeepsTheChosenOptionsAndSavesThem() {
        List<String> posted = new ArrayList<>();
        StandInServer.Op master = StandInServer.OPS.get("GetSiteVisitMaster");
        // At the top level the question is shown, with three options.
        withBoundaryWorks(master, posted, 0, "|Gate|Fence|Drain$|1|2|3##N");
        try {
            AppDriver app = pendingDetail(1).tap("Checklist");
            app.tap("Yes").pick("Type of industry", "Chemical").pick("Pollution category", "Red")
                    .type("Built-up area", "3900").type("Q. Observations", "Reactor shed roofed");
            // Select opens the choices, and Gate and Drain are ticked before OK.
            app.tap("Select").tap("Gate").tap("Drain").tap("OK");
            // The field now shows its label as Gate,Drain, and reopening it with OK must keep both
            // choices.
            app.tap("Gate,Drain").tap("OK").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            String value = null;
            for (JsonElement e : JsonParser.parseString(posted.get(0)).getAsJsonObject().getAsJsonArray("response")) {
                if (e.getAsJsonObject().get("SiteVisitID").getAsInt() == 1407) value = e.getAsJsonObject().get("Value").getAsString();
            }
            // Gate and Drain map to values 1 and 3, which are joined with a semicolon.
            assertEquals("1;3", value);
        } finally {
            StandInServer.OPS.put("GetSiteVisitMaster", master);
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", saveOp);
        }
    }

    @Test
    public void aCompletedVisitsChecklistIsShownReadOnlyAndASaveWithoutReplyShowsNull() {
        // Completed row 0 is 14004, whose checklist shows its stored answers.
        AppDriver app = MidcLoginTest.login().tap("approvalchart").tap("imageButton").tapRow("list", 0).tap("Checklist");
        app.top(InspectionFormActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("MIDC/BP/14004") && screen.contains("(x) Yes") && screen.contains("[: Boundary stones in place]")
                && screen.contains("<: Food>") && screen.contains("<: Green>") && screen.contains("[: 1500]"));
        assertFalse("a completed proposal is read only", screen.contains("[ Save ]"));

        // A handler returning null stands for a save with no reply.
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> null);
        try {
            app = pendingDetail(1).tap("Checklist");
            app.tap("Yes").pick("Type of industry", "Food").pick("Pollution category", "Orange")
                    .type("Built-up area", "3900").type("Q. Observations", "Cold store").tap("Save");
            // The missing reply is shown as the literal text null, and the form stays open.
            assertEquals("null", app.toast());
            app.top(InspectionFormActivity.class);
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", saveOp);
        }
    }

    @Test
    public void photosAreTakenForAQuestionOrFromTheVisitsPhotoList() {
        AppDriver app = pendingDetail(1).tap("Checklist");
        // The attachment icon of "Is the construction within the plot boundary?" (RecordSubType 5).
        app.tap("ImageView#1");
        // The upload screen receives the visit, proposal, person, subtype and question of the
        // tapped attachment icon.
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals(14102, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(14002, upload.getIntExtra("ProposalID", 0));
        assertEquals(1401, upload.getIntExtra("PersonID", 0));
        assertEquals(5, upload.getIntExtra("RecordSubType", 0));
        assertEquals("Q. Is the construction within the plot boundary?", upload.getStringExtra("Question"));
        // Two backs leave the upload screen and then the form, returning to the detail.
        app.back().back();

        app.top(ProposalDetailActivity.class);
        app.tap("Gallery");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(14102, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("Sheds under construction", gallery.getStringExtra("Remark"));
        app.tap("Attach Photo");
        ImageUploadActivity direct = app.top(ImageUploadActivity.class);
        assertFalse("MIDC uploads through ImageUploadActivity", direct instanceof ImageUploadActivity_Rest);
        assertEquals("Direct", direct.getIntent().getStringExtra("ScreenFlow"));
        assertEquals("MIDC/BP/14002", direct.getIntent().getStringExtra("Proposalno"));
        // btnGallery asks for an image, photo() supplies one, and btnUpload sends it.
        app.tap("btnGallery").photo().tap("btnUpload");
        assertEquals("Image Uploaded..", app.toast());
        app.top(UploadedImageListActivity.class);
        List<JsonObject> photos = StandInServer.store.where("attachments", "SiteVisitID", 14102);
        assertEquals(1, photos.size());
        // The gallery upload is stored with subtype 1, unlike the question photo's 5.
        assertEquals("a site photo of MIDC is a Site Visit Photo", 1, photos.get(0).get("RecordSubType").getAsInt());
        // The new attachment's file name appears in the refreshed photo list.
        assertTrue(app.screen(), app.screen().contains(photos.get(0).get("AttachedFileName").getAsString()));
    }
}
