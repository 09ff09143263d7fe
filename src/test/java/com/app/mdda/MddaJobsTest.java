/*
 * Robolectric tests drive the MDDA build through AppDriver: splash, login, dashboard, proposal
 * lists, detail, visit planning, inspection form, gallery, scrutiny report and network failures.
 * They check screen text, toasts, intent extras and the rows left in StandInServer.store. The
 * helpers log in, open a detail through the list, read stored visits and answers, and seed answers
 * or chained checklist questions straight into the store. StandInServer.OPS and the store are
 * static and shared, so a test that swaps an operation puts the saved one back in a finally block.
 * The test that changes AppConstant.URLlink1 writes the saved value back itself.
 */
package com.app.mdda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.MapShowingActivity;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.server.StandInServer;
import stub.server.Store;

/**
 * The jobs of the MDDA build (AppCode "MDDA"), from its first screen, against the stand-in. The
 * seeded officer mdda1 (PersonId 2900) has the building permissions 2901-2905
 * (stubs/data/mdda.json); MDDA has no occupancy tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MddaJobsTest {

    /**
     * Starts the app for AppCode MDDA and types the officer's user name and password into the two
     * fields, found by view id. It then taps Login and returns the driver, which is on the
     * dashboard, so callers can keep chaining taps.
     */
    private static AppDriver login() {
        return new AppDriver(null).start("MDDA").type("editText", "mdda1").type("editText3", "mdda2026").tap("Login");
    }

    /**
     * Opens the pending list from the dashboard's approvalchart, or the Completed tab when
     * completed is true, then taps the row showing fileNo. The top(...) calls pin the screen each
     * step must be on. A file number that is not in the chosen tab cannot be tapped, so the flag
     * must match the proposal's state (2901, 2902 and 2905 pending; 2903 and 2904 completed).
     */
    private static AppDriver detail(boolean completed, String fileNo) {
        AppDriver app = login().tap("approvalchart");
        app.top(ProposalList.class);
        if (completed) app.tap("Completed");
        app.tap(fileNo).top(ProposalDetailActivity.class);
        return app;
    }

    /**
     * The cast throws if the id is missing from the layout or is not a TextView, which fails the
     * calling test rather than returning a wrong string.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the stored visit row by its ID after the app's calls, so tests see DueDate, VisitedOn
     * and Remarks as the server kept them.
     */
    private static JsonObject visit(int id) {
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    /**
     * Scans the answers whose SiteRecordId is the visit and returns the Value of the first one
     * whose SiteVisitID is the question. In these rows SiteRecordId holds the visit and
     * SiteVisitID holds the question, as answered() writes them. With no match it returns null,
     * which tests use to show that nothing was saved for a visit.
     */
    private static String answer(int visit, int question) {
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", visit)) {
            if (a.get("SiteVisitID").getAsInt() == question) return a.get("Value").getAsString();
        }
        return null;
    }

    /** Answers saved earlier for a visit: question 2 (radio), 3 (stage) and its remark. */
    private static void answered(int visit, int radio, int stage, String remark) {
        // Writes exactly two rows, for questions 2 and 3. Value is stored as a number (the radio
        // choice or the stage), and only question 2 carries the remark; question 3 gets an empty
        // one.
        for (int q = 2; q <= 3; q++) {
            JsonObject a = new JsonObject();
            a.addProperty("SiteVisitID", q);
            a.addProperty("SiteRecordId", visit);
            a.addProperty("Value", q == 2 ? radio : stage);
            a.addProperty("Remarks", q == 2 ? remark : "");
            // The rows go straight into the store's list, so they must be added before the screen
            // that loads them opens, as the site-visit-list test does before tapping Site Visits.
            StandInServer.store.all("answers").add(a);
        }
    }

    /**
     * Walks the view tree depth first and returns the first ImageView that has a click listener,
     * so child order decides which question's icon is found. It returns null when no such view
     * exists, and a caller that clicks the result would then throw.
     */
    private static View clickableImageIn(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickableImageIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void splashOpensTheLoginWhichChecksItsFieldsAndOpensTheDashboard() {
        AppDriver app = new AppDriver(null).start("MDDA");
        app.top(LoginActivity.class);
        // The login screen shows the app code and the version before anything is typed.
        assertTrue(app.screen(), app.screen().contains("MDDA") && app.screen().contains("Version: 1.0.0"));
        // With both fields empty, Login is refused with a toast, and the screen stays on the
        // login.
        app.tap("Login");
        assertEquals("Please Enter Username and Password...", app.toast());
        // A wrong password leaves the login on top and gives its own toast.
        app.type("editText", "mdda1").type("editText3", "wrong").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());

        app.type("editText3", "mdda2026").tap("Login");
        DashBoard dash = app.top(DashBoard.class);
        // 2 approved, 3 in process; the name and designation stand over the tab.
        assertEquals("Total: 5", text(dash, R.id.textView33));
        assertEquals("2", text(dash, R.id.bldper_completed));
        assertEquals("3", text(dash, R.id.bldper_dueforsitevisit));
        String s = app.screen();
        assertTrue(s, s.contains("Deepak Negi\n(Assistant Engineer )") && s.contains("Site visit due for MDDA/BP/2901/2026"));
        // MDDA's dashboard has no occupancy tab, so that word must not appear anywhere on the
        // screen.
        assertFalse(s, s.contains("Occupancy"));
    }

    @Test
    public void proposalListsShowPendingAndCompletedAndTheSearchKeepsTheExactFileNo() {
        AppDriver app = login().tap("approvalchart");
        app.top(ProposalList.class);
        String s = app.screen();
        // The pending tab lists the three in-process permissions of the seeded officer.
        assertTrue(s, s.contains("APPLICATION - Building Permission") && s.contains("[Total:3]"));
        assertTrue(s, s.contains("MDDA/BP/2901/2026") && s.contains("MDDA/BP/2902/2026") && s.contains("MDDA/BP/2905/2026"));
        app.tap("Completed");
        s = app.screen();
        assertTrue(s, s.contains("[Total:2]") && s.contains("MDDA/BP/2903/2026") && s.contains("MDDA/BP/2904/2026"));
        // Switching to Completed replaces the pending rows instead of adding to them, and a
        // non-empty tab shows no empty-list message.
        assertFalse(s, s.contains("MDDA/BP/2901/2026") || s.contains("No Proposal Available"));

        // A lower-case search still narrows the completed list to the one matching file number, so
        // matching ignores case.
        app.type("inputSearch", "mdda/bp/2904/2026");
        assertEquals(1, ((ListView) app.top().findViewById(R.id.list)).getAdapter().getCount());
        app.tapRow("list", 0);
        ProposalDetailActivity d = app.top(ProposalDetailActivity.class);
        // A row opened from the Completed tab passes its ProposalID and SiteVisitFlag 0 to the
        // detail.
        assertEquals(2904, d.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(0, d.getIntent().getIntExtra("SiteVisitFlag", -1));
        assertTrue(app.screen(), app.screen().contains("Neha Rana"));
    }

    @Test
    public void detailShowsTheProposalAndWhatItsVisitAllows() {
        AppDriver app = detail(false, "MDDA/BP/2902/2026");
        ProposalDetailActivity d = app.top(ProposalDetailActivity.class);
        String s = app.screen();
        assertTrue(s, s.contains("Proposal Details - Building Permission") && s.contains("Kavita Bisht") && s.contains("Ward 41"));
        // The open (second) visit: its due and visit dates.
        assertTrue(s, s.contains("12/03/2026") && s.contains("10/03/2026"));
        // The layroad section stays hidden for this proposal.
        assertEquals(View.GONE, d.findViewById(R.id.layroad).getVisibility());
        // Bracketed labels are the detail's buttons: an open visit offers the form, gallery,
        // report and flow, but not planning or the visit list.
        assertTrue(s, s.contains("[Inspection Form]") && s.contains("[Gallery]") && s.contains("[Scrutiny Report]") && s.contains("[Proposal Flow]"));
        assertFalse(s, s.contains("[Plan Visit]") || s.contains("[Site Visits]") || s.contains("[ Permit ]"));

        // Proposal 2905 has no visits, so Plan Visit only gives a toast and opens nothing.
        app.back().tap("MDDA/BP/2905/2026").tap("Plan Visit");
        assertEquals("No site visit plan for this proposal...", app.toast());
    }

    @Test
    public void galleryOfAProposalWithoutVisitsSaysSoInsteadOfCrashing() {
        // Without a visit the gallery has nothing to open; the toast appears, and the detail stays
        // on top.
        AppDriver app = detail(false, "MDDA/BP/2905/2026").tap("Gallery");
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void planVisitRecordsTheVisitAndOpensItsInspectionFormAndPostponeMovesIt() {
        // Plan Visit opens SiteVisitActivity with the file number, the proposal id and the
        // applicant's contact number as extras.
        AppDriver app = detail(false, "MDDA/BP/2901/2026").tap("Plan Visit");
        SiteVisitActivity plan = app.top(SiteVisitActivity.class);
        assertEquals("MDDA/BP/2901/2026", plan.getIntent().getStringExtra("FileNo"));
        assertEquals(2901, plan.getIntent().getIntExtra("Proposalid", 0));
        assertEquals("9412002901", plan.getIntent().getStringExtra("ContactNo"));
        // The postpone panel sends the new date and a remark; the stored DueDate of visit 2911,
        // the planned visit of proposal 2901, becomes the expected instant built with Store.date.
        app.tap("Postpone").type("postedt_sitevisitdate", "20/12/2026").type("postedt_remark", "Owner away").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertEquals(Store.date(1797705000000L), visit(2911).get("DueDate").getAsString());
        // A remark edit after a cancelled postpone keeps the due date.
        app.tap("Postpone").type("postedt_sitevisitdate", "27/12/2026").tap("Cancel");
        app.tap("Edit Remark").type("postedt_remark", "Owner back").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals(Store.date(1797705000000L), visit(2911).get("DueDate").getAsString());
        assertEquals("Owner back", visit(2911).get("Remarks").getAsString());
        // A typed date that doesn't parse is refused, on both panels.
        app.tap("Postpone").type("postedt_sitevisitdate", "27-12-2026").tap("sendPostpond");
        assertEquals("Site visit was not postponed...", app.toast());
        assertEquals(Store.date(1797705000000L), visit(2911).get("DueDate").getAsString());
        app.tap("Cancel");

        // An empty remark is refused before anything is sent.
        app.tap("Visit Now").type("edt_remark", "").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        // A dash-separated date does not parse, so the visit is not planned and the screen stays.
        app.type("edt_sitevisitdate", "16-12-2026").type("edt_remark", "Footings cast").tap("Submit");
        assertEquals("Site Visit Not Planned...", app.toast());
        // With a slash-separated date the visit is planned and the inspection form opens; the
        // store keeps the visit date and the remark.
        app.type("edt_sitevisitdate", "16/12/2026").type("edt_remark", "Footings cast").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());
        app.top(InspectionFormActivity.class);
        assertEquals(Store.date(1797359400000L), visit(2911).get("VisitedOn").getAsString());
        assertEquals("Footings cast", visit(2911).get("Remarks").getAsString());
    }

    @Test
    public void inspectionFormOfAProposalWithTwoVisitsShowsItsQuestionsOnceAndSavesThem() throws Exception {
        // The saved SaveSiteVisitChecklistMaster operation is wrapped so that each request body is
        // kept in posted. The call is then passed to the saved operation, so the store is still
        // updated as usual.
        List<String> posted = new ArrayList<>();
        StandInServer.Op save = StandInServer.OPS.get("SaveSiteVisitChecklistMaster");
        StandInServer.OPS.put("SaveSiteVisitChecklistMaster", c -> {
            posted.add(c.body);
            return save.answer(c);
        });
        // try/finally puts the saved operation back even when an assertion fails, because OPS is
        // static and the other tests rely on it.
        try {
            AppDriver app = detail(false, "MDDA/BP/2902/2026").tap("Inspection Form");
            InspectionFormActivity form = app.top(InspectionFormActivity.class);
            // Six questions, though the proposal has two visits (they were built once per visit).
            assertEquals(6, ((TableLayout) form.findViewById(R.id.linearLayout2)).getChildCount());
            assertEquals("MDDA/BP/2902/2026", text(form, R.id.textBA));
            // Only the radio and the stage are answered while the three typed questions stay
            // empty, so Save is refused.
            app.tap("No").pick("Q. Stage of construction", "Roof").tap("Save");
            assertEquals("Please fill all site visit questions...", app.toast());
            app.type("Q. Number of floors", "3").type("Q. Front setback (m)", "2.5").type("Q. Observations", "Extra balcony").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            // A saved form returns to the proposal's detail, still in pending mode.
            assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
            // The first posted body holds a response array with five answers, while the table has
            // six rows.
            JsonArray answers = JsonParser.parseString(posted.get(0)).getAsJsonObject().getAsJsonArray("response");
            assertEquals(5, answers.size());
            // The open visit (2913, the second of the proposal).
            assertEquals("2", answer(2913, 2));
            assertEquals("3", answer(2913, 3));
            // SiteVisitNo gives the visit's place in the proposal, here the second.
            assertEquals(2, answers.get(0).getAsJsonObject().get("SiteVisitNo").getAsInt());
            // The earlier visit 2912 of the same proposal gets no answers.
            assertNull(answer(2912, 2));

            // Reopening the form shows the saved radio choice, stage and observation.
            app.tap("Inspection Form");
            String s = app.screen();
            assertTrue(s, s.contains("(x) No") && s.contains("<: Roof>") && s.contains("[: Extra balcony]"));
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
    }

    @Test
    public void aComboQuestionWithAPhotoIconIsSavedWithItsValue() {
        // The saved GetSiteVisitMaster is wrapped so that every question with ControlType Combo
        // gets RecordSubType 5 before the form sees it; the finally block restores the operation.
        StandInServer.Op master = StandInServer.OPS.get("GetSiteVisitMaster");
        StandInServer.OPS.put("GetSiteVisitMaster", c -> {
            JsonObject o = (JsonObject) master.answer(c);
            for (JsonElement q : o.getAsJsonArray("response")) {
                if (q.getAsJsonObject().get("ControlType").getAsString().equals("Combo")) q.getAsJsonObject().addProperty("RecordSubType", 5);
            }
            return o;
        });
        try {
            AppDriver app = detail(false, "MDDA/BP/2902/2026").tap("Inspection Form");
            app.tap("No").pick("Q. Stage of construction", "Roof").type("Q. Number of floors", "3")
                    .type("Q. Front setback (m)", "2.5").type("Q. Observations", "Extra balcony").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            // The stage is still stored as "3", the same value the form saves for Roof without the
            // icon.
            assertEquals("3", answer(2913, 3));
        } finally {
            StandInServer.OPS.put("GetSiteVisitMaster", master);
        }
    }

    @Test
    public void aReopenedMultiSelectKeepsTheChosenOptionsAndSavesThem() {
        // The last question is deep-copied, so the saved operation's own question is not changed.
        // The copy becomes a seventh question of type MultiSelectCombo with ParentID 0 and no
        // value. Its options are the texts Gate, Fence and Drain, with the values 1, 2 and 3.
        StandInServer.Op master = StandInServer.OPS.get("GetSiteVisitMaster");
        StandInServer.OPS.put("GetSiteVisitMaster", c -> {
            JsonObject o = (JsonObject) master.answer(c);
            JsonArray questions = o.getAsJsonArray("response");
            JsonObject q = questions.get(questions.size() - 1).getAsJsonObject().deepCopy();
            q.addProperty("MasterCheckListId", 7);
            q.addProperty("ControlType", "MultiSelectCombo");
            q.addProperty("ParentID", 0);
            q.addProperty("OptionValues", "|Gate|Fence|Drain$|1|2|3##N");
            q.addProperty("Question", "Boundary works");
            q.addProperty("Value", "");
            questions.add(q);
            return o;
        });
        try {
            AppDriver app = detail(false, "MDDA/BP/2902/2026").tap("Inspection Form");
            app.tap("No").pick("Q. Stage of construction", "Roof").type("Q. Number of floors", "3")
                    .type("Q. Front setback (m)", "2.5").type("Q. Observations", "Extra balcony");
            // Select opens the choice list, where Gate and Drain are ticked and confirmed. Tapping
            // the field, which now reads "Gate,Drain", reopens the list with both still ticked,
            // and OK keeps them.
            app.tap("Select").tap("Gate").tap("Drain").tap("OK");
            app.tap("Gate,Drain").tap("OK").tap("Save");
            assertEquals("Saved Successfully", app.toast());
            // The saved value joins the chosen options' values, 1 and 3, with a semicolon, while
            // the field showed their texts joined by a comma.
            assertEquals("1;3", answer(2913, 7));
        } finally {
            StandInServer.OPS.put("GetSiteVisitMaster", master);
        }
    }

    @Test
    public void attachmentIconOfAQuestionOpensThePhotoUploadForIt() {
        AppDriver app = detail(false, "MDDA/BP/2902/2026").tap("Inspection Form");
        Activity form = app.top(InspectionFormActivity.class);
        // The first clickable image in the question table belongs to the first question, so the
        // upload opens for that question.
        clickableImageIn(form.findViewById(R.id.linearLayout2)).performClick();
        // settle lets the click's pending work run, so the upload activity is on top before it is
        // read.
        app.settle();
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        // The upload gets the screen it came from, the question text, its RecordSubType, the open
        // visit 2913 and the logged-in officer's PersonID.
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
        assertEquals(2913, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(2900, upload.getIntExtra("PersonID", 0));
    }

    @Test
    public void siteVisitListOpensMddasOwnChecklistOfEachVisit() {
        AppDriver app = detail(true, "MDDA/BP/2903/2026");
        // The answers are seeded after the detail opens but before the visit list, which loads
        // them later.
        answered(2914, 1, 2, "Plinth as per plan");
        answered(2915, 2, 4, "One extra floor built");
        // A completed proposal's detail has no inspection form.
        assertFalse(app.screen(), app.screen().contains("[Inspection Form]"));
        app.tap("Site Visits");
        SiteVisitListActivity list = app.top(SiteVisitListActivity.class);
        String s = app.screen();
        // Visits are listed newest first: row 0 is visit 2915 and row 1 is visit 2914.
        assertTrue(s, s.contains("row 0: 02 Feb | 2026 | Final inspection, as per plan"));
        assertTrue(s, s.contains("row 1: 15 Jan | 2026 | First inspection, plinth level"));
        assertFalse(s, s.contains("Joint inspection"));
        // On a completed proposal the list hides the add button.
        assertEquals(View.GONE, list.findViewById(R.id.newAdd).getVisibility());

        app.tapInRow("listView", 1, "Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        s = app.screen();
        // The checklist is MDDA's own and shows no other body's code.
        assertTrue(s, s.contains("MDDA") && !s.contains("UHUDA"));
        // Visit 2914's seeded answers, radio 1 and stage 2, come back as Yes and Plinth, with the
        // remark.
        assertTrue(s, s.contains("(x) Yes") && s.contains("<: Plinth>") && s.contains("[: Plinth as per plan]"));
        assertEquals(6, ((TableLayout) form.findViewById(R.id.linearLayout2)).getChildCount());
        // The form opened from the list hides its Save button, so past answers are only shown.
        assertEquals(View.GONE, form.findViewById(R.id.button).getVisibility());

        app.back().tapInRow("listView", 0, "Gallery");
        Intent gallery = app.top(UploadedImageListActivity.class).getIntent();
        assertEquals(2915, gallery.getIntExtra("SiteVisitID", 0));
        assertEquals("MDDA/BP/2903/2026", gallery.getStringExtra("Proposalno"));
    }

    @Test
    public void aVisitAddedOnTheListIsStoredAndOpensThePhotoUpload() {
        // As the detail's Site Visits icon opens the list, here for a pending proposal (flag 1).
        AppDriver app = detail(false, "MDDA/BP/2902/2026");
        Intent i = new Intent();
        i.putExtra("FileNo", "MDDA/BP/2902/2026");
        i.putExtra("Proposalid", 2902);
        app.launch(SiteVisitListActivity.class, i);
        assertTrue(app.screen(), app.screen().contains("Second inspection, roof level"));
        app.tap("Add Site Visit").tap("Submit");
        assertEquals("Please enter date", app.toast());
        // A date in today's MM/dd/yyyy form passes the date check, which leaves only the missing
        // remark to be refused.
        app.type("edt_sitevisitdate", new SimpleDateFormat("MM/dd/yyyy").format(new Date())).tap("Submit");
        assertEquals("Please enter remark", app.toast());
        // A date in another format does not parse: nothing is sent, and the app does not crash.
        app.type("edt_sitevisitdate", "16-12-2026").type("edt_remark", "Third inspection").tap("Submit");
        assertEquals("Check List not Created...", app.toast());
        // The refused submit adds no visit row to the store.
        assertNull(StandInServer.store.first("siteVisits", "Remarks", "Third inspection"));
        // The remark typed before is kept, so only the date has to be typed again.
        app.type("edt_sitevisitdate", new SimpleDateFormat("MM/dd/yyyy").format(new Date())).tap("Submit");
        assertEquals("Check List Created...", app.toast());
        JsonObject added = StandInServer.store.first("siteVisits", "Remarks", "Third inspection");
        assertEquals(2902, added.get("ProposalID").getAsInt());
        // TargetID of the new visit is the logged-in officer's PersonId.
        assertEquals(2900, added.get("TargetID").getAsInt());
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        // The upload opens for the visit just stored and for its proposal.
        assertEquals(added.get("ID").getAsInt(), upload.getIntExtra("SiteVisitID", 0));
        assertEquals(2902, upload.getIntExtra("ProposalID", 0));
        SiteVisitListActivity list = app.back().top(SiteVisitListActivity.class);
        // Coming back, the list shows three visits (two seeded, one added) and makes its layout
        // visible.
        assertEquals(3, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.laySiteVisitList).getVisibility());
    }

    @Test
    public void galleryListsTheVisitsPhotosShowsAMapDeletesAndAddsPhotos() {
        // The detail's gallery opens on the open visit 2913.
        AppDriver app = detail(false, "MDDA/BP/2902/2026").tap("Gallery");
        UploadedImageListActivity gallery = app.top(UploadedImageListActivity.class);
        assertEquals(2913, gallery.getIntent().getIntExtra("SiteVisitID", 0));
        // Tapping the photo's direction label shows its file name and coordinates with six
        // decimals.
        app.tap("South");
        assertTrue(app.screen(), app.screen().contains("south.png | Lat: 30.316500 | Long: 78.032200"));
        app.tap("Show on map");
        // The map gets the longitude as a string under the key spelled "Langitute".
        assertEquals("78.032200", app.top(MapShowingActivity.class).getIntent().getStringExtra("Langitute"));
        // Deleting after the confirm removes attachment 2931 from the store.
        app.back().tap("South").tap("Delete photo").tap("Yes");
        assertEquals("File Deleted Successfully", app.toast());
        assertNull(StandInServer.store.first("attachments", "AttachID", 2931));

        app.tap("Attach Photo");
        app.top(ImageUploadActivity.class);
        // photo() supplies the picked image, and the direction is chosen before Upload.
        app.tap("Gallery").photo().pick("spnDirection", "North").tap("Upload");
        assertEquals("Image Uploaded..", app.toast());
        JsonObject added = StandInServer.store.first("attachments", "SiteVisitID", 2913);
        // The new attachment is stored for visit 2913 with RecordSubType 1 and the proposal id.
        assertEquals(1, added.get("RecordSubType").getAsInt());
        assertEquals(2902, added.get("ProposalID").getAsInt());
    }

    @Test
    public void scrutinyReportAndFlowOpenWithTheProposalsFiles() {
        AppDriver app = detail(false, "MDDA/BP/2902/2026").tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        assertTrue(app.screen(), app.screen().contains("MDDA"));
        // The report gets the proposal's two PDF addresses, whose file names carry the proposal
        // id.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-2902.pdf"));
        assertTrue(report.getIntent().getStringExtra("FireReportVal").endsWith("/UploadedFiles/Failed-2902.pdf"));
        app.back().tap("Proposal Flow");
        // The flow screen gets MsgId "29002" and lists the offices the proposal passed through.
        assertEquals("29002", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        assertTrue(app.screen(), app.screen().contains("MDDA Single Window") && app.screen().contains("Secretary MDDA"));
    }

    @Test
    public void withoutAReplyTheListsShowTheErrorAndASearchWithoutNetworkKeepsTheScreen() {
        AppDriver app = detail(true, "MDDA/BP/2903/2026");
        // The service base is saved here and written back once the no-reply checks are done.
        String server = AppConstant.URLlink1;
        // The new base gets no reply, so each load that follows shows the connection message.
        AppConstant.URLlink1 = "http://127.0.0.1:1/AutoDCR.AppService/AppJSONService.svc";
        app.tap("Site Visits");
        app.top(SiteVisitListActivity.class);
        // The error replaces the list, and no text of another body's build appears.
        assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting.")
                && !app.screen().contains("PMC"));
        // Back on the detail, whose back opens a new list: its load gets no reply either.
        app.tap("Ok").back().back().top(ProposalList.class);
        assertTrue(app.screen(), app.screen().contains("Application is taking some time in connecting."));
        AppConstant.URLlink1 = server;

        // With the base restored, the dashboard is reached again before the network is turned off.
        app.tap("Ok").back().top(DashBoard.class);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the list shows the no-connection toast instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.tap("approvalchart").top(ProposalList.class);
        assertEquals("You don't have Internet connection.", app.toast());
        app.type("inputSearch", "MDDA/BP/2902/2026");
        app.top(ProposalList.class);
        // A search without network leaves the list empty instead of closing the screen.
        assertFalse(app.screen(), app.screen().contains("row 0"));
    }

    @Test
    public void clearingTheSearchBringsBackTheCompletedListThatWasShown() {
        AppDriver app = login().tap("approvalchart").tap("Completed");
        // Clearing the search brings back the tab that was shown before it, not the pending list.
        app.type("inputSearch", "MDDA/BP/2903/2026").type("inputSearch", "");
        String s = app.screen();
        assertTrue(s, s.contains("[Total:2]") && s.contains("MDDA/BP/2903/2026") && s.contains("MDDA/BP/2904/2026") && !s.contains("MDDA/BP/2901/2026"));
        app.tapRow("list", 0);
        // A row of the restored completed list still opens the detail with SiteVisitFlag 0.
        assertEquals(0, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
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
        q.addProperty("ULBCode", ulb);
        return q;
    }

    /**
     * Builds one option row: ParentValue is the value the parent question must hold for this text
     * and value to be offered.
     */
    private static JsonObject option(int question, String parent, String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("MasterCheckListId", question);
        o.addProperty("ParentValue", parent);
        o.addProperty("Text", text);
        o.addProperty("Value", value);
        return o;
    }

    /** Zone -> Ward -> Street for a proposal: the ward's options come from the server for the chosen
     *  zone, and the street's for the chosen ward. */
    private static void chainedCombos(int proposal, String ulb) {
        // The proposal gets the same ULBCode as the seeded questions, so they join the form for
        // it.
        StandInServer.store.first("proposals", "ProposalId", proposal).addProperty("ULBCode", ulb);
        // Zone offers Select, North and South with the values -1, 1 and 2; its DependentOnMe names
        // Ward, which depends on Zone as Street depends on Ward.
        StandInServer.store.all("checklist").add(combo(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902", ulb));
        StandInServer.store.all("checklist").add(combo(902, "Ward", "|Select$|-1##N", "Q901", "Q903", ulb));
        StandInServer.store.all("checklist").add(combo(903, "Street", "|Select$|-1##N", "Q902", "", ulb));
        // Only North (1) has wards; every street set, including the one for an unset ward (-1),
        // starts with Select.
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        AppDriver app = detail(false, "MDDA/BP/2902/2026");
        // The questions are seeded after the detail opens but before the form, which loads them.
        chainedCombos(2902, "MDCHAIN");
        app.tap("Inspection Form").top(InspectionFormActivity.class);
        // Choosing North loads Ward 1 and Ward 2. Choosing Ward 2 (12) then loads its own streets,
        // so Cart Road (121) can be picked.
        app.pick("Q. Zone", "North").pick("Q. Ward", "Ward 2").pick("Q. Street", "Cart Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        assertEquals("12", answer(2913, 902));
        assertEquals("121", answer(2913, 903));
    }
}
