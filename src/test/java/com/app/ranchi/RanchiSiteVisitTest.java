/*
 * Robolectric tests drive the Ranchi app through AppDriver, from login to a proposal's detail, and
 * then through the site visit screen and the inspection checklist. Each test checks three things
 * after an action: the screen text or toast, the extras of the intent the app starts, and the
 * records that StandInServer.store holds after the app's requests. pendingDetail and visit are the
 * shared lookups. combo and option build dependent checklist questions, which a test adds to the
 * store before it opens the checklist. Several tests change the store between navigation and the
 * action that reads or writes the record, so that call order carries the test.
 */
package com.app.ranchi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;
import stub.server.Store;

/** Ranchi site visits: the visit screen (record, postpone, remark, photos) and the inspection checklist. */
@RunWith(RobolectricTestRunner.class)
public class RanchiSiteVisitTest {

    /** The detail of a pending proposal as its list row opens it (0: RMC/2026/0501, 1: RMC/2026/0502). */
    private static AppDriver pendingDetail(int row) {
        // approvalchart opens the pending list, and tapRow picks by position, so the row numbers
        // follow the order in which the server lists pending proposals.
        AppDriver app = RanchiLoginTest.login().tap("approvalchart").tapRow("list", row);
        // top fails unless this activity is in front, so a wrong row or a failed load stops the
        // test here instead of in a later assertion.
        app.top(ProposalDetailActivity.class);
        return app;
    }

