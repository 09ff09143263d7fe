/*
 * Robolectric tests that drive the SHLDA site-visit screens through AppDriver and then check both
 * the rendered screen text and the records in StandInServer.store. Each test logs in through
 * ShldaLoginTest.login, opens a proposal row and taps controls by label or view id. Success is
 * judged by exact toast strings and by the siteVisits, answers and attachments records the taps
 * leave behind. Some tests edit the store before acting, either to force the failure branches or
 * to seed extra checklist questions. The static AppConstant.URLlink1 is changed in one test and
 * always restored in a finally block, so later tests in the same run see the usual service base.
 */
package com.app.shlda;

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

/** SHLDA site visits: plan, postpone, edit remark, the checklist, photos, the visit list. */
@RunWith(RobolectricTestRunner.class)
public class ShldaSiteVisitTest {

    /** The detail of SH/BP/15001 (pending, visit 15101 planned) as its list row opens it. */
    private static AppDriver plannedDetail() {
        // Row 0 of the list reached from approvalchart is the pending proposal described above;
        // the chained taps return the same driver, so later calls keep acting on the current top
        // screen.
        AppDriver app = ShldaLoginTest.login().tap("approvalchart").tapRow("list", 0);
        // app.top with a class is used throughout as a check that this screen is in front; here it
        // stops every caller early if the row did not open the detail.
        app.top(ProposalDetailActivity.class);
        return app;
    }

