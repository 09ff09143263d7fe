/*
 * Robolectric tests of the site-visit screens drive the app through AppDriver, which taps and
 * types by label or widget index and reads back screen text, toasts and intents, while
 * StandInServer answers the app's calls from its Store. Each test starts from
 * BhavnagarLoginTest.login(), opens the approval chart and a proposal, then checks what the app
 * shows and the siteVisits or answers records it left. One test wraps SaveSiteVisitChecklistMaster
 * in StandInServer.OPS to capture posted bodies and restores it in finally; another adds chained
 * combo questions and their options to the store before opening the form.
 */
package com.app.bhavnagar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.autodcrofficial.ImageUploadActivity;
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

/** Bhavnagar site visits: the planned visit, the inspection checklist and its photos. */
@RunWith(RobolectricTestRunner.class)
public class BhavnagarSiteVisitTest {

    /** The detail of BHV/2026/0401 (pending, visit 2411 planned), as its list row opens it. */
    private static AppDriver pendingDetail() {
        // Row 0 of the approval chart's list is the pending proposal these tests expect; top() is
        // used throughout as the check that the named activity is the one shown before the caller
        // taps on.
        AppDriver app = BhavnagarLoginTest.login().tap("approvalchart").tapRow("list", 0);
        app.top(ProposalDetailActivity.class);
        return app;
    }

    /**
     * Reads the record afresh on every call, so each assertion sees the app's last write, for
     * example DueDate after the postpone and again after the remark edit.
     */
    private static JsonObject visit(int id) {
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    /**
     * Follows visit record 2411 through three writes: a postpone sets DueDate and Remarks, Edit
     * Remark changes Remarks only, and Visit Now sets VisitedOn and Remarks and opens the
     * inspection form.
     */
    @Test
    public void planVisitOpensThePlannedVisitWhichIsPostponedAndThenMade() {
        AppDriver app = pendingDetail().tap("Plan Visit");
        Intent extras = app.top(SiteVisitActivity.class).getIntent();
        assertEquals("BHV/2026/0401", extras.getStringExtra("FileNo"));
        assertEquals(2401, extras.getIntExtra("Proposalid", 0));
        assertEquals("Kalanala", extras.getStringExtra("Location"));
        assertEquals("Hetal Shah", extras.getStringExtra("OwnerName"));
        assertEquals("9825000401", extras.getStringExtra("ContactNo"));
        String screen = app.screen();
        assertTrue(screen, screen.contains("10/12/2026") && screen.contains("[ Postpone ]") && screen.contains("[ Visit Now ]"));

        // Postpone takes a new date and a remark; after sendPostpond the new date must show on
        // screen and both fields must change in the store.
        app.tap("Postpone").type("postedt_sitevisitdate", "20/12/2026").type("postedt_remark", "Owner away").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertTrue(app.screen(), app.screen().contains("20/12/2026"));
        assertEquals(Store.date(1797705000000L), visit(2411).get("DueDate").getAsString());
        assertEquals("Owner away", visit(2411).get("Remarks").getAsString());
        // Edit Remark keeps the due date, even after a postpone to another date was cancelled;
        // the new remark shows when the screen is opened again.
        app.tap("Postpone").type("postedt_sitevisitdate", "31/12/2026").tap("sendPostpondCancel");
        // Edit Remark goes through the same sendPostpond button as a postpone, yet only Remarks
        // may change: the due date set by the first postpone must survive both the cancelled
        // postpone and this edit.
        app.tap("Edit Remark").type("postedt_remark", "Owner back on the 20th").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back on the 20th", visit(2411).get("Remarks").getAsString());
        assertEquals("the due date is kept", Store.date(1797705000000L), visit(2411).get("DueDate").getAsString());
        // Leaving and reopening Plan Visit reloads the visit, so the remark and date seen now come
        // from the stored record, not from the dialog just closed.
        app.back().tap("Plan Visit");
        assertTrue(app.screen(), app.screen().contains("Owner back on the 20th") && app.screen().contains("20/12/2026"));

        // An empty remark is refused with a toast; the retry also fills edt_sitevisitdate, and
        // that typed date is what lands in VisitedOn.
        app.tap("Visit Now").type("edt_remark", "").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_sitevisitdate", "16/12/2026").type("edt_remark", "Visited with the owner").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());
        app.top(InspectionFormActivity1.class);
        assertEquals(Store.date(1797359400000L), visit(2411).get("VisitedOn").getAsString());
        assertEquals("Visited with the owner", visit(2411).get("Remarks").getAsString());

        // Back on a fresh detail the visit is made: its date shows and Plan Visit is gone.
        app.back().back();
        app.top(ProposalDetailActivity.class);
        screen = app.screen();
        assertTrue(screen, screen.contains("Site Visit Date") && screen.contains("16/12/2026") && !screen.contains("[Plan Visit]"));
    }

    /**
     * The wrapper records every body the app posts and still calls the original operation, so the
     * store gets the same answers as without it; finally puts the original back because OPS is a
     * static map other tests use too.
     */
    @Test
    public void theChecklistAsksForEveryAnswerThenSavesOneAnswerPerQuestion() throws Exception {
        List<String> posted = new ArrayList<>();
        StandInServer.Op save = StandInServer.OPS.get("SaveSiteVisitChecklistMaster");
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            posted.add(c.body);
            return save.answer(c);
        });
        try {
            AppDriver app = pendingDetail().tap("Checklist");
            InspectionFormActivity1 form = app.top(InspectionFormActivity1.class);
            assertEquals(2401, form.getIntent().getIntExtra("Proposalid", 0));
            assertEquals("BHV/2026/0401", form.getIntent().getStringExtra("FileNo"));
            // A partly filled form: Save is refused with a toast and, as posted stays empty,
            // nothing is sent.
            app.tap("Yes").pick("Spinner#1", "Plinth").type("EditText#3", "2").tap("Save");
            assertEquals("Please fill all site visit questions...", app.toast());
            assertTrue(posted.isEmpty());

            app.type("EditText#5", "3.5").type("EditText#7", "Work as per plan").type("EditText#1", "checked on site").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            // The saved form returns to the proposal's detail, still pending.
            assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", 0));
            // response holds the answers and ProposalID the proposal; posted.get(0) is the single
            // post, since the refused Save sent nothing.
            JsonArray answers = JsonParser.parseString(posted.get(0)).getAsJsonObject().getAsJsonArray("response");
            assertEquals("one answer per question, none left from the refused tap", 5, answers.size());
            assertEquals(2401, JsonParser.parseString(posted.get(0)).getAsJsonObject().get("ProposalID").getAsInt());
            // Stored answers are keyed by the visit in SiteRecordId and hold the question id in
            // SiteVisitID: the 2 typed into EditText#3 is the Value of question 3, and the text
            // typed into EditText#1 is the Remarks of question 2.
            assertEquals(5, StandInServer.store.where("answers", "SiteRecordId", 2411).size());
            JsonObject stage = StandInServer.store.first("answers", "SiteVisitID", 3);
            assertEquals("2", stage.get("Value").getAsString());
            assertEquals(2411, stage.get("SiteRecordId").getAsInt());
            assertEquals("checked on site", StandInServer.store.first("answers", "SiteVisitID", 2).get("Remarks").getAsString());

            // Opened again, the form shows what was saved.
            app.tap("Checklist");
            // In the screen text (x) marks the chosen radio, <: ...> a spinner's selection and [:
            // ...] a text field, so each part matches one saved value.
            String screen = app.screen();
            assertTrue(screen, screen.contains("(x) Yes") && screen.contains("<: Plinth>") && screen.contains("[: 3.5]")
                    && screen.contains("[: checked on site]"));
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
    }

