package com.app.sida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

/** SIDA site visits: plan screen, record, postpone, remark, photos, and the inspection checklist. */
@RunWith(RobolectricTestRunner.class)
public class SidaSiteVisitTest {

    /** The site-visit screen of SIDA/BP/2026/0261 (visit 2611 planned for 20/12/2026). */
    private static AppDriver plannedVisit() {
        // The site-visit screen opens from the detail screen that
        // SidaProposalTest.pendingDetail(0) returns, after a tap on "Plan Visit".
        AppDriver app = SidaProposalTest.pendingDetail(0).tap("Plan Visit");
        // top(...) throws an AssertionError carrying the whole screen text if another screen is on
        // top, so the helper fails early with a readable dump.
        app.top(SiteVisitActivity.class);
        return app;
    }

    /** Visit 2611 recorded on 16/12/2026: the checklist opens. */
    private static AppDriver recordedVisit() {
        // Both date and remark are filled before Submit, because a missing field only raises a
        // toast and leaves the dialog open (see the next tests).
        AppDriver app = plannedVisit().tap("Visit Now").type("edt_sitevisitdate", "16/12/2026").type("edt_remark", "Foundation work seen").tap("Submit");
        app.top(InspectionFormActivity.class);
        return app;
    }

    /**
     * Reads the live stored row, so a test can check the server side of an action or change the
     * row before the app asks for it.
     */
    private static JsonObject visit(int id) {
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    @Test
    public void thePlannedVisitShowsItsDueDateWithPostponeAndVisitNow() {
        AppDriver app = plannedVisit();
        String screen = app.screen();
        assertTrue(screen, screen.contains("SIDA/BP/2026/0261\n  Guindy Industrial Estate\n  Karthik Subramani\n  9840026101"));
        assertTrue(screen, screen.contains("Due Date\n  20/12/2026") && screen.contains("[ Postpone ]") && screen.contains("[ Visit Now ]"));
        assertFalse(screen, screen.contains("Add Photo") || screen.contains("Edit Remark"));
        // The date field starts at today.
        app.tap("Visit Now");
        // The dialog's date field is pre-filled with today, so the expected text is built at run
        // time in the same dd/MM/yyyy pattern the field shows.
        assertTrue(app.screen(), app.screen().contains("[edt_sitevisitdate: " + new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()) + "]"));
        app.tap("Cancel");
        // Cancel leaves the site-visit screen and returns to the proposal detail, which is still
        // in pending mode (SiteVisitFlag 1).
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", 0));
    }

    @Test
    public void aVisitIsRecordedAfterItsDateAndRemarkAndOpensTheChecklist() {
        // The date is cleared first so that the checks run in order: the date is validated before
        // the remark, one toast per Submit.
        AppDriver app = plannedVisit().tap("Visit Now").type("edt_sitevisitdate", "").tap("Submit");
        assertEquals("Please enter date", app.toast());
        app.type("edt_sitevisitdate", "16/12/2026").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Foundation work seen").tap("Submit");
        // On success the app opens the inspection checklist for the same proposal, 2601, and
        // passes on its file number.
        assertEquals("Site Visit Planned...", app.toast());
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(2601, form.getIntent().getIntExtra("Proposalid", 0));
        assertEquals("SIDA/BP/2026/0261", form.getIntent().getStringExtra("FileNo"));
        assertEquals(Store.date(1797359400000L), visit(2611).get("VisitedOn").getAsString()); // 16 Dec 2026, IST midnight
        assertEquals("Foundation work seen", visit(2611).get("Remarks").getAsString());
        // Back on the site-visit screen the visit just recorded shows, with its photo buttons.
        String screen = app.back().screen();
        app.top(SiteVisitActivity.class);
        assertTrue(screen, screen.contains("16/12/2026\n  Foundation work seen\n  Edit Remark\n  [ Add Photo ]\n  [ View Photos ]"));
        assertFalse(screen, screen.contains("[ Visit Now ]"));
    }

    @Test
    public void aVisitOfAnotherProposalIsNotRecorded() {
        AppDriver app = plannedVisit();
        // The stored visit is moved to proposal 2602 while the app still shows it under 2601, and
        // the test expects the record call to be refused and the screen to stay.
        visit(2611).addProperty("ProposalID", 2602);
        app.tap("Visit Now").type("edt_remark", "Foundation work seen").tap("Submit");
        assertEquals("Site Visit Not Planned...", app.toast());
        app.top(SiteVisitActivity.class);
    }

