/*
 * Drives the Punjab build (AppCode "PANJAB") screen by screen through AppDriver, which starts the
 * app, taps and types by label or view id, renders the front screen as text and reports the last
 * toast. Every test reads from and sometimes edits StandInServer.store, which is shared static
 * state: tests that add records do so before opening the screen that loads them. Tests that remove
 * an operation from StandInServer.OPS put it back in a finally block so later tests see the full
 * server. The login and detail helpers fix the usual order: start, choose a ULB on a first run,
 * log in, reach the dashboard, then open a ring, a list tab and a file. shownFields and first walk
 * view trees to fill inspection forms whose inputs have no labels to tap.
 */
package com.app.panjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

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
 * The jobs of the Punjab build (AppCode "PANJAB"), from its first screen, SplashActivity1, against
 * the stand-in server. punjab1 (PersonId 801) has the records of stubs/data/panjab.json.
 */
@RunWith(RobolectricTestRunner.class)
public class PanjabJobsTest {

    /** From the first screen to the dashboard, choosing Bilaspur's ULB on the first run. */
    static AppDriver login(String user, String password) {
        AppDriver app = new AppDriver(null).start("PANJAB");
        // NewLoginActivity comes first only while no ULB is saved; a later start opens
        // LoginActivity directly, as the first test shows. This check lets the helper work on
        // either kind of run.
        if (app.top() instanceof NewLoginActivity) app.pick("spinner3", "Bilaspur").tap("Next").tap("Yes");
        app.type("editText", user).type("editText3", password).tap("Login");
        // The class argument names the screen expected in front. A refused login therefore stops
        // the test here, not at a later tap.
        app.top(DashBoard_new.class);
        return app;
    }

    /**
     * ring is a dashboard ring label such as "Building Permission" or "Occupancy". A null list
     * keeps the pending list that the ring opens, while a label such as "Completed" switches tabs
     * first. fileNo is tapped last to open the detail screen, always as punjab1.
     */
    static AppDriver detail(String ring, String list, String fileNo) {
        AppDriver app = login("punjab1", "punjab801").tap(ring);
        if (list != null) app.tap(list);
        return app.tap(fileNo);
    }

    /**
     * Walks depth-first in child order and collects only EditTexts whose whole ancestor chain is
     * visible, so fields hidden by an answer are skipped. The tests index into the result, so a
     * field's index depends on this order and on which answers are chosen. It fills and returns
     * the list passed in.
     */
    private static List<EditText> shownFields(View v, List<EditText> out) {
        if (v instanceof EditText && v.isShown()) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownFields(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Pre-order search: the root itself is returned if it matches, then each child subtree in
     * turn; null when nothing in the tree has the class.
     */
    private static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        // Throws if the id is missing from the layout (null) or is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theFirstRunAsksForPermissionsAndAUlbAndTheNextStartGoesStraightToLogin() {
        AppDriver app = new AppDriver(null).start("PANJAB");
        NewLoginActivity choose = app.top(NewLoginActivity.class);
        // Each of the three permissions must already be granted by the time the ULB chooser is in
        // front.
        for (String p : new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}) {
            assertEquals(p, PackageManager.PERMISSION_GRANTED, choose.checkSelfPermission(p));
        }
        // In the screen text, spinners appear as "<id: selection>", text fields as "[id: text]",
        // buttons as "[ Label ]" and list rows as "row n: ...". Raipur and its corporation are the
        // defaults shown before any choice.
        assertTrue(app.screen(), app.screen().contains("<spinner3: Raipur>") && app.screen().contains("<spinner4: Raipur Municipal Corporation>"));
        app.pick("spinner3", "Bilaspur").tap("Next");
        assertTrue(app.screen(), app.screen().contains("You have selected Bilaspur>>Bilaspur Municipal Corporation. Would you like to proceed further?"));
        app.tap("Yes").top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("Bilaspur>>Bilaspur Municipal Corporation"));
        // Only confirming with Yes writes ulbCode and port into ULBPref; the Cancel path below
        // leaves them as they were.
        assertEquals("1074", choose.getSharedPreferences("ULBPref", Context.MODE_PRIVATE).getString("ulbCode", ""));
        assertEquals("8081", choose.getSharedPreferences("ULBPref", Context.MODE_PRIVATE).getString("port", ""));