    /**
     * The upload screen learns which question the photo belongs to: visit 2411, proposal 2401
     * (also passed as PersonID), RecordSubType 6 and the question text with its Q. prefix.
     */
    @Test
    public void aQuestionsAttachmentIconOpensThePhotoUploadForThatQuestion() {
        AppDriver app = pendingDetail().tap("Checklist");
        app.top(InspectionFormActivity1.class);
        // The icon of "Is the construction as per the approved plan?" (RecordSubType 6).
        app.tap("ImageView#1");
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals(2411, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(2401, upload.getIntExtra("ProposalID", 0));
        assertEquals(2401, upload.getIntExtra("PersonID", 0));
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
    }

    @Test
    public void aCompletedProposalsChecklistIsOnlyShown() {
        AppDriver app = BhavnagarLoginTest.login().tap("approvalchart").tap("Completed").tapRow("list", 0).tap("Checklist");
        app.top(InspectionFormActivity1.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("BHV/2026/0403") && screen.contains("Q. Observations"));
        assertFalse(screen, screen.contains("[ Save ]"));
    }

    private static JsonObject combo(int id, String text, String options, String dependentOn, String dependentOnMe) {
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
        q.addProperty("ULBCode", "BHCHAIN");
        return q;
    }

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
        AppDriver app = pendingDetail();
        // The proposal takes BHCHAIN, the ULBCode combo() gives the new questions; after this
        // Spinner#1 is the Zone combo, not the stage spinner of the other checklist tests.
        StandInServer.store.first("proposals", "ProposalId", 2401).addProperty("ULBCode", "BHCHAIN");
        StandInServer.store.all("checklist").add(combo(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902"));
        StandInServer.store.all("checklist").add(combo(902, "Ward", "|Select$|-1##N", "Q901", "Q903"));
        StandInServer.store.all("checklist").add(combo(903, "Street", "|Select$|-1##N", "Q902", ""));
        // Trace: North has value 1, so the ward gets the rows with ParentValue 1 and Ward 2 gives
        // 12; the street then gets the rows with ParentValue 12 and Cart Road gives 121. The
        // street rows for -1 and 11 cover the other ward choices.
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
        app.tap("Checklist").top(InspectionFormActivity1.class);
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Cart Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        assertEquals("12", StandInServer.store.first("answers", "SiteVisitID", 902).get("Value").getAsString());
        assertEquals("121", StandInServer.store.first("answers", "SiteVisitID", 903).get("Value").getAsString());
    }
}
