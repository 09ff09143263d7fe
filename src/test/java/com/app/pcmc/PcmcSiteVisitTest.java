/*
 * Tests site visit screens: planning and postponing, the inspection checklist with its dependent
 * questions, photo uploads, and adding a visit from the visit list. pendingDetail opens a pending
 * proposal's detail, and visit reads a visit's record from StandInServer.store, so each test
 * checks both what the app shows and what reached the store. recordSaves wraps the server's
 * SaveSiteVisitChecklistMaster op to capture the bodies the app posts. Any test that replaces that
 * op puts saveOp back in finally so the next tests get the usual answers. Some tests change the
 * store's checklist data before the form is opened, so the form is built from the changed
 * questions.
 */
package com.app.pcmc;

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

/** PCMC site visits: plan and postpone, the inspection checklist, its photos, and adding a visit. */
@RunWith(RobolectricTestRunner.class)
public class PcmcSiteVisitTest {

    /** The detail of a pending proposal, opened from its row of the pending list. */
    private static AppDriver pendingDetail(int row) {
        // In the pending list, row 0 is 1201, whose visit 12101 is planned, and row 1 is 1202,
        // whose visit 12102 has been made and has a checklist to fill.
        AppDriver app = PcmcLoginTest.login().tap("approvalchart").tapRow("list", row);
        app.top(ProposalDetailActivity.class);
        return app;
    }