    private static JsonObject visit(int id) {
        // Reads the record as it is at call time, so an assertion made after a tap sees what the
        // server stored, not what the screen shows.
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    @Test
    public void aPlannedVisitIsPostponedItsRemarkEditedAndThenMade() {
        AppDriver app = plannedDetail().tap("Plan Visit");
        // A visit that is planned but not yet made offers Visit Now and Postpone and no photo
        // actions; the photo test later shows the opposite set once the visit is made.
        app.top(SiteVisitActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Anil Thakur") && screen.contains("SH/BP/15001") && screen.contains("10/12/2026") && screen.contains("Visit planned"));
        assertTrue(screen, screen.contains("[ Visit Now ]") && screen.contains("[ Postpone ]") && !screen.contains("[ Attach Photo ]"));

        // Postpone and Edit Remark share one dialog (postedt_remark, sendPostpond); here both its
        // date and its remark are filled before sending.
        app.tap("Postpone").type("postedt_sitevisitdate", "20/12/2026").type("postedt_remark", "Owner away").tap("sendPostpond");
        // Toasts are compared verbatim, so any change to the app's message text breaks these
        // assertions.
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertTrue(app.screen(), app.screen().contains("20/12/2026") && app.screen().contains("Owner away"));
        // The stored DueDate must change along with the screen; it is compared with Store.date of
        // a fixed instant rather than with the typed text.
        assertEquals(Store.date(1797705000000L), visit(15101).get("DueDate").getAsString());
        // A date typed into a cancelled postpone is not sent with the remark edit.
        app.tap("Postpone").type("postedt_sitevisitdate", "27/12/2026").tap("sendPostpondCancel");
        app.tap("Edit Remark").type("postedt_remark", "Owner back on 20th").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back on 20th", visit(15101).get("Remarks").getAsString());
        // Same value as after the postpone, so the remark edit left DueDate untouched.
        assertEquals(Store.date(1797705000000L), visit(15101).get("DueDate").getAsString());

        // Validation runs date first, then remark: an emptied date gives the date message even
        // though no remark is typed yet, and each rejected tap leaves the screen in place.
        app.tap("Visit Now").type("edt_sitevisitdate", "").tap("button");
        assertEquals("Please enter date", app.toast());
        app.type("edt_sitevisitdate", "14/12/2026").tap("button");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Site visited").tap("button");
        // On success the screen moves straight to InspectionFormActivity, and FromPage tells the
        // form it was reached from the detail.
        assertEquals("Site Visit Planned...", app.toast());
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals("Detail", form.getIntent().getStringExtra("FromPage"));
        assertTrue(app.screen(), app.screen().contains("SH/BP/15001") && app.screen().contains("[ Save ]"));
        // Making the visit writes VisitedOn and overwrites Remarks on the same record 15101 that
        // was postponed above.
        assertEquals(Store.date(1797186600000L), visit(15101).get("VisitedOn").getAsString());
        assertEquals("Site visited", visit(15101).get("Remarks").getAsString());
    }

    @Test
    public void cancelAndBackReturnToThePendingDetailAndAFailedChangeSaysSo() {
        // Cancel in the Visit Now dialog closes SiteVisitActivity, and the detail underneath still
        // carries SiteVisitFlag 1 in its intent.
        AppDriver app = plannedDetail().tap("Plan Visit").tap("Visit Now").tap("Cancel");
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", 0));
        app.tap("Plan Visit").back();
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(15001, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", 0));
        String screen = app.screen();
        // The pending layout offers Plan Visit and neither of the other two icons.
        assertTrue("still the pending detail", screen.contains("[Plan Visit]") && !screen.contains("[Checklist]") && !screen.contains("[Gallery]"));

        app.tap("Plan Visit");
        // Removing the visit after its screen has loaded makes every later server update fail, so
        // each of the three actions below reaches its failure branch.
        StandInServer.store.remove("siteVisits", "ID", 15101);
        app.tap("Postpone").tap("sendPostpond");
        assertEquals("Site visit was not postponed...", app.toast());
        // After a failed send the dialog stays open, so it is cancelled before the next action is
        // tried.
        app.tap("sendPostpondCancel").tap("Edit Remark").tap("sendPostpond");
        assertEquals("Remark was not updated...", app.toast());
        // Only the remark is typed; the date keeps whatever the screen put in the field.
        app.tap("sendPostpondCancel").tap("Visit Now").type("edt_remark", "Visited").tap("button");
        assertEquals("Site Visit Not Planned...", app.toast());
        // On failure the form is not opened, so SiteVisitActivity stays on top.
        app.top(SiteVisitActivity.class);
    }

    @Test
    public void theChecklistIsSavedWithItsReplyShownAndComesBackFilled() {
        // Row 1 is the proposal whose visit record is 15102; from its detail the Checklist icon
        // opens the form directly.
        AppDriver app = ShldaLoginTest.login().tap("approvalchart").tapRow("list", 1).tap("Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals("Detail", form.getIntent().getStringExtra("FromPage"));
        // Saving is refused while any question is unanswered, both when the form is empty and when
        // it is only partly filled.
        app.tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        // Controls are addressed by type and index in the form's layout, so reordering the
        // questions changes which control each index hits.
        app.tap("Yes").pick("Spinner#1", "Roof").type("EditText#3", "2").type("EditText#5", "3.5").tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        app.type("EditText#7", "Work as per plan").type("EditText#1", "Checked with owner").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // A saved form returns to the proposal's detail, still in pending mode.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        // One answer record is stored per filled question under the visit's SiteRecordId; exactly
        // five are expected.
        List<JsonObject> answers = StandInServer.store.where("answers", "SiteRecordId", 15102);
        assertEquals(5, answers.size());
        // Each answer is keyed by its question's SiteVisitID and carries a Value and, where typed,
        // Remarks.
        assertEquals("3", StandInServer.store.first("answers", "SiteVisitID", 3).get("Value").getAsString());
        assertEquals("1", StandInServer.store.first("answers", "SiteVisitID", 2).get("Value").getAsString());
        assertEquals("Checked with owner", StandInServer.store.first("answers", "SiteVisitID", 2).get("Remarks").getAsString());

        // Reopening the form loads the saved answers back: the radio is checked, the spinner shows
        // Roof and the text fields hold their values.
        app.tap("Checklist");
        String screen = app.screen();
        assertTrue(screen, screen.contains("(x) Yes") && screen.contains("<: Roof>") && screen.contains("[: Work as per plan]") && screen.contains("[: 3.5]"));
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
        q.addProperty("ULBCode", "SHCHAIN");
        return q;
    }

    /**
     * One option row for a dependent combo: ParentValue selects which parent choice the row
     * belongs to. For example, choosing Ward 2 (value 12) makes the street combo list the rows
     * with ParentValue 12, which are Select and Cart Road (121).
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
        AppDriver app = ShldaLoginTest.login();
        // Must run before the list and form are opened, so that the form built for proposal 15002
        // includes the three added questions.
        StandInServer.store.first("proposals", "ProposalId", 15002).addProperty("ULBCode", "SHCHAIN");
        StandInServer.store.all("checklist").add(question(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902"));
        StandInServer.store.all("checklist").add(question(902, "Ward", "|Select$|-1##N", "Q901", "Q903"));
        StandInServer.store.all("checklist").add(question(903, "Street", "|Select$|-1##N", "Q902", ""));
        // Street rows exist for parent -1 as well as for 11 and 12, which covers the street list
        // loaded while the ward is still at Select (-1).
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
        app.tap("approvalchart").tapRow("list", 1).tap("Checklist");
        app.top(InspectionFormActivity.class);
        // The picks must go in this order: each one reloads the next combo from the server, so
        // Cart Road is only offered once Ward 2 is chosen.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Cart Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // Saved values are the option Values, not their texts.
        assertEquals("12", StandInServer.store.first("answers", "SiteVisitID", 902).get("Value").getAsString());
        assertEquals("121", StandInServer.store.first("answers", "SiteVisitID", 903).get("Value").getAsString());
    }

    @Test
    public void photosAreAttachedFromTheVisitScreenAndFromAQuestion() {
        // The visit is made first so that the form is reached from SiteVisitActivity with visit
        // 15101.
        AppDriver app = plannedDetail().tap("Plan Visit").tap("Visit Now").type("edt_remark", "Site visited").tap("button");
        app.top(InspectionFormActivity.class);
        app.tap("ImageView#1"); // the attachment icon of the first question with a RecordSubType
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        // The form passes the upload screen its flow name, the visit, proposal and person ids, the
        // question's RecordSubType and its text prefixed with Q.
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals(15101, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(15001, upload.getIntExtra("ProposalID", 0));
        assertEquals(1501, upload.getIntExtra("PersonID", 0));
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
        // photo() supplies the picked image between Gallery and Upload; the stored attachment
        // keeps the question's RecordSubType 6.
        app.tap("btnGallery").photo().tap("btnUpload");
        assertEquals(6, StandInServer.store.first("attachments", "SiteVisitID", 15101).get("RecordSubType").getAsInt());

        app.top(InspectionFormActivity.class);
        // After the upload the form is on top again, and back returns to SiteVisitActivity.
        app.back();
        app.top(SiteVisitActivity.class);
        // Made again, the screen shows the visit as made.
        String screen = app.recreate().screen();
        // Once the visit is made, the photo actions replace Visit Now.
        assertTrue(screen, screen.contains("[ Attach Photo ]") && screen.contains("[ View Photo ]") && !screen.contains("[ Visit Now ]"));
        app.tap("Attach Photo");
        upload = app.top(ImageUploadActivity.class).getIntent();
        // Attached straight from the visit screen, the flow is Direct and RecordSubType is 0, not
        // a question's type.
        assertEquals("Direct", upload.getStringExtra("ScreenFlow"));
        assertEquals(15101, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(0, upload.getIntExtra("RecordSubType", -1));
        app.tap("btnGallery").photo().tap("btnUpload");
        assertEquals("Image Uploaded..", app.toast());
        app.top(SiteVisitActivity.class);
        app.tap("View Photo");
        UploadedImageListActivity gallery = app.top(UploadedImageListActivity.class);
        assertEquals(15101, gallery.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("SH/BP/15001", gallery.getIntent().getStringExtra("Proposalno"));
        // Two attachments in total: one through the question and one direct.
        assertEquals(2, StandInServer.store.where("attachments", "SiteVisitID", 15101).size());
    }

    @Test
    public void theVisitListOpensShldasChecklistAndGalleryOfEachVisit() {
        // imageButton on the list leads to the list whose row 0 is the completed proposal 15003,
        // and its detail's Site Visits icon opens the visit list.
        AppDriver app = ShldaLoginTest.login().tap("approvalchart").tap("imageButton").tapRow("list", 0).tap("Site Visits");
        app.top(SiteVisitListActivity.class);
        String screen = app.screen();
        // Each row shows the visit date split into day and month, then year, then the remark.
        assertTrue(screen, screen.contains("row 0: 25 Oct | 2026 | Roof as per plan") && screen.contains("row 1: 05 Oct | 2026 | Foundation checked"));
        assertFalse("no new visits on a completed proposal", screen.contains("newAdd"));
        app.tapInRow("listView", 0, "Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertEquals(15003, form.getIntent().getIntExtra("Proposalid", 0));
        // SiteVisitDateid is a field of the form read directly; it must name the tapped row's
        // visit 15104.
        assertEquals(15104, form.SiteVisitDateid);
        assertFalse("a completed visit is read only", app.screen().contains("[ Save ]"));
        assertTrue(app.screen(), app.screen().contains("Q. Stage of construction"));
        // back from the form returns to the visit list, so the same row's Gallery can be tapped.
        app.back().tapInRow("listView", 0, "Gallery");
        UploadedImageListActivity gallery = app.top(UploadedImageListActivity.class);
        assertEquals(15104, gallery.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("SH/BP/15003", gallery.getIntent().getStringExtra("Proposalno"));
        // The East tab lists only that direction's photo.
        app.tap("East");
        assertTrue(app.screen(), app.screen().contains("east.png"));

        // No reply: the connection error, naming no other customer.
        String saved = AppConstant.URLlink1;
        // Points the service base at an address that gives no reply, so the relaunched list's
        // request fails.
        AppConstant.URLlink1 = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        Intent again = new Intent();
        again.putExtra("FileNo", "SH/BP/15003");
        again.putExtra("Proposalid", 15003);
        // The finally block restores the base even if launch throws, so a failure here cannot leak
        // into later tests.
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
        AppDriver app = plannedDetail();
        // The intent carries only the FileNo and Proposalid extras, spelled as the list screen
        // reads them.
        Intent list = new Intent();
        list.putExtra("FileNo", "SH/BP/15001");
        list.putExtra("Proposalid", 15001);
        app.launch(SiteVisitListActivity.class, list);
        // This dialog checks the remark after the date; the date is typed month first here.
        app.tap("newAdd").type("edt_sitevisitdate", "12/14/2026").tap("button");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Second inspection").tap("button");
        assertEquals("Check List Created...", app.toast());
        // The new visit's ID is assigned by the server, so the record is found by its unique
        // remark and that ID is then compared with the upload intent.
        JsonObject added = StandInServer.store.first("siteVisits", "Remarks", "Second inspection");
        assertEquals(15001, added.get("ProposalID").getAsInt());
        assertEquals(1501, added.get("TargetID").getAsInt());
        // Stored as the same instant as the visit made with 14/12/2026 in the first test.
        assertEquals(Store.date(1797186600000L), added.get("VisitedOn").getAsString());
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals(added.get("ID").getAsInt(), upload.getIntExtra("SiteVisitID", 0));
        assertEquals(15001, upload.getIntExtra("ProposalID", 0));

        Intent none = new Intent();
        none.putExtra("FileNo", "SH/BP/15999");
        none.putExtra("Proposalid", 15999);
        // A proposal with no visits in the store makes the list show its empty message.
        app.launch(SiteVisitListActivity.class, none);
        assertTrue(app.screen(), app.screen().contains("Data not available"));
    }
}