        // Change ULB, then Cancel: nothing is saved.
        app.tap("Change ULB").top(NewLoginActivity.class);
        app.tap("Cancel").top(LoginActivity.class);
        assertEquals("1074", choose.getSharedPreferences("ULBPref", Context.MODE_PRIVATE).getString("ulbCode", ""));

        // The app started again finds the saved ULB and opens the login screen with its addresses.
        AppDriver again = new AppDriver(null).start("PANJAB");
        again.top(LoginActivity.class);
        assertEquals("1074", AppConstant.ULBCode);
        assertEquals(4, AppConstant.ORGID);
        // The service address is built from the system property app.server, which is the server
        // the tests run against.
        assertTrue(AppConstant.URLlink.startsWith(System.getProperty("app.server")));
        assertTrue(again.screen(), again.screen().contains("Bilaspur>>Bilaspur Municipal Corporation"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordThenShowsTheCountsAndNotifications() {
        // Next and Yes without a pick accept the default ULB.
        AppDriver app = new AppDriver(null).start("PANJAB").tap("Next").tap("Yes");
        // With only the user name typed, the empty password is refused and the login screen stays.
        app.type("editText", "punjab1").tap("Login").top(LoginActivity.class);
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText3", "wrong").tap("Login").top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());

        DashBoard_new dash = app.type("editText3", "punjab801").tap("Login").top(DashBoard_new.class);
        // Building Permission (3/0): 1 approved, 2 in process. Occupancy is read from PlinthPrefs,
        // which this package never writes.
        assertEquals("Total: 3", text(dash, R.id.textView33));
        assertEquals("1", text(dash, R.id.bldper_completed));
        assertEquals("2", text(dash, R.id.bldper_dueforsitevisit));
        assertEquals("Total: 0", text(dash, R.id.textView34));
        // A successful login stores the user's PersonID in targetPrefs, which later screens pass
        // on (see the upload intent's PersonID).
        assertEquals(801, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        assertTrue(app.screen(), app.screen().contains("row 0: Site visit due for PB/BP/8001"));
        assertFalse(app.screen(), app.screen().contains("No new notifications"));
    }

    @Test
    public void logoutClearsTheSavedLoginAndBackAsksBeforeClosing() {
        AppDriver app = new AppDriver(null).start("PANJAB").tap("Next").tap("Yes");
        // Remember me is ticked before Login so that the credentials survive the close below.
        app.type("editText", "punjab1").type("editText3", "punjab801").tap("Remember me").tap("Login").top(DashBoard_new.class);
        app.back();
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to close application?"));
        // Confirming the close lands on the login screen here, with the user name filled from the
        // saved login.
        app.tap("Yes").top(LoginActivity.class);
        assertTrue(app.screen(), app.screen().contains("[editText: punjab1]"));

        // No password is typed: the remembered one is used.
        app.tap("Login").top(DashBoard_new.class);
        LoginActivity login = app.menu("action_logout").top(LoginActivity.class);
        assertFalse(login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getBoolean("saveLogin", false));
        // An empty field shows its hint in parentheses, proving the saved user name is gone after
        // logout.
        assertTrue(app.screen(), app.screen().contains("[editText: (User Name)]"));
    }

    @Test
    public void theRingsOpenThePendingAndCompletedListsOfTheirType() {
        AppDriver app = login("punjab1", "punjab801").tap("Building Permission");
        // The screen is read before top is checked, so a failed assertion still prints what was
        // shown.
        String screen = app.screen();
        app.top(ProposalList.class);
        // Of the three Building Permission records, 8001 and 8002 are pending and 8003 is
        // completed, so Total is 2 here and 1 on the Completed tab.
        assertTrue(screen, screen.contains("APPLICATION - Building Permission") && screen.contains("[Total:2]")
                && screen.contains("PB/BP/8001") && screen.contains("PB/BP/8002"));
        screen = app.tap("Completed").screen();
        assertTrue(screen, screen.contains("[Total:1]") && screen.contains("PB/BP/8003"));
        app.menu("action_home").top(DashBoard_new.class);

        screen = app.tap("Occupancy").screen();
        // The Occupancy ring splits its records the same way: 8004 pending, 8005 completed.
        assertTrue(screen, screen.contains("APPLICATION - Occupancy") && screen.contains("PB/OC/8004") && !screen.contains("PB/OC/8005"));
        screen = app.tap("Completed").screen();
        assertTrue(screen, screen.contains("PB/OC/8005") && !screen.contains("PB/OC/8004"));
        app.tap("PB/OC/8005").top(ProposalDetailActivity.class);
        // A proposal opened from a completed list carries SiteVisitFlag 0; pending lists pass 1
        // (see the search test).
        assertEquals(0, app.top().getIntent().getIntExtra("SiteVisitFlag", -1));
        app.back().top(ProposalList.class);
        app.back().top(DashBoard_new.class);
    }

    @Test
    public void aSearchedPendingProposalOpensInPendingMode() {
        AppDriver app = login("punjab1", "punjab801").tap("Building Permission");
        // The query is lower case yet matches, so the search ignores case; only 8002 is left, as
        // row 0.
        String screen = app.type("inputSearch", "pb/bp/8002").screen();
        assertTrue(screen, screen.contains("row 0: Sarabha Nagar | PB/BP/8002") && !screen.contains("row 1:"));
        // Row 0 of the filtered list opens 8002, not 8001, which was row 0 before filtering.
        ProposalDetailActivity detail = app.tapRow("list", 0).top(ProposalDetailActivity.class);
        assertEquals(8002, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        // So its inspection form can be saved.
        app.tap("Inspection").top(InspectionFormActivity.class);
        assertTrue(app.screen(), app.screen().contains("[ Save ]"));

        // A completed one found by search opens in completed mode.
        app = login("punjab1", "punjab801").tap("Building Permission").tap("Completed").type("inputSearch", "PB/BP/8003");
        assertEquals(0, app.tapRow("list", 0).top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void aPartialSearchKeepsTheListAndItsRowsOpenThemselves() {
        AppDriver app = login("punjab1", "punjab801").tap("Building Permission");
        app.type("inputSearch", "pb/bp/8002");
        // Widening the query from "pb/bp/8002" to "pb/bp/800" brings 8001 back. Each keystroke
        // therefore filters the full list, not the previous result.
        String screen = app.type("inputSearch", "pb/bp/800").screen();
        assertTrue(screen, screen.contains("PB/BP/8001") && screen.contains("PB/BP/8002"));
        // With both rows back, row 0 opens 8001 again, so the rows follow the list currently
        // shown.
        assertEquals(8001, app.tapRow("list", 0).top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
    }

    @Test
    public void aClearedSearchBringsBackTheCompletedListThatWasShown() {
        AppDriver app = login("punjab1", "punjab801").tap("Building Permission").tap("Completed");
        app.type("inputSearch", "PB/BP/8003");
        // Clearing the query restores the Completed list that was shown, not the pending list.
        String screen = app.type("inputSearch", "").screen();
        assertTrue(screen, screen.contains("PB/BP/8003") && !screen.contains("PB/BP/8001"));
        // The restored row still opens in completed mode.
        assertEquals(0, app.tapRow("list", 0).top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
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
        // The same code is put on proposal 8002 at the start of the test that uses these
        // questions.
        q.addProperty("ULBCode", "PBCHAIN");
        return q;
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        // Zone -> Ward -> Street: the ward's options come from the server for the chosen zone,
        // and the street's from the server for the chosen ward.
        AppDriver app = detail("Building Permission", null, "PB/BP/8002");
        // The store is edited after the detail screen opens but before Inspection is tapped, so
        // the form loads these records.
        StandInServer.store.first("proposals", "ProposalId", 8002).addProperty("ULBCode", "PBCHAIN");
        StandInServer.store.all("checklist").add(combo(8901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q8902"));
        StandInServer.store.all("checklist").add(combo(8902, "Ward", "|Select$|-1##N", "Q8901", "Q8903"));
        StandInServer.store.all("checklist").add(combo(8903, "Street", "|Select$|-1##N", "Q8902", ""));
        // Each row is {MasterCheckListId, ParentValue, Text, Value}. Ward options exist only under
        // ParentValue "1", so picking North must pass 1. Street has a Select row for -1, the
        // ward's Select value, and its own options under 11 and 12, the ward values.
        for (String[] o : new String[][] {{"8902", "1", "Select", "-1"}, {"8902", "1", "Ward 1", "11"}, {"8902", "1", "Ward 2", "12"},
                {"8903", "-1", "Select", "-1"}, {"8903", "11", "Select", "-1"}, {"8903", "11", "Mall Road", "111"},
                {"8903", "12", "Select", "-1"}, {"8903", "12", "Ferozepur Road", "121"}}) {
            JsonObject option = new JsonObject();
            option.addProperty("MasterCheckListId", Integer.parseInt(o[0]));
            option.addProperty("ParentValue", o[1]);
            option.addProperty("Text", o[2]);
            option.addProperty("Value", o[3]);
            StandInServer.store.all("checklistOptions").add(option);
        }
        app.tap("Inspection").top(InspectionFormActivity.class);
        // Picking Ward 2 (value 12) must reload Street from the rows under 12, which is the only
        // way Ferozepur Road can be offered.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "Ferozepur Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // Answers are found by SiteVisitID holding the question's id. They store the option Value,
        // 12, not the text Ward 2.
        assertEquals("12", StandInServer.store.first("answers", "SiteVisitID", 8902).get("Value").getAsString());
        assertEquals("121", StandInServer.store.first("answers", "SiteVisitID", 8903).get("Value").getAsString());
    }

    @Test
    public void theDetailShowsTheProposalAndWhatItsVisitsAllow() {
        AppDriver app = detail("Building Permission", null, "PB/BP/8001");
        String screen = app.screen();
        app.top(ProposalDetailActivity.class);
        // 8001 has only a planned visit, so only Plan Visit is offered.
        assertTrue(screen, screen.contains("Proposal Details - Building Permission") && screen.contains("PB/BP/8001") && screen.contains("Gurdeep Kaur")
                && screen.contains("House 14, Model Town") && screen.contains("10/12/2026") && screen.contains("[Plan Visit]"));
        assertFalse(screen, screen.contains("[Gallery]") || screen.contains("[Inspection]") || screen.contains("[ Permit ]"));

        // 8002 already has a visit done, so Inspection and Gallery replace Plan Visit.
        screen = app.back().tap("PB/BP/8002").screen();
        assertTrue(screen, screen.contains("02/12/2026") && screen.contains("[Inspection]") && screen.contains("[Gallery]"));
        assertFalse(screen, screen.contains("[Plan Visit]"));

        // Without any visit row the plan and inspection buttons refuse.
        app = login("officer1", "pass123").tap("Building Permission").tap("BP/2026/0101");
        app.tap("Plan Visit").top(ProposalDetailActivity.class);
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.tap("Inspection");
        assertEquals("Please save Site Visit...", app.toast());
    }

    @Test
    public void anOccupancyProposalShowsItsPermitProposalOnThePermitTab() {
        AppDriver app = detail("Occupancy", null, "PB/OC/8004");
        String screen = app.screen();
        // An occupancy proposal shows a Permit tab next to its own details.
        assertTrue(screen, screen.contains("Proposal Details - Occupancy") && screen.contains("PB/OC/8004") && screen.contains("[ Permit ]"));
        screen = app.tap("Permit").screen();
        // The Permit tab shows the linked permit proposal 8003 in place of 8004.
        assertTrue(screen, screen.contains("PB/BP/8003") && screen.contains("02/12/2026") && !screen.contains("PB/OC/8004"));
        assertTrue("the permit's road, hidden by the occupancy view, is shown again", screen.contains("Canal Road"));
        screen = app.tap("Occupancy").screen();
        assertTrue(screen, screen.contains("PB/OC/8004"));
        screen = app.back().tap("Completed").tap("PB/OC/8005").screen();
        // Completed occupancy 8005 has no Permit tab.
        assertFalse(screen, screen.contains("[ Permit ]"));
    }

    @Test
    public void doingAPlannedVisitRecordsItAndOpensPunjabsInspectionForm() {
        AppDriver app = detail("Building Permission", null, "PB/BP/8001").tap("Plan Visit");
        SiteVisitActivity visit = app.top(SiteVisitActivity.class);
        // The visit screen reads the proposal id from the extra "Proposalid", spelled unlike the
        // detail screen's "ProposalID".
        assertEquals(8001, visit.getIntent().getIntExtra("Proposalid", 0));
        String screen = app.screen();
        assertTrue(screen, screen.contains("PB/BP/8001") && screen.contains("Gurdeep Kaur") && screen.contains("Visit planned") && screen.contains("[ Visit Now ]"));

        // Submit without a remark is refused and the visit screen stays.
        app.tap("Visit Now").tap("Submit").top(SiteVisitActivity.class);
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Walls up to lintel").tap("Submit");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        // Submitting with a remark records the visit and moves straight to the inspection form for
        // the same file.
        assertEquals("Site Visit Planned...", app.toast());
        assertEquals("PB/BP/8001", form.getIntent().getStringExtra("FileNo"));
        // The recorded visit is stored as id 8101 with the remark and today's VisitedOn.
        JsonObject v = StandInServer.store.first("siteVisits", "ID", 8101);
        assertEquals("Walls up to lintel", v.get("Remarks").getAsString());
        // Store.millis turns the stored date into epoch millis. Both sides are formatted to
        // dd/MM/yyyy, so only the day is compared and the time of the run does not matter.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                new SimpleDateFormat("dd/MM/yyyy").format(new Date(Store.millis(v.get("VisitedOn").getAsString()))));

        // Back on the visit screen, Cancel and Back return to Punjab's own detail screen.
        app.back().top(SiteVisitActivity.class);
        // Visit Now then Cancel leaves the visit screen without recording another visit.
        app.tap("Visit Now").tap("Cancel");
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(8001, detail.getIntent().getIntExtra("ProposalID", 0));
        // The detail screen reached is the Punjab one, marked by its "PUNJAB Officials" heading,
        // and it now offers Inspection.
        assertTrue(app.screen(), app.screen().contains("PUNJAB Officials") && app.screen().contains("[Inspection]"));
    }

    @Test
    public void aPlannedVisitCanBePostponedAndItsRemarkEdited() {
        AppDriver app = detail("Building Permission", null, "PB/BP/8001").tap("Plan Visit").tap("Postpone");
        // The postpone dialog opens filled with the visit's current due date.
        assertTrue(app.screen(), app.screen().contains("Postpone Site Visit") && app.screen().contains("[postedt_sitevisitdate: 10/12/2026]"));
        app.type("postedt_sitevisitdate", "24/12/2026").type("postedt_remark", "Owner away till Christmas").tap("Save");
        assertEquals("Site visit postponed succesfully...", app.toast());
        String screen = app.screen();
        assertTrue(screen, screen.contains("24/12/2026") && screen.contains("Owner away till Christmas") && screen.contains("[ Visit Now ]"));
        JsonObject v = StandInServer.store.first("siteVisits", "ID", 8101);
        // The new due date is written to visit 8101 on the server, not only shown.
        assertEquals("24/12/2026", new SimpleDateFormat("dd/MM/yyyy").format(new Date(Store.millis(v.get("DueDate").getAsString()))));

        // A date typed into a cancelled postpone is not sent with the remark edit.
        app.tap("Postpone").type("postedt_sitevisitdate", "31/12/2026").tap("sendPostpondCancel");
        app.tap("Edit Remark");
        assertTrue(app.screen(), app.screen().contains("Site Visit Remark"));
        app.type("postedt_remark", "Owner back on 24th").tap("Save");
        assertEquals("Remark updated succesfully...", app.toast());
        // After the remark edit both the new remark and the earlier postponed date show.
        assertTrue(app.screen(), app.screen().contains("Owner back on 24th") && app.screen().contains("24/12/2026"));
        v = StandInServer.store.first("siteVisits", "ID", 8101);
        assertEquals("Owner back on 24th", v.get("Remarks").getAsString());
        assertEquals("24/12/2026", new SimpleDateFormat("dd/MM/yyyy").format(new Date(Store.millis(v.get("DueDate").getAsString()))));
        app.back();
        // Back from the visit screen returns to the same proposal's detail.
        assertEquals(8001, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
    }

    @Test
    public void aVisitedVisitsPhotoButtonsOpenTheUploadAndThePhotoList() {
        AppDriver app = login("punjab1", "punjab801");
        // The visit screen as the detail screen opens it, for a visit already made.
        Intent i = new Intent();
        i.putExtra("FileNo", "PB/BP/8002");
        i.putExtra("Proposalid", 8002);
        i.putExtra("Location", "Sarabha Nagar");
        i.putExtra("OwnerName", "Amrik Sandhu");
        i.putExtra("ContactNo", "9815000002");
        String screen = app.launch(SiteVisitActivity.class, i).screen();
        // For a visit already made, the photo buttons replace Visit Now.
        assertTrue(screen, screen.contains("02/12/2026") && screen.contains("[ Add Photo ]") && screen.contains("[ View Photos ]"));
        assertFalse(screen, screen.contains("[ Visit Now ]"));

        Intent upload = app.tap("Add Photo").top(ImageUploadActivity.class).getIntent();
        // Opened from the visit screen the upload runs in "Direct" flow with RecordSubType 0,
        // unlike the "InspectionForm" flow used by a question's icon.
        assertEquals("Direct", upload.getStringExtra("ScreenFlow"));
        assertEquals(8102, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(8002, upload.getIntExtra("ProposalID", 0));
        // PersonID 801 is the one saved at login.
        assertEquals(801, upload.getIntExtra("PersonID", 0));
        assertEquals(0, upload.getIntExtra("RecordSubType", -1));
        app.back().top(SiteVisitActivity.class);

        Intent photos = app.tap("View Photos").top(UploadedImageListActivity.class).getIntent();
        assertEquals(8102, photos.getIntExtra("SiteVisitID", 0));
        // The photo list gets the visit date with dashes (dd-MM-yyyy), not the slashes shown on
        // screen.
        assertEquals("02-12-2026", photos.getStringExtra("SiteVisitDate"));
        assertEquals("Shops under construction", photos.getStringExtra("Remark"));
        assertEquals("PB/BP/8002", photos.getStringExtra("Proposalno"));
    }

    @Test
    public void photoButtonsTappedWithoutAConnectionDoNotCrash() {
        AppDriver app = login("punjab1", "punjab801");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The test passes if both taps return without
        // an exception and the visit screen stays in front.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent i = new Intent();
        i.putExtra("FileNo", "PB/BP/8002");
        i.putExtra("Proposalid", 8002);
        app.launch(SiteVisitActivity.class, i).tap("Add Photo").tap("View Photos");
        app.top(SiteVisitActivity.class);
    }

    @Test
    public void theVisitListOpensPunjabsChecklistOnceAndItsPhotos() {
        AppDriver app = detail("Building Permission", "Completed", "PB/BP/8003").tap("Site Visits");
        String screen = app.screen();
        app.top(SiteVisitListActivity.class);
        // Visits are listed newest first: row 0 is the later visit, row 1 the earlier one.
        assertTrue(screen, screen.contains("row 0: 02 Dec | 2026 | Built as per plan") && screen.contains("row 1: 17 Nov | 2026 | Plinth checked"));

        screen = app.tap("Checklist").screen();
        app.top(InspectionFormActivity.class);
        assertTrue(screen, screen.contains("PUNJAB Officials"));
        // Counts occurrences of the question. With limit -1, trailing empty parts are kept, so
        // "aXa" and "aX" both split on "X" into 2 parts, giving 1; without it "aX" would give
        // ["a"] and 0. Exactly one means the checklist was not loaded twice.
        assertEquals(screen, 1, screen.split("Q. Stage of construction", -1).length - 1);
        // Opened from the visit list the checklist is read-only, so there is no Save.
        assertFalse(screen, screen.contains("[ Save ]"));
        app.back().top(SiteVisitListActivity.class);

        // Gallery in row 1 opens the photos of the earlier visit, 8103, not of row 0.
        Intent photos = app.tapInRow("listView", 1, "Gallery").top(UploadedImageListActivity.class).getIntent();
        assertEquals(8003, photos.getIntExtra("ProposalID", 0));
        assertEquals(8103, photos.getIntExtra("SiteVisitID", 0));
        assertEquals("17-11-2026", photos.getStringExtra("SiteVisitDate"));
        assertEquals("PB/BP/8003", photos.getStringExtra("Proposalno"));
    }

    @Test
    public void theInspectionFormRefusesBlankAnswersAndSavesAFilledForm() {
        AppDriver app = detail("Building Permission", null, "PB/BP/8002").tap("Inspection");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        app.tap("Save").top(InspectionFormActivity.class);
        assertEquals("Please fill all site visit questions...", app.toast());
        // A refused save must not send any answer for visit record 8102.
        assertTrue(StandInServer.store.where("answers", "SiteRecordId", 8102).isEmpty());

        View table = form.findViewById(R.id.linearLayout2);
        // Answering No reveals the fields that only a No answer shows. Spinner index 3 is the
        // choice later shown as Roof.
        app.tap("No");
        first(table, Spinner.class).setSelection(3);
        // settle lets the app handle changes made directly on views, outside the driver's taps.
        app.settle();
        // Collected after the answers above, so the list holds exactly the fields now visible. The
        // eight typed values fill them in order, and the empty strings leave some blank.
        List<EditText> fields = shownFields(table, new ArrayList<>());
        String[] typed = {"Extra shop built", "", "2", "", "3.0", "", "Front shop added", ""};
        for (int i = 0; i < typed.length; i++) fields.get(i).setText(typed[i]);
        // A saved form returns to the proposal's detail, still in pending mode.
        assertEquals(1, app.tap("Save").top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        assertEquals("Saved Successfully", app.toast());
        assertEquals(5, StandInServer.store.where("answers", "SiteRecordId", 8102).size());

        String screen = app.tap("Inspection").screen();
        // Reopening shows the saved answers: the chosen radio as "(x) No", the spinner's text and
        // a typed field.
        assertTrue(screen, screen.contains("(x) No") && screen.contains("<: Roof>") && screen.contains("[: Front shop added]"));

        // The question's attachment icon opens the upload for that question.
        first(app.top().findViewById(R.id.linearLayout2), ImageView.class).performClick();
        // performClick bypasses the driver, so settle is needed before the new screen is in front.
        Intent upload = app.settle().top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        assertEquals(8102, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(8002, upload.getIntExtra("ProposalID", 0));
        assertEquals("Q. Is the construction as per the approved plan?", upload.getStringExtra("Question"));
        assertEquals(6, upload.getIntExtra("RecordSubType", 0));
    }

    @Test
    public void aMultiSelectReopenedKeepsTheChosenOptionsAndSavesThem() {
        AppDriver app = detail("Occupancy", null, "PB/OC/8004").tap("Plan Visit").tap("Visit Now");
        app.type("edt_remark", "Services check").tap("Submit").top(InspectionFormActivity.class);
        // The chosen options are shown together as the multi-select's label, which is what the
        // second tap uses to reopen it.
        app.tap("Select").tap("Water").tap("Power").tap("OK");
        // Reopening and confirming with OK must keep both choices.
        app.tap("Water,Power").tap("OK").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // The answer is stored as this value string, not as the shown labels.
        assertEquals("1;3", StandInServer.store.first("answers", "SiteRecordId", 8105).get("Value").getAsString());
    }

    @Test
    public void aFailedSaveReplyIsToldWithoutClosingTheForm() {
        AppDriver app = detail("Building Permission", null, "PB/BP/8002").tap("Inspection");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        View table = form.findViewById(R.id.linearLayout2);
        app.tap("Yes");
        // Only the answers this test needs are filled: Yes, spinner index 1 and the fields at
        // indexes 2, 4 and 6 of shownFields' order.
        first(table, Spinner.class).setSelection(1);
        app.settle();
        List<EditText> fields = shownFields(table, new ArrayList<>());
        fields.get(2).setText("1");
        fields.get(4).setText("2");
        fields.get(6).setText("ok");
        // Removing the save operation leaves the server with no handler for it. The form must stay
        // open and show a toast, here the text "null".
        StandInServer.Op save = StandInServer.OPS.remove("SaveSiteVisitChecklistMaster");
        try {
            app.tap("Save").top(InspectionFormActivity.class);
            assertEquals("null", app.toast());
        } finally {
            // OPS is static and shared by every test, so the operation is restored even when an
            // assertion fails.
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
    }

    @Test
    public void theGalleryReportAndFlowButtonsOpenTheSharedScreensWithTheProposalsFacts() {
        AppDriver app = detail("Building Permission", null, "PB/BP/8002");
        // Gallery opens the photos of 8002's visit, 8102, with the same extras the visit screen
        // sends.
        Intent photos = app.tap("Gallery").top(UploadedImageListActivity.class).getIntent();
        assertEquals(8002, photos.getIntExtra("ProposalID", 0));
        assertEquals(8102, photos.getIntExtra("SiteVisitID", 0));
        assertEquals("02-12-2026", photos.getStringExtra("SiteVisitDate"));
        assertEquals("Shops under construction", photos.getStringExtra("Remark"));
        assertEquals("PB/BP/8002", photos.getStringExtra("Proposalno"));
        assertTrue(app.screen(), app.screen().contains("Shops under construction"));
        app.back().top(ProposalDetailActivity.class);

        Intent report = app.tap("Report").top(ScrutinyReportActivity.class).getIntent();
        // Both report links end in file names built from the proposal id.
        assertTrue(report.getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-8002.pdf"));
        assertTrue(report.getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-8002.pdf"));
        app.back().top(ProposalDetailActivity.class);

        app.tap("Proposal Flow").top(ProposalFlowActivity.class);
        // The flow screen receives MsgId as a string extra.
        assertEquals("8502", app.top().getIntent().getStringExtra("MsgId"));
    }

    @Test
    public void aFailedListReplyShowsTheConnectionMessage() {
        AppDriver app = detail("Building Permission", "Completed", "PB/BP/8003");
        // With the visit list operation removed, the list screen must show the connection message,
        // not list data.
        StandInServer.Op visits = StandInServer.OPS.remove("GetSiteVisitsList");
        try {
            String screen = app.tap("Site Visits").screen();
            app.top(SiteVisitListActivity.class);
            assertTrue(screen, screen.contains("Application is taking some time in connecting."));
            assertFalse(screen, screen.contains("PMC"));
        } finally {
            // Put back in finally for the same reason as the failed save test.
            StandInServer.OPS.put("GetSiteVisitsList", visits);
        }
        // The app still has a screen in front after the failed reply.
        assertNotNull(app.top());
    }
}