    @Test
    public void thePlannedVisitIsPostponedToANewDateOrSaysItWasNot() {
        AppDriver app = plannedVisit().tap("Postpone");
        // The postpone dialog starts from the current due date, 20/12/2026.
        assertTrue(app.screen(), app.screen().contains("Postpone Site Visit") && app.screen().contains("[postedt_sitevisitdate: 20/12/2026]"));
        app.type("postedt_sitevisitdate", "05/01/2027").type("postedt_remark", "Owner asked for January").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertTrue(app.screen(), app.screen().contains("Due Date\n  05/01/2027"));
        assertEquals(Store.date(1799087400000L), visit(2611).get("DueDate").getAsString()); // 5 Jan 2027, IST midnight
        assertEquals("Owner asked for January", visit(2611).get("Remarks").getAsString());

        // With the visit's row gone, the same postpone can no longer succeed, and the app must
        // report the failure rather than a success.
        StandInServer.store.remove("siteVisits", "ID", 2611);
        app.tap("Postpone").type("postedt_sitevisitdate", "12/01/2027").tap("sendPostpond");
        assertEquals("Site visit was not postponed...", app.toast());
    }

    @Test
    public void theRemarkOfTheRecordedVisitIsChangedAndAFailedChangeSaysSo() {
        AppDriver app = recordedVisit().back().tap("Edit Remark");
        assertTrue(app.screen(), app.screen().contains("Site Visit Remark") && app.screen().contains("[postedt_remark: Foundation work seen]"));
        app.type("postedt_remark", "Foundation and columns seen").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertTrue(app.screen(), app.screen().contains("16/12/2026\n  Foundation and columns seen"));
        assertEquals("Foundation and columns seen", visit(2611).get("Remarks").getAsString());
        // 1797705000000 is 1797359400000 (16/12/2026) plus 4 × 86,400,000 ms, which is 20/12/2026
        // at the same time of day, the planned due date. So a remark edit must not touch DueDate.
        assertEquals("the due date stays", Store.date(1797705000000L), visit(2611).get("DueDate").getAsString());

        // The failed-update path is reached the same way as in the postpone test, by deleting the
        // row the app will try to change.
        StandInServer.store.remove("siteVisits", "ID", 2611);
        app.tap("Edit Remark").type("postedt_remark", "Lost").tap("sendPostpond");
        assertEquals("Remark was not updated...", app.toast());
    }