    private static JsonObject visit(int id) {
        // This returns the first siteVisits record with that ID. Tests call it again after each
        // action, so every assertion reads the record as the app last left it.
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    /**
     * The first pending proposal has a visit that is due but not made, so its screen offers
     * Postpone and Visit Now with no photo buttons. Postponing rewrites the visit's DueDate and
     * Remarks. Recording validates the date before the remark; on success it stores VisitedOn,
     * Remarks and TargetID and opens the checklist for the same proposal.
     */
    @Test
    public void thePlannedVisitIsPostponedAndThenRecordedWhichOpensTheChecklist() {
        AppDriver app = pendingDetail(0).tap("Plan Visit");
        // These extras show that the detail hands its own fields to the visit screen, so the visit
        // screen does not fetch them again.
        Intent extras = app.top(SiteVisitActivity.class).getIntent();
        assertEquals("RMC/2026/0501", extras.getStringExtra("FileNo"));
        assertEquals(2501, extras.getIntExtra("Proposalid", 0));
        assertEquals("Lalpur", extras.getStringExtra("Location"));
        assertEquals("Amit Lakra", extras.getStringExtra("OwnerName"));
        assertEquals("9431500501", extras.getStringExtra("ContactNo"));
        String screen = app.screen();
        // The "\n  " inside the due date check requires the label and its value to sit next to
        // each other in the rendered text. Add Photo must be absent because this visit has not
        // been made.
        assertTrue(screen, screen.contains("RMC/2026/0501") && screen.contains("Due Date\n  10/12/2026")
                && screen.contains("[ Postpone ]") && screen.contains("[ Visit Now ]") && !screen.contains("[ Add Photo ]"));

        app.tap("Postpone");
        // Postpone fills its panel from the visit's current due date and remark, which is why
        // these bracketed field values appear before anything is typed.
        assertTrue(app.screen(), app.screen().contains("[postedt_sitevisitdate: 10/12/2026]") && app.screen().contains("[postedt_remark: Visit planned]"));
        app.type("postedt_sitevisitdate", "20/12/2026").type("postedt_remark", "Owner away").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertTrue(app.screen(), app.screen().contains("20/12/2026"));
        // The typed date is compared through Store.date, so the check is made against the store's
        // own date form, not against the text typed into the field.
        assertEquals(Store.date(1797705000000L), visit(2511).get("DueDate").getAsString());
        assertEquals("Owner away", visit(2511).get("Remarks").getAsString());

        // Emptying the date field first triggers the date check alone. The remark is checked only
        // after the date passes, which gives each empty field its own toast in that order.
        app.tap("Visit Now").type("edt_sitevisitdate", "").tap("Submit");
        assertEquals("Please enter date", app.toast());
        app.type("edt_sitevisitdate", "16/12/2026").type("edt_remark", "").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Visited with the owner").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());
        // A successful record goes straight to InspectionFormActivity1 with the same file number
        // and proposal id that the visit screen received.
        Intent form = app.top(InspectionFormActivity1.class).getIntent();
        assertEquals("RMC/2026/0501", form.getStringExtra("FileNo"));
        assertEquals(2501, form.getIntExtra("Proposalid", 0));
        assertEquals(Store.date(1797359400000L), visit(2511).get("VisitedOn").getAsString());
        assertEquals("Visited with the owner", visit(2511).get("Remarks").getAsString());
        // TargetID links the recorded visit back to proposal 2501, the same id that was passed as
        // Proposalid.
        assertEquals(2501, visit(2511).get("TargetID").getAsInt());
    }

    /**
     * On the second pending proposal the newest visit has been made, so the screen shows its
     * remark with Edit Remark and the photo buttons, and no Postpone. Editing locks the date field
     * and sends the existing due date back. Add Photo and View Photos pass the visit, proposal and
     * person ids on to the shared upload and gallery screens.
     */
    @Test
    public void aMadeVisitShowsItsRemarkWhichIsEditedAndItsPhotoButtons() {
        // RMC/2026/0502: a planned visit (2514) not made, then visit 2512 made; the visit screen shows the newest.
        AppDriver app = pendingDetail(1).tap("Plan Visit");
        app.top(SiteVisitActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("05/12/2026") && screen.contains("Showroom built to plan") && screen.contains("Edit Remark")
                && screen.contains("[ Add Photo ]") && screen.contains("[ View Photos ]") && !screen.contains("[ Postpone ]"));

        app.tap("Edit Remark");
        // The enabled state does not show in the screen text, so the view is looked up on the top
        // activity.
        assertFalse("the date is locked", app.top().findViewById(com.app.autodcrofficial.R.id.postedt_sitevisitdate).isEnabled());
        app.type("postedt_remark", "Rear setback checked").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Rear setback checked", visit(2512).get("Remarks").getAsString());
        assertEquals("the due date is sent back unchanged", Store.date(1796063400000L), visit(2512).get("DueDate").getAsString());
        assertTrue(app.screen(), app.screen().contains("Rear setback checked"));

        app.tap("Add Photo");
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("Direct", upload.getStringExtra("ScreenFlow"));
        assertEquals(2512, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(2502, upload.getIntExtra("ProposalID", 0));
        assertEquals(2501, upload.getIntExtra("PersonID", 0));
        // RecordSubType is 0 for the visit's own photo. A checklist question's icon sends its own
        // subtype instead, which is 6 in the attachment test below.
        assertEquals(0, upload.getIntExtra("RecordSubType", -1));
        // Back lands on the visit screen again, so the upload screen was opened on top of it and
        // did not replace it.
        app.back().top(SiteVisitActivity.class);

        app.tap("View Photos");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(2512, gallery.getIntExtra("SiteVisitID", 0));
        // The gallery receives the edited remark, so the visit screen passes on its updated state
        // and not the value it first loaded.
        assertEquals("Rear setback checked", gallery.getStringExtra("Remark"));
        assertEquals("RMC/2026/0502", gallery.getStringExtra("Proposalno"));
        // The gallery lists the file name of a photo that the store holds for visit 2512.
        assertTrue(app.screen(), app.screen().contains("north.png"));
    }

    /**
     * Each visit is removed from the store after its screen has loaded, so the panel still opens
     * but the server update finds nothing and the app shows its failure toast. The same
     * sendPostpond button saves both the postpone panel and the remark panel.
     */
    @Test
    public void aFailedPostponeOrRemarkChangeSaysSo() {
        AppDriver app = pendingDetail(0).tap("Plan Visit");
        // The removal comes after Plan Visit, so the screen still shows the visit and only the
        // later save is affected.
        StandInServer.store.remove("siteVisits", "ID", 2511);
        app.tap("Postpone").tap("sendPostpond");
        assertEquals("Site visit was not postponed...", app.toast());

        // This navigates again, to the second pending proposal, whose made visit takes the Edit
        // Remark path.
        app = pendingDetail(1).tap("Plan Visit");
        StandInServer.store.remove("siteVisits", "ID", 2512);
        app.tap("Edit Remark").tap("sendPostpond");
        assertEquals("Remark was not updated...", app.toast());
    }

    @Test
    public void photoButtonsTappedWithoutAConnectionDoNotCrash() {
        AppDriver app = pendingDetail(0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is dropped only after the detail has opened, so login and the list load
        // normally. The test passes if the visit screen is still in front after both photo taps.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.tap("Plan Visit").tap("Add Photo").tap("View Photos");
        app.top(SiteVisitActivity.class);
    }

    /**
     * Backing out of the visit screen stores SiteVisitFlag 1 in SiteVisitFlagPrefs. That keeps the
     * detail pending, so its Checklist opens an editable form with Save. Cancel on the Visit Now
     * panel also returns to the detail with flag 1.
     */
    @Test
    public void leavingTheVisitScreenKeepsTheProposalPendingForTheChecklist() {
        AppDriver app = pendingDetail(0).tap("Plan Visit");
        app.back();
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        // The default of -1 tells a missing key apart from a stored 0.
        assertEquals(1, detail.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).getInt("SiteVisitFlag", -1));
        app.tap("Checklist").top(InspectionFormActivity1.class);
        assertTrue(app.screen(), app.screen().contains("[ Save ]"));

        // Cancel on the add panel also returns to the detail as a pending one.
        app.back().tap("Plan Visit").tap("Visit Now").tap("Cancel");
        // Here the flag arrives as an intent extra of the detail, not through the preferences read
        // above.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    /**
     * A three-way question renders as three radio options. Save refuses while any question is left
     * blank. Answers are looked up by their SiteVisitID field, which holds the checklist
     * question's id (2552, 2553, 2556), while SiteRecordId holds the visit id 2511.
     */
    @Test
    public void theChecklistSavesTheChosenOptionOfAThreeWayQuestion() {
        AppDriver app = pendingDetail(0).tap("Checklist");
        app.top(InspectionFormActivity1.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("( ) Yes") && screen.contains("( ) No") && screen.contains("( ) Not Applicable"));
        // Widgets are addressed by class and index instead of by id, so any question added ahead
        // of them shifts these indexes. EditText#5 and #7 are still empty, so this Save fails.
        app.tap("Not Applicable").pick("Spinner#1", "Roof").type("EditText#3", "2").tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        // Once the remaining fields and EditText#1 are filled, the same Save passes.
        app.type("EditText#5", "4.5").type("EditText#7", "Roof cast").type("EditText#1", "plan not applicable").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // A saved checklist returns to the proposal's detail, still pending.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        // Not Applicable is stored as "3", which follows Yes and No being stored as "1" and "2"
        // (as 168 and 182 show).
        assertEquals("3", StandInServer.store.first("answers", "SiteVisitID", 2552).get("Value").getAsString());
        assertEquals("3", StandInServer.store.first("answers", "SiteVisitID", 2553).get("Value").getAsString());
        assertEquals(2511, StandInServer.store.first("answers", "SiteVisitID", 2556).get("SiteRecordId").getAsInt());
        // Counting by SiteRecordId catches answer records for the visit that are missing or left
        // over from an earlier save.
        assertEquals(5, StandInServer.store.where("answers", "SiteRecordId", 2511).size());

        app.tap("Checklist");
        screen = app.screen();
        // Saved answers come back in their rendered forms: "(x)" marks the chosen radio, "<: >"
        // the spinner selection and "[: ]" a text field.
        assertTrue(screen, screen.contains("(x) Not Applicable") && screen.contains("<: Roof>") && screen.contains("[: 4.5]")
                && screen.contains("[: plan not applicable]"));
        app.tap("No").tap("Save");
        // After a second save, question 2552's first answer reads "2". So saving again leaves "2"
        // where 2552's first answer record is read, not the earlier "3".
        assertEquals("2", StandInServer.store.first("answers", "SiteVisitID", 2552).get("Value").getAsString());
    }

    @Test
    public void aYesNoQuestionKeepsTheRestOfTheChecklistWhichSavesAndReopens() {
        AppDriver app = pendingDetail(0);
        // The plan question with two options only, as a yes/no question comes from the server.
        StandInServer.store.first("checklist", "MasterCheckListId", 2552).addProperty("OptionValues", "|Yes|No$|1|2##N");
        app.tap("Checklist").top(InspectionFormActivity1.class);
        String screen = app.screen();
        // With the two-option question in place, the later questions still render and the "Data
        // not available" placeholder does not appear.
        assertTrue(screen, screen.contains("( ) Yes") && screen.contains("( ) No") && !screen.contains("Not Applicable")
                && screen.contains("Q. Stage of construction") && screen.contains("Q. Observations") && !screen.contains("Data not available"));
        app.tap("No").pick("Spinner#1", "Roof").type("EditText#3", "2").type("EditText#5", "4.5").type("EditText#7", "Roof cast").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        assertEquals("2", StandInServer.store.first("answers", "SiteVisitID", 2552).get("Value").getAsString());
        // The count is the same five as with the three-way question, so changing how many options
        // the question has does not change how many answer records the save writes.
        assertEquals(5, StandInServer.store.where("answers", "SiteRecordId", 2511).size());

        app.tap("Checklist");
        screen = app.screen();
        assertTrue(screen, screen.contains("(x) No") && screen.contains("[: Roof cast]") && !screen.contains("Data not available"));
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
        // This ULBCode matches the one the test at 226 gives proposal 2501.
        q.addProperty("ULBCode", "RNCHAIN");
        return q;
    }

    /**
     * This builds one dependent option row for a question. ParentValue is the parent's chosen
     * value under which the row is offered, and Value is what gets saved.
     */
    private static JsonObject option(int question, String parent, String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("MasterCheckListId", question);
        o.addProperty("ParentValue", parent);
        o.addProperty("Text", text);
        o.addProperty("Value", value);
        return o;
    }

    /**
     * Picking North (value 1) loads the wards whose ParentValue is "1". Picking Ward 2 (value 12)
     * loads the streets whose ParentValue is "12", so Station Road (121) becomes available. The
     * saved answers are the option values, not the texts.
     */
    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        // Zone -> Ward -> Street: the ward's options come from the server for the chosen zone,
        // and the street's from the server for the chosen ward.
        AppDriver app = pendingDetail(0);
        // Proposal 2501 is given the same ULBCode that combo sets on the added questions.
        StandInServer.store.first("proposals", "ProposalId", 2501).addProperty("ULBCode", "RNCHAIN");
        StandInServer.store.all("checklist").add(combo(2591, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q2592"));
        StandInServer.store.all("checklist").add(combo(2592, "Ward", "|Select$|-1##N", "Q2591", "Q2593"));
        StandInServer.store.all("checklist").add(combo(2593, "Street", "|Select$|-1##N", "Q2592", ""));
        // Each dependent question has a Select (-1) row for every parent value it can receive,
        // including -1 itself, for the state in which no ward has been chosen yet.
        for (JsonObject o : new JsonObject[] {
                option(2592, "1", "Select", "-1"), option(2592, "1", "Ward 1", "11"), option(2592, "1", "Ward 2", "12"),
                option(2593, "-1", "Select", "-1"), option(2593, "11", "Select", "-1"), option(2593, "11", "Main Road", "111"),
                option(2593, "12", "Select", "-1"), option(2593, "12", "Station Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
        app.tap("Checklist").top(InspectionFormActivity1.class);
        // The picks run in order, because a child spinner only holds the wanted text after its
        // parent's pick has loaded the matching options.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Station Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        assertEquals("12", StandInServer.store.first("answers", "SiteVisitID", 2592).get("Value").getAsString());
        // The street saves 121 and not the Main Road value 111. That proves its options were
        // reloaded for the new ward value 12.
        assertEquals("121", StandInServer.store.first("answers", "SiteVisitID", 2593).get("Value").getAsString());
    }

    /**
     * The first attachment icon opens the shared upload screen in InspectionForm mode. It carries
     * the visit and proposal ids together with that question's RecordSubType and text, so the
     * photo is tied to the single question.
     */
    @Test
    public void aQuestionsAttachmentIconOpensThePhotoUploadForThatQuestion() {
        AppDriver app = pendingDetail(0).tap("Checklist");
        app.top(InspectionFormActivity1.class);
        // The icon of "Is the construction as per the sanctioned plan?" (RecordSubType 6).
        app.tap("ImageView#1");
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals(2511, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(2501, upload.getIntExtra("ProposalID", 0));
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
        assertEquals("Q. Is the construction as per the sanctioned plan?", upload.getStringExtra("Question"));
    }

    /**
     * Row 0 of the Completed tab opens its checklist with the questions shown but no Save button,
     * so the form cannot be edited.
     */
    @Test
    public void aCompletedProposalsChecklistIsOnlyShown() {
        AppDriver app = RanchiLoginTest.login().tap("approvalchart").tap("Completed").tapRow("list", 0).tap("Checklist");
        app.top(InspectionFormActivity1.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("RMC/2026/0503") && screen.contains("Q. Observations") && !screen.contains("[ Save ]"));
    }
}
