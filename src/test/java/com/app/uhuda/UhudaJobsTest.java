/*
 * Robolectric tests that start the UHUDA build at its login screen and follow each job against
 * StandInServer. The jobs are login and its stored preferences, the proposal lists and search,
 * planning a visit and saving its checklist, postponing, multi-select answers, question photos,
 * the visit list, the report and flow screens, a save with no reply, and chained combos. The
 * question, answer and remark helpers reach a checklist question's widgets by their position in
 * the form's view tree, so they depend on that layout. Tests that set widget values directly call
 * app.settle() before tapping Save. Some log in as officer1 to reach BP/2026/0108, proposal 1008,
 * with its visit 7.
 */
package com.app.uhuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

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

import stub.server.StandInServer;
import stub.server.Store;

/** UHUDA's jobs, from its login screen on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UhudaJobsTest {

    private static AppDriver login(String user, String password) {
        // UHUDA's login button is found by its label, "Login".
        return new AppDriver(null).start("UHUDA").type("editText", user).type("editText3", password).tap("Login");
    }

    /** The row of the checklist form that asks this question. */
    private static LinearLayout question(Activity form, String text) {
        // Each child of linearLayout2 is a TableRow whose first child is a question block. The
        // first child of that block holds the question text, matched exactly with its "Q. "
        // prefix. An AssertionError is thrown when no row matches.
        ViewGroup main = form.findViewById(com.app.autodcrofficial.R.id.linearLayout2);
        for (int i = 0; i < main.getChildCount(); i++) {
            LinearLayout ln = (LinearLayout) ((TableRow) main.getChildAt(i)).getChildAt(0);
            if (((TextView) ((ViewGroup) ln.getChildAt(0)).getChildAt(0)).getText().toString().equals(text)) return ln;
        }
        throw new AssertionError("No question " + text);
    }

    /** The answer view of a question (first view of its answer line). */
    private static View answer(Activity form, String text) {
        // Child 1 of the question block is the answer line, and its first view is the Spinner or
        // EditText that holds the answer.
        return ((LinearLayout) question(form, text).getChildAt(1)).getChildAt(0);
    }

    private static EditText remark(Activity form, String text) {
        // Child 3 of the question block is the remark line, whose view at index 1 is the remark
        // field.
        return (EditText) ((LinearLayout) question(form, text).getChildAt(3)).getChildAt(1);
    }

    @Test
    public void loginReachesTheStandInAndShowsTheDashboardCounts() {
        AppDriver app = new AppDriver(null).start("UHUDA");
        assertTrue(app.screen(), app.screen().contains("Version: 1.0.0"));
        // The UHUDA build's own identifiers, on the addresses of this machine's server.
        assertEquals("1074", AppConstant.ULBCode);
        assertEquals(4, AppConstant.ORGID);
        // The server addresses are built on the app.server system property followed by "/".
        assertTrue(AppConstant.URLlink1, AppConstant.URLlink1.startsWith(System.getProperty("app.server") + "/"));

        app.tap("Login");
        // Empty fields are refused with a toast.
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText", "uhudaje").type("editText3", "wrong").tap("Login");
        // A wrong password keeps LoginActivity on top.
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());

        // With checkBox ticked, the username is kept in loginPrefs.
        app.type("editText3", "uhuda456").tap("checkBox").tap("Login");
        DashBoard dash = app.top(DashBoard.class);
        SharedPreferences login = dash.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        assertEquals("uhudaje", login.getString("username", ""));
        // The logged-in person's id, 301, is kept in targetPrefs.
        assertEquals(301, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        // uhudaje: Building Permission (3/0) one in process, two approved.
        SharedPreferences cc = dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE);
        // CCPrefs holds the dashboard's approved count and its ApprovedDeg value.
        assertEquals(2, cc.getInt("Approved", 0));
        assertEquals(120, cc.getInt("ApprovedDeg", 0));
        String s = app.screen();
        assertTrue(s, s.contains("Deepak Rawat") && s.contains("Total: 3"));
    }

    @Test
    public void proposalListsAndSearchOpenTheDetail() {
        AppDriver app = login("uhudaje", "uhuda456").tap("approvalchart");
        String s = app.screen();
        // The pending list holds one proposal.
        assertTrue(s, s.contains("APPLICATION - Building Permission") && s.contains("[Total:1]") && s.contains("UH/2026/1302"));
        app.tap("imageButton");
        s = app.screen();
        // The completed list holds two.
        assertTrue(s, s.contains("[Total:2]") && s.contains("UH/2026/1301") && s.contains("UH/2026/1303"));

        app.type("inputSearch", "UH/2026/1303");
        s = app.screen();
        // Searching a file number leaves only its row.
        assertTrue(s, s.contains("UH/2026/1303") && !s.contains("UH/2026/1301"));
        app.tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(3303, detail.getIntent().getIntExtra("ProposalID", 0));
        // The detail was opened from the completed list, so SiteVisitFlag is 0.
        assertEquals(0, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        s = app.screen();
        assertTrue(s, s.contains("Proposal Details - Building Permission") && s.contains("Rakesh Joshi") && s.contains("[Site Visits]"));
        // A completed proposal shows its date but no Plan Visit.
        assertTrue(s, s.contains("03/12/2026") && !s.contains("[Plan Visit]"));
        app.back();
        app.top(ProposalList.class);
    }

    @Test
    public void clearingTheSearchBringsBackTheCompletedListThatWasShown() {
        AppDriver app = login("uhudaje", "uhuda456").tap("approvalchart").tap("imageButton");
        app.type("inputSearch", "UH/2026/1301").type("inputSearch", "");
        String s = app.screen();
        // Clearing the search restores both completed rows and not the pending one.
        assertTrue(s, s.contains("[Total:2]") && s.contains("UH/2026/1301") && s.contains("UH/2026/1303") && !s.contains("UH/2026/1302"));
        app.tapRow("list", 0);
        assertEquals(0, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void planVisitThenFillAndSaveTheChecklist() {
        // Tapping the file number's text opens that row's detail.
        AppDriver app = login("uhudaje", "uhuda456").tap("approvalchart").tap("UH/2026/1302");
        assertTrue(app.screen(), app.screen().contains("[Plan Visit]") && app.screen().contains("10/12/2026"));
        app.tap("Plan Visit");
        SiteVisitActivity plan = app.top(SiteVisitActivity.class);
        // SiteVisitActivity receives the proposal id under "Proposalid" and the owner's name.
        assertEquals(3302, plan.getIntent().getIntExtra("Proposalid", 0));
        assertEquals("Meena Bisht", plan.getIntent().getStringExtra("OwnerName"));
        // On UHUDA the visit form is sent with the button labelled Submit.
        app.tap("Visit Now").type("edt_remark", "Work started").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());
        // Visit 305 is the planned visit of proposal 3302, and it now holds the typed remark.
        assertEquals("Work started", StandInServer.store.first("siteVisits", "ID", 305).get("Remarks").getAsString());

        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        assertTrue(app.screen(), app.screen().contains("Q. Stage of construction") && app.screen().contains("[ Save ]"));
        // Answering only the Yes question is refused.
        app.tap("Yes").tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());

        ((Spinner) answer(form, "Q. Stage of construction")).setSelection(2);
        ((EditText) answer(form, "Q. Number of floors")).setText("2");
        ((EditText) answer(form, "Q. Front setback (m)")).setText("3.5");
        ((EditText) answer(form, "Q. Observations")).setText("Plinth done");
        // The remark of the plan question is set directly through the layout helpers.
        remark(form, "Q. Is the construction as per the approved plan?").setText("Matches drawing");
        // settle() runs pending work after the direct view changes and before the Save tap.
        app.settle().tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // A saved form returns to the proposal's detail, still in pending mode.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));

        // Each question is stored once for visit 305, with the values chosen.
        assertEquals(5, StandInServer.store.where("answers", "SiteRecordId", 305).size());
        // Answers are told apart by question id in SiteVisitID: 3 is the stage question and 2 is
        // the plan question.
        JsonObject stage = null, plan1 = null;
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", 305)) {
            if (a.get("SiteVisitID").getAsInt() == 3) stage = a;
            if (a.get("SiteVisitID").getAsInt() == 2) plan1 = a;
        }
        // The stage spinner's selection index, 2, is stored as its value.
        assertEquals("2", stage.get("Value").getAsString());
        assertEquals("1", plan1.get("Value").getAsString());
        // Yes is stored as "1", with the remark typed on that question.
        assertEquals("Matches drawing", plan1.get("Remarks").getAsString());

        // Reopened from the detail, the form shows what was saved.
        app.tap("Inspection");
        form = app.top(InspectionFormActivity.class);
        // Item 2 of the stage spinner is Plinth, and the reopened form selects it again.
        assertEquals("Plinth", ((Spinner) answer(form, "Q. Stage of construction")).getSelectedItem().toString());
        assertEquals("3.5", ((EditText) answer(form, "Q. Front setback (m)")).getText().toString());
    }

    @Test
    public void aRemarkEditAfterACancelledPostponeKeepsTheDueDate() {
        AppDriver app = login("uhudaje", "uhuda456").tap("approvalchart").tap("UH/2026/1302").tap("Plan Visit");
        // UHUDA's postpone field takes a date without a time, and the postpone is cancelled.
        app.tap("Postpone").type("postedt_sitevisitdate", "15/12/2026").tap("sendPostpondCancel");
        app.tap("Edit Remark").type("postedt_remark", "Owner away").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        JsonObject visit = StandInServer.store.first("siteVisits", "ID", 305);
        // Still 10/12/2026, as the dd/MM/yyyy field sends it back.
        assertEquals(Store.date(1796841000000L), visit.get("DueDate").getAsString());
        assertEquals("Owner away", visit.get("Remarks").getAsString());
        // The screen still shows the original date, not the one typed into the cancelled postpone.
        assertTrue(app.screen(), app.screen().contains("10/12/2026") && !app.screen().contains("15/12/2026"));
    }

    @Test
    public void aMultiSelectReopenedKeepsTheChosenOptionsAndSavesThem() {
        // This user's proposal UH/2026/1304 has visit 306.
        AppDriver app = login("uhudaae", "uhuda789").tap("approvalchart").tap("UH/2026/1304").tap("Plan Visit")
                .tap("Visit Now").type("edt_remark", "Services check").tap("Submit");
        app.top(InspectionFormActivity.class);
        // "Select" opens the multi-select dialog, where Water and Power are ticked.
        app.tap("Select").tap("Water").tap("Power").tap("OK");
        // After OK the field shows "Water,Power". Reopening it and pressing OK again must keep
        // both choices.
        app.tap("Water,Power").tap("OK").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // The chosen options are saved as their values joined by ";".
        assertEquals("1;3", StandInServer.store.first("answers", "SiteRecordId", 306).get("Value").getAsString());
    }

    @Test
    public void questionPhotoOpensTheUploadForThatQuestion() {
        AppDriver app = login("officer1", "pass123").tap("approvalchart").tap("BP/2026/0108").tap("Plan Visit")
                .tap("Visit Now").type("edt_remark", "Checked").tap("Submit");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        // The question's photo icon is the second view of its answer line.
        View icon = ((LinearLayout) question(form, "Q. Is the construction as per the approved plan?").getChildAt(1)).getChildAt(1);
        assertTrue(icon instanceof ImageView);
        // The icon is clicked directly, so settle() runs the launch of the upload screen.
        icon.performClick();
        app.settle();
        ImageUploadActivity upload = app.top(ImageUploadActivity.class);
        assertEquals("InspectionForm", upload.getIntent().getStringExtra("ScreenFlow"));
        assertEquals(7, upload.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(1008, upload.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(101, upload.getIntent().getIntExtra("PersonID", 0));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getIntent().getStringExtra("Question"));
        // The upload receives the visit, proposal, person, question text and the question's
        // RecordSubType.
        assertEquals(6, upload.getIntent().getIntExtra("RecordSubType", 0));
    }

    @Test
    public void siteVisitListRowsOpenTheirChecklistAndPhotos() {
        AppDriver app = login("uhudaje", "uhuda456").tap("approvalchart").tap("imageButton").tap("UH/2026/1301").tap("Site Visits");
        SiteVisitListActivity list = app.top(SiteVisitListActivity.class);
        // The list is opened for completed proposal 3301.
        assertEquals(3301, list.getIntent().getIntExtra("Proposalid", 0));
        String s = app.screen();
        assertTrue(s, s.contains("Foundation inspected") && s.contains("Completion inspected"));
        // Completed proposals list their visits without the add button.
        assertFalse(s, s.contains("newAdd"));

        app.tapInRow("listView", 1, "Gallery");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        // Row 1 is visit 301, and its gallery receives the visit id, the proposal id and the
        // visit's date.
        assertEquals(301, photos.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(3301, photos.getIntent().getIntExtra("ProposalID", 0));
        assertEquals("17-11-2026", photos.getIntent().getStringExtra("SiteVisitDate"));
        // The photo screen also shows the visit's remark.
        assertTrue(app.screen(), app.screen().contains("Foundation inspected"));

        app.back().tapInRow("listView", 1, "Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        // The checklist receives the row index as "position".
        assertEquals(1, form.getIntent().getIntExtra("position", -1));
        // The form of a completed proposal shows its questions without a Save button.
        assertTrue(app.screen(), app.screen().contains("Q. Number of floors") && !app.screen().contains("[ Save ]"));
    }

    @Test
    public void photosReportAndFlowFromTheDetail() {
        AppDriver app = login("uhudaje", "uhuda456").tap("approvalchart").tap("imageButton").tap("UH/2026/1301");
        // On UHUDA the scrutiny report button is labelled Report.
        app.tap("Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-3301.pdf"));
        app.back().tap("Proposal Flow");
        ProposalFlowActivity flow = app.top(ProposalFlowActivity.class);
        // The flow screen receives the proposal's MsgId as a String.
        assertEquals("3501", flow.getIntent().getStringExtra("MsgId"));
        assertTrue(app.screen(), app.screen().contains("UHUDA Single Window"));

        // A pending proposal whose visit is done shows its photos; the photo screen is told it came from the detail.
        app = login("officer1", "pass123").tap("approvalchart").tap("BP/2026/0108").tap("Plan Visit")
                .tap("Visit Now").type("edt_remark", "Checked").tap("Submit").back().back();
        app.top(ProposalDetailActivity.class);
        app.tap("Gallery");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        assertEquals(7, photos.getIntent().getIntExtra("SiteVisitID", 0));
        // The photo screen reads BtnPrefs's FromPage, which holds "Detail" when it is opened from
        // the detail.
        assertEquals("Detail", photos.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE).getString("FromPage", ""));
        // The photo screen offers Attach Photo and shows the visit's remark.
        assertTrue(app.screen(), app.screen().contains("Attach Photo") && app.screen().contains("Checked"));
    }

    @Test
    public void checklistSaveWithNoReplyShowsNullInsteadOfClosing() {
        AppDriver app = login("officer1", "pass123").tap("approvalchart").tap("BP/2026/0108").tap("Plan Visit")
                .tap("Visit Now").type("edt_remark", "Checked").tap("Submit");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        // Every question is answered so that validation passes and the save reaches the server.
        app.tap("No");
        ((Spinner) answer(form, "Q. Stage of construction")).setSelection(1);
        ((EditText) answer(form, "Q. Number of floors")).setText("1");
        ((EditText) answer(form, "Q. Front setback (m)")).setText("2");
        ((EditText) answer(form, "Q. Observations")).setText("Foundation only");
        // The save operation is removed so that the server has no handler for it. OPS is static,
        // and the finally block puts it back even if the tap throws, so later tests still have it.
        StandInServer.Op save = StandInServer.OPS.remove("SaveSiteVisitChecklistMaster");
        try {
            app.settle().tap("Save");
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
        // Without a reply the form toasts "null" and stays open.
        assertEquals("null", app.toast());
        assertNotNull(app.top(InspectionFormActivity.class));
        // Nothing is stored for visit 7.
        assertEquals(0, StandInServer.store.where("answers", "SiteRecordId", 7).size());
    }

    /**
     * Same layout as the TSIIC test's combo: a Combo question whose ServicePath is set only when
     * it depends on another question.
     */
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
     * One checklistOptions row, offered for the question when its parent's value equals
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
        // The proposal and the three questions get the same ULBCode, and the test then finds them
        // as Spinner#1 to #3.
        StandInServer.store.first("proposals", "ProposalId", proposal).addProperty("ULBCode", ulb);
        int ward = zone + 1, street = zone + 2;
        // Zone, ward and street take the ids zone, zone + 1 and zone + 2, linked through
        // DependentOn and DependentOnMe.
        StandInServer.store.all("checklist").add(combo(zone, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q" + ward, ulb));
        StandInServer.store.all("checklist").add(combo(ward, "Ward", "|Select$|-1##N", "Q" + zone, "Q" + street, ulb));
        StandInServer.store.all("checklist").add(combo(street, "Street", "|Select$|-1##N", "Q" + ward, "", ulb));
        // The street has rows for the parent values -1, 11 and 12, so every ward value yields a
        // list.
        for (JsonObject o : new JsonObject[] {
                option(ward, "1", "Select", "-1"), option(ward, "1", "Ward 1", "11"), option(ward, "1", "Ward 2", "12"),
                option(street, "-1", "Select", "-1"), option(street, "11", "Select", "-1"), option(street, "11", "Main Road", "111"),
                option(street, "12", "Select", "-1"), option(street, "12", "Station Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        AppDriver app = login("uhudaje", "uhuda456").tap("approvalchart").tap("UH/2026/1302");
        // The chain is added after the detail has opened and before the form is loaded. The zone
        // gets id 3391, the ward 3392 and the street 3393.
        chainedCombos(3302, 3391, "UHCHAIN");
        app.tap("Plan Visit").tap("Visit Now").type("edt_remark", "Work started").tap("Submit");
        app.top(InspectionFormActivity.class);
        // The picks go in chain order, because each reloads the next combo for the value chosen.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Station Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        assertEquals("12", StandInServer.store.first("answers", "SiteVisitID", 3392).get("Value").getAsString());
        // Station Road's value, 121, is offered only for ward 12, so the street was reloaded from
        // the ward's new value.
        assertEquals("121", StandInServer.store.first("answers", "SiteVisitID", 3393).get("Value").getAsString());
    }
}