    @Test
    public void aPhotoOfTheRecordedVisitIsUploadedAndListed() {
        AppDriver app = recordedVisit().back().tap("Add Photo");
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("Direct", upload.getStringExtra("ScreenFlow"));
        assertEquals(2611, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(2601, upload.getIntExtra("ProposalID", 0));
        assertEquals(2601, upload.getIntExtra("PersonID", 0));
        // The upload screen is entered with RecordSubType 0, yet the stored attachment has 1
        // (checked below), which matches the "Site Visit Photo" direction chosen on that screen.
        assertEquals(0, upload.getIntExtra("RecordSubType", -1));
        assertTrue(app.screen(), app.screen().contains("<spnDirection: Site Visit Photo>"));
        // photo() answers the gallery request that btnGallery sent outside the app, as a gallery
        // app would.
        app.tap("btnGallery").photo().tap("btnUpload");
        assertEquals("Image Uploaded..", app.toast());
        app.top(SiteVisitActivity.class);
        List<JsonObject> photos = StandInServer.store.where("attachments", "SiteVisitID", 2611);
        assertEquals(1, photos.size());
        assertEquals(1, photos.get(0).get("RecordSubType").getAsInt());

        app.tap("View Photos");
        Intent list = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(2611, list.getIntExtra("SiteVisitID", 0));
        // The photo list gets the visit date in dd-MM-yyyy, with dashes, unlike the slashes shown
        // on the site-visit screen.
        assertEquals("16-12-2026", list.getStringExtra("SiteVisitDate"));
        assertEquals("Foundation work seen", list.getStringExtra("Remark"));
        assertTrue(app.screen(), app.screen().contains(photos.get(0).get("AttachedFileName").getAsString()));
    }

    @Test
    public void theChecklistIsFilledSavedAndComesBackWithItsAnswers() throws Exception {
        List<String> posted = new ArrayList<>();
        // The real save operation is wrapped so that each posted body is recorded and then
        // answered as before; the finally block restores it.
        StandInServer.Op save = StandInServer.OPS.get("SaveSiteVisitChecklistMaster");
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            posted.add(c.body);
            return save.answer(c);
        });
        try {
            AppDriver app = recordedVisit();
            String screen = app.screen();
            assertTrue(screen, screen.contains("Site Details\n  Q. Is the construction as per the approved plan?"));
            // Questions stored with a dependency begin hidden until the answer they hang on is
            // given.
            assertFalse("a hidden question starts hidden", screen.contains("Details of the deviation"));
            app.tap("Save");
            assertEquals("Please fill all site visit questions...", app.toast());
            // "No" shows the deviation question, which then must be answered too.
            app.tap("No").pick("Stage of construction", "Plinth").pick("Work seen at this stage", "Plinth beam")
                    .type("Number of floors", "1").type("Front setback (m)", "3.5").type("Observations", "Plinth beam cast");
            app.tap("Save");
            assertEquals("Please fill all site visit questions...", app.toast());
            // Neither refused Save posted anything: validation happens in the app before any
            // request.
            assertTrue(posted.isEmpty());
            app.type("Details of the deviation", "Extra column on the east side").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            // A saved form returns to the proposal's detail, still in pending mode.
            assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
            // The posted JSON carries the answers under "response", one object per question.
            JsonArray answers = JsonParser.parseString(posted.get(0)).getAsJsonObject().getAsJsonArray("response");
            // Seven shown questions: the Yes/No plan question, the deviation details that "No"
            // revealed, stage, work seen, floors, setback and observations.
            assertEquals("one answer per shown question, none left from the refused taps", 7, answers.size());
            // Index 3 is "Work seen at this stage". In answer rows, SiteVisitID holds the
            // checklist question's id (2645), while SiteRecordId holds the visit (2611).
            JsonObject work = answers.get(3).getAsJsonObject();
            assertEquals(2645, work.get("SiteVisitID").getAsInt());
            assertEquals(3, work.get("Value").getAsInt());
            assertEquals(2611, work.get("SiteRecordId").getAsInt());
            assertEquals(1, work.get("SiteVisitNo").getAsInt());
            assertEquals(7, StandInServer.store.where("answers", "SiteRecordId", 2611).size());

            // Opened again from the detail, the form shows the saved answers.
            screen = app.tap("Inspection Form").screen();
            // Reopened spinners show as "<: text>" because the code-built views have no id name.
            assertTrue(screen, screen.contains("(x) No") && screen.contains("<: Plinth>") && screen.contains("<: Plinth beam>")
                    && screen.contains("[: 3.5]") && screen.contains("[: Plinth beam cast]"));
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
    }

    @Test
    public void aQuestionHiddenAgainAfterARefusedSaveIsNotSaved() {
        AppDriver app = recordedVisit();
        // "No" reveals the deviation question. Saving with it empty is refused, and "Yes" then
        // hides it again.
        app.tap("No").tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        app.tap("Yes").pick("Stage of construction", "Foundation").pick("Work seen at this stage", "Open foundation")
                .type("Number of floors", "0").type("Front setback (m)", "3").type("Observations", "Footings dug").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // The hidden deviation question (2643) must leave no answer row at all, not even an empty
        // one, while the Yes/No question (2642) stores 1.
        assertNull(StandInServer.store.first("answers", "SiteVisitID", 2643));
        assertEquals("1", StandInServer.store.first("answers", "SiteVisitID", 2642).get("Value").getAsString());
    }

    @Test
    public void aProposalWithTwoVisitsShowsItsQuestionsOnce() {
        // This proposal has two visits on record, and the checklist must not list its questions
        // once per visit.
        AppDriver app = SidaProposalTest.pendingDetail(1).tap("Inspection Form");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        String screen = app.screen();
        // indexOf equals lastIndexOf only when the text appears at most once (both are -1 when it
        // is absent; the Save check alone does not rule that out).
        assertEquals(screen, screen.indexOf("Q. Observations"), screen.lastIndexOf("Q. Observations"));
        assertTrue(screen, screen.contains("[ Save ]"));
        // 8 is the number of child rows the form's main container must hold for this proposal.
        assertEquals(8, form.main.getChildCount());
    }