    private static JsonObject visit(int id) {
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    /** Records the checklist bodies the app posts, answering them as the stand-in does. */
    private static List<String> recordSaves() {
        List<String> posted = new ArrayList<>();
        // The op in place at call time is captured, and the wrapper delegates to it, so the app
        // still gets the usual reply while each posted body is kept in order.
        StandInServer.Op save = StandInServer.OPS.get("SaveSiteVisitChecklistMaster");
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            posted.add(c.body);
            return save.answer(c);
        });
        return posted;
    }

    /**
     * Captured when the class is initialized, before any test here replaces the entry, so
     * restoring it in finally brings back the op this class started with.
     */
    private static final StandInServer.Op saveOp = StandInServer.OPS.get("SaveSiteVisitChecklistMaster");

    @Test
    public void aPlannedVisitIsPostponedItsRemarkEditedAndThenMade() {
        AppDriver app = pendingDetail(0).tap("Plan Visit");
        app.top(SiteVisitActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("PCMC/CC/2026/1201") && screen.contains("Anil Kulkarni") && screen.contains("9822012001"));
        assertTrue(screen, screen.contains("18/12/2026 10:00 AM") && screen.contains("Commencement visit planned"));
        assertTrue(screen, screen.contains("[ Visit Now ]") && screen.contains("[ Postpone ]"));

        // sendPostpond sends the new date and remark; the screen and the store's DueDate must both
        // follow the new date.
        app.tap("Postpone").type("postedt_sitevisitdate", "22/12/2026 11:00 AM").type("postedt_remark", "Owner travelling").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertTrue(app.screen(), app.screen().contains("22/12/2026 11:00 AM") && app.screen().contains("Owner travelling"));
        // The store keeps dates in Store.date's format, so the expected value is built the same
        // way from the instant the typed date should become.
        assertEquals(Store.date(1797917400000L), visit(12101).get("DueDate").getAsString());

        app.tap("Postpone").type("postedt_sitevisitdate", "29/12/2026 09:00 AM").tap("sendPostpondCancel");
        // Edit Remark reuses the postpone dialog's remark field and send button but changes only
        // Remarks, so DueDate keeps the postponed value.
        app.tap("Edit Remark").type("postedt_remark", "Owner back on 22nd").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back on 22nd", visit(12101).get("Remarks").getAsString());
        assertEquals(Store.date(1797917400000L), visit(12101).get("DueDate").getAsString());
        assertTrue(app.screen(), app.screen().contains("22/12/2026 11:00 AM") && !app.screen().contains("29/12/2026"));

        // An empty remark is refused on the screen before any request.
        app.tap("Visit Now").type("edt_remark", "").tap("button");
        assertEquals("Please enter remark", app.toast());
        // Making the visit stores VisitedOn and the remark and opens the checklist for this same
        // visit as its first visit.
        app.type("edt_sitevisitdate", "16/12/2026 09:30 AM").type("edt_remark", "Foundation work started").tap("button");
        assertEquals("Site Visit Planned...", app.toast());
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(12101, form.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(1, form.getIntent().getIntExtra("SiteVisitNumber", 0));
        assertEquals(Store.date(1797393600000L), visit(12101).get("VisitedOn").getAsString());
        assertEquals("Foundation work started", visit(12101).get("Remarks").getAsString());
    }

    @Test
    public void aPostponeRemarkOrVisitTheServerRefusesSaysSo() {
        AppDriver app = pendingDetail(0).tap("Plan Visit");
        // The visit is removed from the store after the screen has loaded it, so the screen still
        // has its values but every update the server gets names a visit it no longer has.
        StandInServer.store.remove("siteVisits", "ID", 12101);
        // Nothing is typed: the dialog sends the values already shown, and only the server's
        // refusal produces the toast.
        app.tap("Postpone").tap("sendPostpond");
        assertEquals("Site visit was not postponed...", app.toast());
        app.tap("sendPostpondCancel").tap("Edit Remark").tap("sendPostpond");
        assertEquals("Remark was not updated...", app.toast());
        app.tap("sendPostpondCancel").tap("Visit Now").type("edt_remark", "Visited").tap("button");
        assertEquals("Site Visit Not Planned...", app.toast());
        app.top(SiteVisitActivity.class);
    }

    @Test
    public void theChecklistIsSavedForTheVisitOnceAndComesBackWithItsAnswers() {
        // The saves are recorded before the checklist opens so that the first post is captured;
        // the finally block restores the op.
        List<String> posted = recordSaves();
        try {
            AppDriver app = pendingDetail(1).tap("Checklist");
            InspectionFormActivity form = app.top(InspectionFormActivity.class);
            assertEquals(12102, form.getIntent().getIntExtra("SiteVisitID", 0));
            String screen = app.screen();
            // The basement depth and stilt parking questions stay hidden until the basement
            // question is answered.
            assertTrue(screen, screen.contains("PCMC/CC/2026/1202") && screen.contains("Commencement inspection")
                    && screen.contains("( ) Partly") && !screen.contains("Depth of basement") && !screen.contains("Stilt parking"));

            // With only one question answered the form refuses to save and nothing is posted.
            app.tap("Partly").tap("Save");
            assertEquals("Please fill all site visit questions...", app.toast());
            assertTrue(posted.isEmpty());

            // The road width's options come from the service path of the road type chosen.
            app.pick("Type of access road", "DP Road");
            app.pick("Width of access road", "18 m");
            // RadioButton#N counts the radio buttons in order down the whole form, so #4 is the
            // basement question's Yes.
            app.tap("RadioButton#4"); // Yes: a basement is being constructed
            app.type("Depth of basement", "3.5").type("Q. Observations", "Excavation for basement done").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            // A saved form returns to the proposal's detail, still in pending mode.
            assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
            JsonArray answers = JsonParser.parseString(posted.get(0)).getAsJsonObject().getAsJsonArray("response");
            assertEquals("one answer per shown question, none left from the refused tap", 6, answers.size());
            // Traced: Partly on 1202 is sent as 3, DP Road on 1203 as 1, 18 m on 1204 as 18, Yes
            // on 1205 as 1, then the depth 3.5 and the observations text; 1207, stilt parking, is
            // hidden and so not sent.
            String[] expected = {"1202=3", "1203=1", "1204=18", "1205=1", "1206=3.5", "1208=Excavation for basement done"};
            for (int i = 0; i < expected.length; i++) {
                JsonObject a = answers.get(i).getAsJsonObject();
                assertEquals(expected[i], a.get("SiteVisitID").getAsInt() + "=" + a.get("Value").getAsString());
                // In each answer SiteVisitID holds the question's MasterCheckListId and
                // SiteRecordId holds the visit's ID.
                assertEquals(12102, a.get("SiteRecordId").getAsInt());
                assertEquals("the visit's number is sent", 1, a.get("SiteVisitNo").getAsInt());
            }
            assertEquals(6, StandInServer.store.where("answers", "SiteRecordId", 12102).size());

            // Reopening the checklist reloads the saved answers: (x) marks the chosen radio, <: >
            // the picked combo value and [: ] the typed text.
            screen = app.tap("Checklist").screen();
            assertTrue(screen, screen.contains("(x) Partly") && screen.contains("<: DP Road>") && screen.contains("<: 18 m>")
                    && screen.contains("(x) Yes") && screen.contains("[: Excavation for basement done]"));
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", saveOp);
        }
    }

    @Test
    public void theBasementAnswerShowsOnlyItsOwnFollowUpAndASaveWithoutReplyIsShownNotCrashed() {
        List<String> posted = new ArrayList<>();
        // The replacement op returns null and is never delegated, so nothing is stored and the app
        // receives no reply body.
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            posted.add(c.body);
            return null; // no such answer: the app gets no reply body
        });
        try {
            AppDriver app = pendingDetail(1).tap("Checklist");
            app.tap("RadioButton#4");
            String screen = app.screen();
            assertTrue(screen, screen.contains("Depth of basement") && !screen.contains("Stilt parking"));
            // RadioButton#5 is the basement question's No, which swaps the depth question for
            // stilt parking.
            app.tap("RadioButton#5"); // No
            screen = app.screen();
            assertTrue(screen, !screen.contains("Depth of basement") && screen.contains("Stilt parking"));
            // Traced from the expected list: this Yes answers question 1202 and is sent as 1, and
            // Internal Road on 1203 is sent as 2.
            app.tap("Yes").pick("Type of access road", "Internal Road");
            screen = app.screen();
            assertTrue("an internal road has its own widths", screen.contains("Width of access road") && !screen.contains("18 m"));
            app.pick("Width of access road", "6 m").type("Stilt parking spaces", "4").type("Q. Observations", "Stilt floor").tap("Save");
            // With no reply body the form shows the toast "null" and stays open instead of
            // returning to the detail.
            assertEquals("null", app.toast());
            app.top(InspectionFormActivity.class);
            JsonArray answers = JsonParser.parseString(posted.get(0)).getAsJsonObject().getAsJsonArray("response");
            List<String> sent = new ArrayList<>();
            for (JsonElement e : answers) sent.add(e.getAsJsonObject().get("SiteVisitID").getAsInt() + "=" + e.getAsJsonObject().get("Value").getAsString());
            // Depth 1206 is not sent because No hid it, while stilt parking 1207 is sent with 4.
            assertEquals("[1202=1, 1203=2, 1204=6, 1205=2, 1207=4, 1208=Stilt floor]", sent.toString());
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", saveOp);
        }
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentByItsNewValue() {
        // Road type -> road width -> frontage: the width's options come from the server for the
        // chosen road type, and the frontage's for the chosen width.
        AppDriver app = pendingDetail(1);
        // The store is changed before the form opens: 1204, the road width, now names Q1205 as its
        // dependent, and 1205 becomes a Frontage combo that depends on Q1204. The combo's options
        // are loaded from the service path with @ParentID standing for the width chosen.
        StandInServer.store.first("checklist", "MasterCheckListId", 1204).addProperty("DependentOnMe", "Q1205");
        JsonObject frontage = StandInServer.store.first("checklist", "MasterCheckListId", 1205);
        frontage.addProperty("ControlType", "Combo");
        frontage.addProperty("Question", "Frontage");
        frontage.addProperty("OptionValues", "|Select$|-1##N");
        frontage.addProperty("DependentOn", "Q1204");
        frontage.addProperty("ServicePath", "AutoDCR.AppService/AppJSONService.svc/GetDependentOptions/1205/@ParentID");
        // Each row is {ParentValue, Text, Value}: for a width of 18 the options are Select (-1)
        // and Showroom (181), for 12 they are Select and Shops (121), and -1 has only Select.
        for (String[] o : new String[][] {{"-1", "Select", "-1"}, {"12", "Select", "-1"}, {"12", "Shops", "121"},
                {"18", "Select", "-1"}, {"18", "Showroom", "181"}}) {
            JsonObject option = new JsonObject();
            option.addProperty("MasterCheckListId", 1205);
            option.addProperty("ParentValue", o[0]);
            option.addProperty("Text", o[1]);
            option.addProperty("Value", o[2]);
            StandInServer.store.all("checklistOptions").add(option);
        }
        app.tap("Checklist").top(InspectionFormActivity.class);
        app.tap("Partly").pick("Type of access road", "DP Road").pick("Width of access road", "18 m").pick("Frontage", "Showroom")
                .type("Q. Observations", "Showroom frontage").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        String saved = "";
        // Each answer is followed by a space so that contains("1204=18 ") cannot match a longer
        // value such as 180.
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", 12102)) saved += a.get("SiteVisitID").getAsInt() + "=" + a.get("Value").getAsString() + " ";
        // Picking 18 m reloaded Frontage with the options for 18, so Showroom is stored as 181.
        assertTrue(saved, saved.contains("1204=18 ") && saved.contains("1205=181 "));
    }

    @Test
    public void photosAreTakenForAQuestionOrFromTheVisitsPhotoList() {
        AppDriver app = pendingDetail(1).tap("Checklist");
        // The attachment icon of "Is the work as per the commencement plan?" (RecordSubType 8).
        app.tap("ImageView#1");
        // The upload screen gets the visit, proposal and person IDs and the question's own
        // RecordSubType and text, so the photo is tied to that question.
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals(12102, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(12002, upload.getIntExtra("ProposalID", 0));
        assertEquals(1201, upload.getIntExtra("PersonID", 0));
        assertEquals(8, upload.getIntExtra("RecordSubType", 0));
        assertEquals("Q. Is the work as per the commencement plan?", upload.getStringExtra("Question"));
        // Two backs leave the upload screen and then the checklist, returning to the detail of
        // proposal 1202.
        app.back().back();

        app.top(ProposalDetailActivity.class);
        app.tap("Gallery");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(12102, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("Excavation started", gallery.getStringExtra("Remark"));
        // Visit 12102 has no photos yet, which gives the empty message and the Attach Photo
        // action.
        assertTrue(app.screen(), app.screen().contains("No photo uploaded."));
        app.tap("Attach Photo");
        Intent rest = app.top(ImageUploadActivity_Rest.class).getIntent();
        // ScreenFlow is Direct here and InspectionForm when the upload is opened from a question.
        assertEquals("Direct", rest.getStringExtra("ScreenFlow"));
        assertEquals(12102, rest.getIntExtra("SiteVisitID", 0));
        assertEquals("PCMC/CC/2026/1202", rest.getStringExtra("Proposalno"));
        // photo() supplies the picked image for btnGallery before btnUpload sends it.
        app.tap("btnGallery").photo().tap("btnUpload");
        assertEquals("Image Uploaded..", app.toast());
        app.top(UploadedImageListActivity.class);
        // Exactly one attachment is stored for the visit, and the returned list shows its stored
        // file name.
        List<JsonObject> photos = StandInServer.store.where("attachments", "SiteVisitID", 12102);
        assertEquals(1, photos.size());
        assertTrue(app.screen(), app.screen().contains(photos.get(0).get("AttachedFileName").getAsString()));
    }

    @Test
    public void aVisitAddedOnTheVisitListIsStoredAndOpensThePhotoUpload() {
        // The list's add button shows only for a pending proposal (flag 1), whose detail never
        // offers the list: here the list is opened with the extras the detail's Site Visits icon gives.
        AppDriver app = pendingDetail(1);
        Intent list = new Intent();
        list.putExtra("FileNo", "PCMC/CC/2026/1202");
        list.putExtra("Proposalid", 12002);
        list.putExtra("Location", "Wakad");
        list.putExtra("OwnerName", "Sunita Deshmukh");
        // ContactNo is passed empty.
        list.putExtra("ContactNo", "");
        app.launch(SiteVisitListActivity.class, list);
        // Proposal 1202 has exactly one visit before the new one is added.
        assertTrue(app.screen(), app.screen().contains("row 0: 08 Dec | 2026 | Excavation started") && !app.screen().contains("row 1:"));
        // An empty date is refused first; once a date is typed, the remark is checked next.
        app.tap("newAdd").tap("button");
        assertEquals("Please enter date", app.toast());
        // A date typed as MM/dd/yyyy passes the empty check and is also the form that is accepted
        // further down.
        app.type("edt_sitevisitdate", "12/14/2026").tap("button");
        assertEquals("Please enter remark", app.toast());
        // A date that does not parse is not sent, and does not crash.
        app.type("edt_sitevisitdate", "14-12-2026").type("edt_remark", "Column casting checked").tap("button");
        // The failed save leaves the proposal with its single visit in the store.
        assertEquals("Check List not Created...", app.toast());
        assertEquals(1, StandInServer.store.where("siteVisits", "ProposalID", 12002).size());
        // Only the date is changed; the remark typed before stays in its field and is sent with
        // it.
        app.type("edt_sitevisitdate", "12/14/2026").tap("button");
        assertEquals("Check List Created...", app.toast());
        JsonObject added = StandInServer.store.first("siteVisits", "Remarks", "Column casting checked");
        assertEquals(12002, added.get("ProposalID").getAsInt());
        // TargetID is the logged-in user's PersonID, 1201.
        assertEquals(1201, added.get("TargetID").getAsInt());
        assertEquals(Store.date(1797186600000L), added.get("VisitedOn").getAsString()); // 14 Dec 2026, local midnight
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        // The upload opens for the visit just created, identified by the ID the store gave it.
        assertEquals(added.get("ID").getAsInt(), upload.getIntExtra("SiteVisitID", 0));
        assertEquals(12002, upload.getIntExtra("ProposalID", 0));
        SiteVisitListActivity back = app.back().top(SiteVisitListActivity.class);
        // The list was reloaded while the upload opened: the new visit is its first row.
        android.widget.ListView rows = back.findViewById(com.app.autodcrofficial.R.id.listView);
        assertEquals(2, rows.getAdapter().getCount());
        // Items of the list's adapter are RowItemForDisplaySolvedQuery rows, which is why the cast
        // is needed to read the remark.
        assertEquals("Column casting checked", ((RowItemForDisplaySolvedQuery) rows.getAdapter().getItem(0)).getRemarks());
    }
}