    @Test
    public void aQuestionPhotoIsUploadedForThatQuestion() throws Exception {
        List<String> paths = new ArrayList<>();
        // The upload operation is wrapped to record the request path of each call.
        StandInServer.Op soap = StandInServer.OPS.get("Base64ToImageandSaveImage");
        StandInServer.OPS.put("Base64ToImageandSaveImage", c -> {
            paths.add(c.path);
            return soap.answer(c);
        });
        try {
            questionPhoto();
            // Exactly one call: the question photo goes to the upload service path, not to the app
            // JSON service.
            assertEquals("posted to the upload service itself", List.of("/AutoDCR.UploadFileService/UploadFile.svc"), paths);
        } finally {
            StandInServer.OPS.put("Base64ToImageandSaveImage", soap);
        }
    }

    private static void questionPhoto() {
        AppDriver app = SidaProposalTest.pendingDetail(1).tap("Inspection Form");
        // The attachment icon of "Front setback (m)" (RecordSubType 7), the second one on the form.
        app.tap("ImageView#2");
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        // The question photo is tied to this proposal's visit 2613 and to the question's
        // RecordSubType 7.
        assertEquals(2613, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(2602, upload.getIntExtra("ProposalID", 0));
        assertEquals(2601, upload.getIntExtra("PersonID", 0));
        assertEquals(7, upload.getIntExtra("RecordSubType", 0));
        assertEquals("Q. Front setback (m)", upload.getStringExtra("Question"));
        app.tap("btnCamera").photo().tap("btnUpload");
        assertEquals("Image Uploaded..", app.toast());
        app.top(InspectionFormActivity.class);
        List<JsonObject> photos = StandInServer.store.where("attachments", "SiteVisitID", 2613);
        // Two attachments of visit 2613 are already in the seeded store. The new one is expected
        // third, with its question's subtype.
        assertEquals(3, photos.size());
        assertEquals(7, photos.get(2).get("RecordSubType").getAsInt());
    }

    @Test
    public void backFromTheSiteVisitKeepsThePendingChecklistSavable() {
        // Going back from the planned-visit screen must return the detail in pending mode, with a
        // savable checklist.
        AppDriver app = plannedVisit().back();
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", 0));
        assertTrue(app.tap("Inspection Form").screen().contains("[ Save ]"));
    }

    @Test
    public void aMultiSelectReopenedKeepsTheChosenOptionsAndSavesThem() {
        AppDriver app = SidaProposalTest.pendingDetail(1);
        // A multi-select question is added for SIDA before the form opens. store.add returns the
        // new MasterCheckListId, which is also the SiteVisitID of its answer row. The texts before
        // "$" pair with the values after it, as the expected "1;3" for Water and Power shows.
        int services = StandInServer.store.add("checklist", "MasterCheckListId", JsonParser.parseString("{\"ULBCode\": \"SIDA\", \"Code\": \"S9\", "
                + "\"ControlType\": \"MultiSelectCombo\", \"Question\": \"Services connected\", \"OptionValues\": \"|Water|Sewer|Power$|1|2|3##N\", \"ParentID\": 0, "
                + "\"Value\": \"\", \"RecordSubType\": 0, \"DependentOn\": \"\", \"DependentOnMe\": \"\", \"ServicePath\": \"\", \"Remarks\": \"\", \"RefID\": 0, "
                + "\"Visible\": 1, \"OnGround\": \"\", \"RegExp\": \"\"}").getAsJsonObject());
        app.tap("Inspection Form").tap("Yes").pick("Stage of construction", "Roof").pick("Work seen at this stage", "Sheet roofing")
                .type("Number of floors", "2").type("Front setback (m)", "3").type("Observations", "Roof sheets laid");
        // "Select" opens the multi-select dialog. Ticking Water and Power and then OK puts
        // "Water,Power" on the control.
        app.tap("Select").tap("Water").tap("Power").tap("OK");
        // Reopened, the dialog ticks what is shown, so OK keeps it.
        app.tap("Water,Power").tap("OK").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // The saved value is the chosen options' values joined with ";", in option order.
        assertEquals("1;3", StandInServer.store.first("answers", "SiteVisitID", services).get("Value").getAsString());
    }

    @Test
    public void thePhotoButtonsOfAVisitScreenWhoseListDidNotLoadDoNotCrash() {
        AppDriver app = SidaProposalTest.pendingDetail(0);
        // OPS.put returns the operation it replaces, which the finally block puts back. Every list
        // request now fails, so the screen has no visit to act on.
        StandInServer.Op list = StandInServer.OPS.put("GetSiteVisitsList", c -> {
            throw new IllegalStateException("down");
        });
        try {
            app.tap("Plan Visit");
            assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
            // "Ok" dismisses the connection message. The two photo buttons are then tapped with no
            // loaded list, and the same screen must stay on top.
            app.tap("Ok").tap("Add Photo").tap("View Photos");
            app.top(SiteVisitActivity.class);
        } finally {
            StandInServer.OPS.put("GetSiteVisitsList", list);
        }
    }

    @Test
    public void aSaveWithoutReplyKeepsTheForm() {
        AppDriver app = SidaProposalTest.pendingDetail(1).tap("Inspection Form");
        app.tap("Yes").pick("Stage of construction", "Roof").pick("Work seen at this stage", "Sheet roofing")
                .type("Number of floors", "2").type("Front setback (m)", "3").type("Observations", "Roof sheets laid");
        // The previous address property is kept so it can be restored. While it names port 1 on
        // loopback, where no server is expected, AppConstant.local rebuilds URLlink1 from it, and
        // Save gets no reply.
        String server = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            com.app.model.AppConstant.URLlink1 = com.app.model.AppConstant.local(com.app.model.AppConstant.URLlink1);
            app.tap("Save");
        } finally {
            System.setProperty("app.server", server);
        }
        // With no reply the form stays open, and nothing was stored for visit 2613.
        app.top(InspectionFormActivity.class);
        assertTrue(StandInServer.store.where("answers", "SiteRecordId", 2613).isEmpty());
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
     * One server-side option of a dependent question: shown when the parent's value equals
     * ParentValue.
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
        // The proposal is moved to its own ULBCode, so only the three added questions belong to
        // it.
        StandInServer.store.first("proposals", "ProposalId", proposal).addProperty("ULBCode", ulb);
        // Ids follow the zone: with zone 2691 the ward is 2692 and the street 2693, the ids
        // checked in the test's answers.
        int ward = zone + 1, street = zone + 2;
        // The zone lists its own options inline, and DependentOnMe names the ward ("Q2692") as the
        // question to reload when it changes.
        StandInServer.store.all("checklist").add(combo(zone, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q" + ward, ulb));
        StandInServer.store.all("checklist").add(combo(ward, "Ward", "|Select$|-1##N", "Q" + zone, "Q" + street, ulb));
        StandInServer.store.all("checklist").add(combo(street, "Street", "|Select$|-1##N", "Q" + ward, "", ulb));
        // Options keyed by parent value: North (1) offers Ward 1 and Ward 2, Ward 1 (11) offers
        // Main Road, Ward 2 (12) offers Station Road. The street also has a Select row for the
        // ward's initial -1.
        for (JsonObject o : new JsonObject[] {
                option(ward, "1", "Select", "-1"), option(ward, "1", "Ward 1", "11"), option(ward, "1", "Ward 2", "12"),
                option(street, "-1", "Select", "-1"), option(street, "11", "Select", "-1"), option(street, "11", "Main Road", "111"),
                option(street, "12", "Select", "-1"), option(street, "12", "Station Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        AppDriver app = SidaProposalTest.pendingDetail(1);
        chainedCombos(app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0), 2691, "SDCHAIN");
        app.tap("Inspection Form").top(InspectionFormActivity.class);
        // Spinner#1..#3 are the zone, ward and street in form order. Each pick reloads the next
        // spinner from the server for the new value, and Save stores the final choices.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Station Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        assertEquals("12", StandInServer.store.first("answers", "SiteVisitID", 2692).get("Value").getAsString());
        assertEquals("121", StandInServer.store.first("answers", "SiteVisitID", 2693).get("Value").getAsString());
    }
}
