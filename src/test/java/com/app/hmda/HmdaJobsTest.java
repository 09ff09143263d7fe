/*
 * Drives the HMDA app through Robolectric from its first screen, one test per user job, and then
 * checks both what the screens show and what StandInServer.store holds afterwards. The static
 * helpers build the shared starting points: login types the credentials, and list and tabList go
 * on from the dashboard into a proposal list. Each AppDriver call returns the driver, so a test is
 * one chain of taps and checks. network switches Robolectric's active connection, so a test can
 * reach the offline paths partway through a flow. serverVersion, visit, answer and choose reach
 * into the server's data or into the inspection form's view tree.
 */
package com.app.hmda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.app.autodcrofficial.ImageUploadActivity_Rest;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.StandInServer;

/**
 * HMDA's jobs as a user does them, from the first screen, against the
 * stand-in server: user hmda1 (PersonId 5400) with the proposals of stubs/data/hmda.json.
 */
@RunWith(RobolectricTestRunner.class)
public class HmdaJobsTest {

    /**
     * Starts a new driver for the HMDA build and checks that LoginActivity is on top before
     * typing, so a wrong first screen fails here rather than at a later tap. The chain returns the
     * driver as it stands after the Login tap, and callers go on from there.
     */
    static AppDriver login() {
        AppDriver app = new AppDriver(null).start("HMDA");
        app.top(LoginActivity.class);
        return app.type("editText", "hmda1").type("editText3", "hmda123").tap("Login");
    }

    /** Logged in, on the Permission (tab 1) or Occupancy (tab 2) list. */
    static AppDriver list(boolean occupancy) {
        // false gives the Permission list, which most tests start from; its pending rows are 5401
        // at row 0 and 5402 at row 1.
        return tabList(login(), occupancy);
    }

    /** From the dashboard, taps the ring chart of tab 1 or tab 2. */
    static AppDriver tabList(AppDriver app, boolean occupancy) {
        // A tap on the tab label alone is not treated as enough. The loop then picks the fragment
        // of the chosen tab by its class and clicks that fragment's approvalchart view, because
        // either tab's fragment carries a view with that id.
        app.top(DashBoard.class);
        app.tap(occupancy ? "Occupancy" : "Building Permission");
        for (androidx.fragment.app.Fragment f : app.top(DashBoard.class).getSupportFragmentManager().getFragments()) {
            if (occupancy ? f instanceof Tab2 : f instanceof Tab1) f.getView().findViewById(R.id.approvalchart).performClick();
        }
        // Called after the direct performClick so that the work the click starts has run before
        // the caller inspects the top screen.
        return app.settle();
    }

    /** Taps the view showing this text inside row n of the list (e.g. a row's "Gallery" link). */
    static AppDriver tapInRow(AppDriver app, int list, int n, String text) {
        // The row view comes from the adapter with a null convertView, so the adapter builds a new
        // view for row n rather than this method reading a child that is already laid out in the
        // ListView.
        android.widget.ListView lv = app.top().findViewById(list);
        View row = lv.getAdapter().getView(n, null, lv);
        // Breadth-first walk over the row's view tree, so when two views match, the shallower one
        // is clicked.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(row);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            // Only a TextView's text is trimmed before the case-insensitive compare; a content
            // description must match exactly apart from case. For example, a TextView showing "
            // Gallery " matches "gallery".
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().trim().equalsIgnoreCase(text)
                    || v.getContentDescription() != null && v.getContentDescription().toString().equalsIgnoreCase(text)) {
                v.performClick();
                return app.settle();
            }
            // Children are queued in their layout order, so among matches at the same depth, the
            // earlier sibling wins.
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        // Reached only after every view in the row has been checked without a match.
        throw new AssertionError("No " + text + " in row " + n);
    }

    /**
     * With true, a connected Wi-Fi NetworkInfo becomes the active network. With false, the active
     * network is set to null. The setting holds for every later screen in the test until it is
     * called again.
     */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The stand-in's current app version (what CheckVersion compares with). */
    static void serverVersion(String version) throws ReflectiveOperationException {
        // Store keeps its JSON in a private field named data, so reflection opens it, and the
        // settings object's version property is overwritten in place for the rest of the test. A
        // renamed field surfaces as a ReflectiveOperationException.
        java.lang.reflect.Field data = stub.server.Store.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(StandInServer.store)).getAsJsonObject("settings").addProperty("version", version);
    }

    /**
     * Returns the siteVisits record whose ID equals id; the tests read its Remarks to see what the
     * app posted to the server.
     */
    static JsonObject visit(int id) {
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    /**
     * Takes one snapshot of the screen and checks each text as a substring, so a text also passes
     * inside a longer one: "Total: 3" would pass on "Total: 30". A failure message carries the
     * whole screen text.
     */
    static void assertShows(AppDriver app, String... texts) {
        String screen = app.screen();
        for (String t : texts) assertTrue("missing \"" + t + "\" in\n" + screen, screen.contains(t));
    }

    /** The row views of the inspection form's question i: [0] its answer part (ln2), [1] its remark field. */
    static ViewGroup answer(AppDriver app, int question) {
        // Walks from the TableLayout linearLayout2 to the TableRow at index question, then to that
        // row's first child, a LinearLayout, and returns that layout's child 1. Callers treat
        // child 0 of the result as the answer control (a Spinner or an EditText) and child 2 as
        // the attachment icon.
        TableLayout main = app.top(InspectionFormActivity.class).findViewById(R.id.linearLayout2);
        TableRow row = (TableRow) main.getChildAt(question);
        return (ViewGroup) ((LinearLayout) row.getChildAt(0)).getChildAt(1);
    }

    /**
     * The spinner's selection is set directly, and the driver then settles, so the effects of the
     * selection, such as a dependent question reloading its options, are in place before the next
     * answer lookup.
     */
    static void choose(AppDriver app, int question, int position) {
        ((Spinner) answer(app, question).getChildAt(0)).setSelection(position);
        app.settle();
    }

    // ---- one test per job --------------------------------------------------------------------

    @Test
    public void versionCheckOpensTheDashboardForTheSavedPersonAndTheLoginAfterLogout() {
        // The first login leaves PersonID 5400 saved, so the second start below, with a new
        // driver, is expected to skip the login screen.
        login().top(DashBoard.class);
        // The app started again (the permission is granted now): the splash checks the version and,
        // with PersonID 5400 saved, loads the counts and opens the dashboard.
        AppDriver app = new AppDriver(null).start("HMDA");
        app.top(DashBoard.class);
        assertShows(app, "Total: 3");
        // After logout, a new start must land on LoginActivity, which shows that the logout
        // cleared the saved person.
        app.menu("action_logout").top(LoginActivity.class);
        new AppDriver(null).start("HMDA").top(LoginActivity.class);
    }

    @Test
    public void loginOpensTheDashboardWithThePersonsCounts() {
        AppDriver app = login();
        DashBoard dash = app.top(DashBoard.class);
        // targetPrefs holds the person. The count lookups below default to -1, so a key the app
        // never wrote fails instead of passing as 0.
        assertEquals(5400, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        // Permission (3/0): 5401, 5402 in process, 5403 approved.
        assertEquals(2, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
        // 1 is the approved file, 5403; together with the 2 in process it makes up the 3 in the
        // tab's total.
        assertEquals(1, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("Approved", -1));
        // Occupancy (3/2): 5404, 5405 in process, 5406 approved.
        assertEquals(3, dash.getSharedPreferences("OCPrefs", Context.MODE_PRIVATE).getInt("TotalPlan", -1));
    }

    @Test
    public void dashboardTabsShowTheCountsAndOpenTheirLists() {
        AppDriver app = login();
        assertShows(app, "Building Permission", "Occupancy", "Total: 3");
        // The list header reads [Total:2] while the tab shows Total: 3, because this list holds
        // only the two in-process files; the approved 5403 appears under the completed view.
        app.tap("approvalchart").top(ProposalList.class);
        assertShows(app, "APPLICATION - Permission", "[Total:2]");
        app.back().top(DashBoard.class);
        // tabList is used for Occupancy so that the click lands on the chart inside Tab2.
        tabList(app, true).top(ProposalList.class);
        assertShows(app, "APPLICATION - Occupancy", "[Total:2]", "HMDA/OC/0054/5404", "HMDA/OC/0054/5405");
    }

    @Test
    public void proposalListsPendingCompletedAndFileNumberSearch() {
        AppDriver app = list(false);
        assertShows(app, "HMDA/BP/0054/5401", "HMDA/BP/0054/5402", "Srinivas Rao");
        // imageButton switches to the completed list: one row, 5403, and the pending 5401 must no
        // longer be on screen.
        app.tap("imageButton");
        assertShows(app, "[Total:1]", "HMDA/BP/0054/5403");
        assertTrue(app.screen(), !app.screen().contains("HMDA/BP/0054/5401"));
        // imageView7 opens the search field. The file number typed in lower case still narrows the
        // list to one row, so the match ignores case.
        app.tap("imageView7").type("inputSearch", "hmda/bp/0054/5402");
        assertEquals(1, ((android.widget.ListView) app.top().findViewById(R.id.list)).getAdapter().getCount());
        app.tapRow("list", 0).top(ProposalDetailActivity.class);
        // An online open passes the proposal id with Mode "Online" and AppMode "ON"; the offline
        // test further down expects Mode "Offline".
        assertEquals(5402, app.top().getIntent().getIntExtra("ProposalID", 0));
        assertEquals("Online", app.top().getIntent().getStringExtra("Mode"));
        assertEquals("ON", app.top().getIntent().getStringExtra("AppMode"));
        assertShows(app, "HMDA/BP/0054/5402", "Lakshmi Prasanna");
    }

    @Test
    public void proposalDetailShowsTheProposalAndItsPlannedVisit() {
        // Row 0 of the pending Permission list is 5401, the proposal whose visit is already
        // planned.
        AppDriver app = list(false).tapRow("list", 0);
        app.top(ProposalDetailActivity.class);
        assertShows(app, "Proposal Details - Permission", "HMDA/BP/0054/5401", "Gachibowli", "Srinivas Rao", "9848000001",
                "Plot 1", "Ward 12", "LP/54/5401", "12/12/2026", "14/12/2026");
        // An occupancy file with a permit file (5404 -> 5401) offers both tabs; Permit shows the permit file.
        app.back().top(ProposalList.class);
        // The second back leaves the list for the dashboard, where tabList can open the Occupancy
        // list.
        app.back();
        tabList(app, true).tapRow("list", 0);
        assertShows(app, "Proposal Details - Occupancy", "HMDA/OC/0054/5404", "OCCUPANCY");
        // 5404's permit file is 5401, so the Permit tab shows 5401's number, and the Occupancy tab
        // switches back to 5404.
        app.tap("btnPermit");
        assertShows(app, "HMDA/BP/0054/5401");
        app.tap("btnOccupancy");
        assertShows(app, "HMDA/OC/0054/5404");
        // Without a permit file it says so.
        app.back().top(ProposalList.class);
        // Row 1 is 5405, which has no permit file.
        app.tapRow("list", 1);
        assertShows(app, "HMDA/OC/0054/5405", "OCCUPANCY (File is non DPMS)");
    }

    @Test
    public void siteVisitIsPostponedAndVisited() {
        // Row 1 is 5402, whose visit, record 5412, is not yet made; planVisit opens the visit
        // screen for it.
        AppDriver app = list(false).tapRow("list", 1).tap("planVisit");
        app.top(SiteVisitActivity.class);
        assertShows(app, "HMDA/BP/0054/5402", "Kondapur", "Visit Now", "Postpone", "20/12/2026");
        // A postpone takes a new date-time and a remark in the postpone dialog's own fields and is
        // sent with sendPostpond.
        app.tap("Postpone").type("postedt_sitevisitdate", "27/12/2026 11:30 AM").type("postedt_remark", "Owner away, moved").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertShows(app, "27/12/2026 11:30 AM");
        // The postpone remark must have reached visit 5412 on the server, not only the screen.
        assertEquals("Owner away, moved", visit(5412).get("Remarks").getAsString());
        // Visit Now uses its own date and remark fields; after Submit the app is expected to
        // return to the proposal detail.
        app.tap("Visit Now").type("edt_sitevisitdate", "15/12/2026 10:15 AM").type("edt_remark", "Visited with the owner").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());
        app.top(ProposalDetailActivity.class);
        assertEquals("Visited with the owner", visit(5412).get("Remarks").getAsString());
        assertShows(app, "15/12/2026");
    }

    @Test
    public void siteVisitOfAVisitedProposalShowsItsDatesEditsItsRemarkAndOpensItsPhotos() {
        // For a pending proposal, imageView13 opens SiteVisitActivity; for a completed one (see
        // visitListOfACompletedProposalAddsAVisit) the same id opens SiteVisitListActivity.
        AppDriver app = list(false).tapRow("list", 0).tap("imageView13");
        app.top(SiteVisitActivity.class);
        assertShows(app, "HMDA/BP/0054/5401", "12/12/2026 10:00 AM", "14/12/2026 11:00 AM", "Visit planned with owner", "Attach Photo", "View Photo");
        // Edit Remark reuses the postpone dialog's postedt_remark field and its sendPostpond
        // button, but the toast and the unchanged visit date show that only the remark was sent.
        app.tap("Edit Remark").type("postedt_remark", "Owner confirmed the plan").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner confirmed the plan", visit(5411).get("Remarks").getAsString());
        assertShows(app, "Owner confirmed the plan", "12/12/2026 10:00 AM");
        // View Photo hands on the visit id, the proposal id and the file number under the keys
        // that the list screen reads.
        app.tap("View Photo").top(UploadedImageListActivity.class);
        assertEquals(5411, app.top().getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(5401, app.top().getIntent().getIntExtra("ProposalID", 0));
        assertEquals("HMDA/BP/0054/5401", app.top().getIntent().getStringExtra("Proposalno"));
    }

    @Test
    public void clearingASearchOfTheCompletedListBringsTheCompletedListBack() {
        // The search runs on the completed list here, so clearing it must restore that list (one
        // row, 5403) and not the pending one.
        AppDriver app = list(false).tap("imageButton").type("inputSearch", "hmda/bp/0054/5403");
        assertShows(app, "HMDA/BP/0054/5403");
        app.type("inputSearch", "");
        assertShows(app, "[Total:1]", "HMDA/BP/0054/5403");
        assertTrue(app.screen(), !app.screen().contains("HMDA/BP/0054/5401"));
    }

    @Test
    public void visitListOfACompletedProposalAddsAVisit() {
        // The completed list's only row is 5403, whose visits are listed in SiteVisitListActivity.
        AppDriver app = list(false).tap("imageButton").tapRow("list", 0).tap("imageView13");
        app.top(SiteVisitListActivity.class);
        assertShows(app, "Foundation checked", "Construction as per plan", "25-11-2026");
        // Submit checks the date before the remark: with both empty, only the date message
        // appears.
        app.tap("newAdd").tap("Submit");
        assertEquals("Please enter date", app.toast());
        // The date typed month first is expected back in the list day first with dashes (see the
        // last check of this test).
        app.type("edt_sitevisitdate", "12/15/2026").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Final check").tap("Submit");
        assertEquals("Check List Created...", app.toast());
        // The new visit is found by its unique remark; TargetID must be 5400, the logged-in
        // person.
        JsonObject added = StandInServer.store.first("siteVisits", "Remarks", "Final check");
        assertEquals(5403, added.get("ProposalID").getAsInt());
        assertEquals(5400, added.get("TargetID").getAsInt());
        // After creating the visit, the app moves to the photo upload screen for the new visit's
        // ID.
        app.top(com.app.autodcrofficial.ImageUploadActivity.class);
        assertEquals(added.get("ID").getAsInt(), app.top().getIntent().getIntExtra("SiteVisitID", 0));
        app.back().top(SiteVisitListActivity.class);
        assertShows(app, "Final check", "15-12-2026");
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
        q.addProperty("ULBCode", "HMCHAIN");
        return q;
    }

    /**
     * One checklistOptions row: an option offered for question when its parent question's chosen
     * value equals parent.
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
        AppDriver app = list(false);
        // The proposal is given the same ULBCode as the three questions built below, HMCHAIN, so
        // that the two match.
        StandInServer.store.first("proposals", "ProposalId", 5401).addProperty("ULBCode", "HMCHAIN");
        // The chain runs 901 to 902 to 903: each question's DependentOnMe names the next one, and
        // each dependent's DependentOn names the one before it.
        StandInServer.store.all("checklist").add(question(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902"));
        StandInServer.store.all("checklist").add(question(902, "Ward", "|Select$|-1##N", "Q901", "Q903"));
        StandInServer.store.all("checklist").add(question(903, "Street", "|Select$|-1##N", "Q902", ""));
        // Ward options exist only under ParentValue "1". Street options exist under "-1", "11" and
        // "12", each list starting with a Select entry.
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
        app.tapRow("list", 0).tap("imageView14");
        app.top(InspectionFormActivity.class);
        app.tap("Ok");
        // Choosing the zone makes the ward question reload its options, and with them Ward 1 and
        // Ward 2.
        choose(app, 0, 1);                                   // Zone: North
        choose(app, 1, 2);                                   // Ward 2
        // Trace: Ward 2 sits at position 2 of Select, Ward 1, Ward 2, and has value 12. The street
        // rows keyed 12 are Select and Cart Road, so the count is 2 and position 1 is Cart Road.
        // Cart Road would only appear through the ward's new value, not its old one.
        Spinner street = (Spinner) answer(app, 2).getChildAt(0);
        assertEquals(2, street.getCount());
        assertEquals("Cart Road", street.getItemAtPosition(1));
    }

    @Test
    public void checklistIsFilledPhotographedAndSaved() {
        AppDriver app = list(false).tapRow("list", 0).tap("imageView14");
        app.top(InspectionFormActivity.class);
        // Ok dismisses the opening prompt; the answer to the following Yes/No prompt differs
        // between tests (Yes here, No offline).
        app.tap("Ok").tap("Yes");
        choose(app, 2, 1);                                   // Nature of approach road: BT Road
        // Three width options arrive for BT Road from the server, loaded by the road choice, as in
        // the zone chain above.
        assertEquals(3, ((Spinner) answer(app, 3).getChildAt(0)).getCount()); // widths for BT Road, from the server
        choose(app, 3, 1);                                   // 9 m to 12 m
        app.tap("Select").tap("High tension line").tap("OK"); // not water bodies: its photo is not needed
        choose(app, 5, 4);                                   // If Water Bodies: NIL: its photo is not needed
        ((EditText) answer(app, 6).getChildAt(0)).setText("3");
        ((EditText) answer(app, 7).getChildAt(0)).setText("Stilt and three floors");
        // The first Save must be refused, because the BT Road answer calls for a photo that has
        // not been attached yet.
        app.tap("Save");
        assertEquals("Please upload photos for: Nature of approach road", app.toast());
        // the attachment icon of the road question opens the upload screen for that question
        answer(app, 2).getChildAt(2).performClick();
        app.settle().top(ImageUploadActivity_Rest.class);
        Intent sent = app.top().getIntent();
        assertEquals("Q. Nature of approach road", sent.getStringExtra("Question"));
        // The upload screen receives the question text with a "Q. " prefix, RecordSubType 11 and
        // visit 5411, which tie the photo to this question and visit.
        assertEquals(11, sent.getIntExtra("RecordSubType", 0));
        assertEquals(5411, sent.getIntExtra("SiteVisitID", 0));
        // After the upload the app is expected to return to the same inspection form, where Save
        // now passes.
        app.tap("btnGallery").photo().tap("btnUpload");
        app.top(InspectionFormActivity.class);
        app.tap("Save");
        assertEquals("Saved Successfully", app.toast());
        JsonObject road = null, floors = null;
        // Saved answers are filed under SiteRecordId 5411, the visit, and are told apart here by
        // their SiteVisitID values, 116 for the road answer and 141 for the floors answer.
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", 5411)) {
            if (a.get("SiteVisitID").getAsInt() == 116) road = a;
            if (a.get("SiteVisitID").getAsInt() == 141) floors = a;
        }
        // The road answer is stored as "1" after position 1 was chosen, and the typed floors text
        // as "3".
        assertEquals("1", road.get("Value").getAsString());
        assertEquals("3", floors.get("Value").getAsString());
        // the saved form returns to the detail, and saved answers come back with the form
        app.top(ProposalDetailActivity.class);
        app.tap("imageView14").tap("Ok");
        assertShows(app, "BT Road", "9 m to 12 m", "High tension line", "Stilt and three floors");
    }

    @Test
    public void scrutinyReportAndProposalFlowOpenWithTheProposalsFiles() {
        // imageView16 passes both report addresses as extras, which end in file names built from
        // the proposal id 5401.
        AppDriver app = list(false).tapRow("list", 0).tap("imageView16");
        app.top(ScrutinyReportActivity.class);
        assertTrue(app.top().getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-5401.pdf"));
        assertTrue(app.top().getIntent().getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-5401.pdf"));
        app.back().top(ProposalDetailActivity.class);
        // imageView17 opens the proposal flow with MsgId "54010" for 5401.
        app.tap("imageView17").top(ProposalFlowActivity.class);
        assertEquals("54010", app.top().getIntent().getStringExtra("MsgId"));
        assertShows(app, "HMDA Single Window", "Planning Officer, HMDA", "9000054002");
    }

    @Test
    public void savedOfflineTheProposalIsWorkedWithoutNetworkAndSynced() {
        // markoffline keeps a local copy of 5401; with the network then off, back leads to the
        // offline list instead of the online one.
        AppDriver app = list(false).tapRow("list", 0).tap("markoffline");
        assertEquals("Offline Data Saved", app.toast());
        network(false);
        app.back().top(ProposalList_OfflineMode.class);
        assertShows(app, "Offline-APPLICATION", "HMDA/BP/0054/5401");
        app.tapRow("list", 0).top(ProposalDetailActivity.class);
        // The offline open passes Mode "Offline", and the detail is filled from the local copy.
        assertEquals("Offline", app.top().getIntent().getStringExtra("Mode"));
        assertShows(app, "HMDA/BP/0054/5401", "Srinivas Rao", "14/12/2026");
        app.tap("imageView14").tap("Ok").top(InspectionFormActivity.class);
        app.tap("No");
        choose(app, 2, 4);                                   // NIL road: no photo needed
        app.tap("Select").tap("Railway line").tap("OK");
        choose(app, 5, 4);
        ((EditText) answer(app, 6).getChildAt(0)).setText("2");
        ((EditText) answer(app, 7).getChildAt(0)).setText("Ground and one floor");
        // The width question is set back to position 0 last; the offline save must still succeed
        // with it.
        choose(app, 3, 0);
        app.tap("Save");
        assertEquals("Offline Data Saved", app.toast());
        // With the network back, sync sends the locally saved answers: floors "2" reaches the
        // store, and the local details rows for 5401 are gone.
        network(true);
        app.back().top(ProposalDetailActivity.class);
        app.tap("sync");
        JsonObject floors = null;
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", 5411)) {
            if (a.get("SiteVisitID").getAsInt() == 141) floors = a;
        }
        assertEquals("2", floors.get("Value").getAsString());
        assertEquals(0, new DatabaseHelper(app.top()).getSpecificDataFromDetails("5401").getCount());
    }

    @Test
    public void releaseDropsTheOfflineCopy() {
        // release_data asks for confirmation first. After Yes, the local rows for 5401 are
        // removed, and the detail offers [Markoffline] again.
        AppDriver app = list(false).tapRow("list", 0).tap("markoffline").tap("release_data");
        assertShows(app, "This will remove unsync data, are you sure?");
        app.tap("Yes");
        assertEquals(0, new DatabaseHelper(app.top()).getSpecificDataFromDetails("5401").getCount());
        assertShows(app, "[Markoffline]");
    }

    @Test
    public void questionPhotoOfflineIsKeptAndSentWithTheSync() {
        AppDriver app = list(false).tapRow("list", 0).tap("markoffline");
        network(false);
        app.back().tapRow("list", 0).tap("imageView14").tap("Ok");
        answer(app, 2).getChildAt(2).performClick();
        // Offline, the same attachment icon opens the offline image list rather than
        // ImageUploadActivity_Rest.
        app.settle().top(ImageListActivity_OfflineMode.class);
        app.tap("Attach Photo").top(ImageUploadActivity_OfflineMode.class);
        app.tap("Gallery").photo().tap("Save");
        assertEquals("Offline Data Saved", app.toast());
        app.top(ImageListActivity_OfflineMode.class);
        // The photo is kept as one local row for proposal 5401 and visit 5411.
        assertEquals(1, new DatabaseHelper(app.top()).getCountofRows("5401", "5411"));
        network(true);
        // Two backs leave the image list and the form, which returns to the detail screen with its
        // sync button.
        app.back().back().top(ProposalDetailActivity.class);
        app.tap("sync");
        // After sync, exactly one attachment exists for visit 5411, with RecordSubType 11, the
        // same as an online upload for this question.
        assertEquals(1, StandInServer.store.where("attachments", "SiteVisitID", 5411).size());
        assertEquals(11, StandInServer.store.first("attachments", "SiteVisitID", 5411).get("RecordSubType").getAsInt());
    }

    @Test
    public void visitRowsOpenTheChecklistAndTheUploadedPhotosOfThatVisit() {
        AppDriver app = list(false).tap("imageButton").tapRow("list", 0).tap("imageView13");
        app.top(SiteVisitListActivity.class);
        // Row 0 of the visit list is visit 5414 and row 1 is visit 5413; each row carries its own
        // Gallery and Checklist links.
        tapInRow(app, R.id.listView, 0, "Gallery");
        app.top(UploadedImageListActivity.class);
        Intent sent = app.top().getIntent();
        assertEquals(5403, sent.getIntExtra("ProposalID", 0));
        assertEquals(5414, sent.getIntExtra("SiteVisitID", 0));
        // the file number the list stored under "Fileno"
        assertEquals("HMDA/BP/0054/5403", sent.getStringExtra("Proposalno"));
        app.back().top(SiteVisitListActivity.class);
        // A checklist opened from a listed visit receives that visit's id as SiteVisitDateid.
        tapInRow(app, R.id.listView, 1, "Checklist").top(InspectionFormActivity.class);
        assertEquals(5413, app.top().getIntent().getIntExtra("SiteVisitDateid", 0));
        app.tap("Ok");
        assertShows(app, "HMDA/BP/0054/5403", "Q. Nature of approach road");
        // In this checklist, the view with id button is GONE.
        assertEquals(View.GONE, app.top().findViewById(R.id.button).getVisibility());
    }

    @Test
    public void homeMenuGoesToTheDashboardOnlineAndTheOfflineListWithoutNetwork() {
        AppDriver app = list(false);
        // Online, action_home leads to the dashboard from both the list and the detail screen.
        app.menu("action_home").top(DashBoard.class);
        app.tap("approvalchart").tapRow("list", 0).menu("action_home").top(DashBoard.class);
        app.tap("approvalchart").tapRow("list", 0);
        // With no network, the same menu item leads to the offline list instead, and back there
        // asks before closing the app.
        network(false);
        app.menu("action_home").top(ProposalList_OfflineMode.class);
        app.back();
        assertShows(app, "Are you sure you want to close application?");
    }

    // ---- rules and error paths ---------------------------------------------------------------

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordAndGoesOfflineWithoutNetwork() {
        AppDriver app = new AppDriver(null).start("HMDA");
        // With only the user name filled in, Login is refused before any server call is checked.
        app.type("editText", "hmda1").tap("Login");
        assertEquals("Please Enter Username and Password...", app.toast());
        app.type("editText3", "wrong").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
        // Without a network, Login goes straight to the offline list even with the wrong password
        // still typed.
        network(false);
        app.tap("Login").top(ProposalList_OfflineMode.class);
        assertShows(app, "Offline-APPLICATION");
    }


    @Test
    public void uploadedPhotosOfAVisitShowTheirPlaceOnTheMapAndAreDeleted() {
        AppDriver app = list(false).tap("imageButton").tapRow("list", 0).tap("imageView13");
        // The Gallery link of row 1 is that visit's uploaded photo list, which shows north.png and
        // its latitude.
        tapInRow(app, R.id.listView, 1, "Gallery").top(UploadedImageListActivity.class);
        assertShows(app, "north.png", "Lat: 17.4485");
        // Show on map passes the coordinates as strings under the keys Latitute and Langitute.
        tapInRow(app, R.id.listViewNorth, 0, "Show on map").top(com.app.autodcrofficial.MapShowingActivity.class);
        assertEquals("17.4485", app.top().getIntent().getStringExtra("Latitute"));
        assertEquals("78.3908", app.top().getIntent().getStringExtra("Langitute"));
        app.back().top(UploadedImageListActivity.class);
        tapInRow(app, R.id.listViewNorth, 0, "Delete photo").tap("Yes");
        assertEquals("File Deleted Successfully", app.toast());
        // store.first returns null once no attachment has AttachID 5421, which shows that the
        // delete reached the server.
        assertEquals(null, StandInServer.store.first("attachments", "AttachID", 5421));
    }

    @Test
    public void siteVisitOfAnOfflineProposalIsKeptLocallyAndSentWithTheSync() {
        // 5402 is marked offline before the visit screen opens; the screen then offers separate
        // offline and online photo buttons.
        AppDriver app = list(false).tapRow("list", 1).tap("markoffline").tap("planVisit");
        app.top(SiteVisitActivity.class);
        assertShows(app, "Offline Photos", "Online Photos");
        app.tap("Visit Now").type("edt_sitevisitdate", "16/12/2026 09:30 AM").type("edt_remark", "Visited without network").tap("Submit");
        assertEquals("Offline Data Saved", app.toast());
        // The server still holds the old remark "To be planned", so the visit was only saved
        // locally.
        assertEquals("To be planned", visit(5412).get("Remarks").getAsString());
        app.back().top(ProposalDetailActivity.class);
        app.tap("sync");
        assertEquals("Site Visit Planned...", app.toast());
        assertEquals("Visited without network", visit(5412).get("Remarks").getAsString());
        // After sync, the server has the new remark, and the local master row for 5402 is gone.
        assertEquals(0, new DatabaseHelper(app.top()).getSpecificDataFromMaster("5402").getCount());
    }

    @Test
    public void siteVisitTheServerRefusesAtSyncStaysSavedOffline() {
        AppDriver app = list(false).tapRow("list", 1).tap("markoffline").tap("planVisit");
        app.tap("Visit Now").type("edt_sitevisitdate", "16/12/2026 09:30 AM").type("edt_remark", "Visited without network").tap("Submit");
        // Removing visit 5412 from the store means the server has no such visit at sync time.
        StandInServer.store.remove("siteVisits", "ID", 5412);
        app.back().top(ProposalDetailActivity.class);
        app.tap("sync");
        assertEquals("Site Visit Not Planned...", app.toast());
        // A refused sync keeps the local master row and leaves the sync button visible, so the
        // user can try again.
        assertEquals(1, new DatabaseHelper(app.top()).getSpecificDataFromMaster("5402").getCount());
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.sync).getVisibility());
    }

    // ---- rules and error paths ---------------------------------------------------------------

    @Test
    public void versionMismatchOffersTheUpdateNoReplyShowsTheErrorAndNoNetworkTheOfflineList() throws Exception {
        AppDriver app = new AppDriver(null).start("HMDA");
        // The server's version is changed after the first start, so only the relaunched splash
        // below sees the mismatch.
        serverVersion("2.0.0");
        app.launch(SplashActivity.class, null);
        assertShows(app, "A New Update is Available");
        app.tap("Update");
        // Update must fire an external intent, so the last intent the driver recorded holds the
        // market address.
        assertEquals("market://details?id=com.example.planapproval", app.external.get(app.external.size() - 1).getData().toString());
        // The server address is swapped for one where no server answers, and restored in finally
        // so that later tests reach StandInServer again.
        String server = System.getProperty("app.server");
        try {
            System.setProperty("app.server", "http://127.0.0.1:9");
            app.launch(SplashActivity.class, null);
            assertShows(app, "Application is taking some time in connecting");
            // Ok dismisses the splash message; LoginActivity is then launched, and its own Ok
            // prompt is dismissed as well. Login against the unreachable server shows the same
            // connecting message and stays on the login screen.
            app.tap("Ok").launch(LoginActivity.class, null).tap("Ok");
            app.type("editText", "hmda1").type("editText3", "hmda123").tap("Login");
            app.top(LoginActivity.class);
            assertShows(app, "Application is taking some time in connecting");
        } finally {
            System.setProperty("app.server", server);
        }
        // With no network at start, the app opens the offline list directly.
        network(false);
        new AppDriver(null).start("HMDA").top(ProposalList_OfflineMode.class);
    }

    @Test
    public void withoutNetworkTheDashboardOpensTheOfflineList() {
        // The network is dropped after login, so the dashboard itself is online, but opening a tab
        // must move to the offline list with the offline toast.
        AppDriver app = login();
        network(false);
        tabList(app, false).top(ProposalList_OfflineMode.class);
        assertEquals("You are now offline mode, application will move to the offline mode.", app.toast());
        assertShows(app, "Offline-APPLICATION");
    }

    @Test
    public void checklistSaveNeedsTheVicinityAnswerAndThePhotosItsAnswersCallFor() {
        AppDriver app = list(false).tapRow("list", 0).tap("imageView14").tap("Ok");
        // Save with nothing answered is refused before any photo check.
        app.tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        // Trace: road NIL needs no photo; Water bodies in the vicinity question needs one;
        // position 1 of the water-bodies question needs one. The toast must name both of the last
        // two and not the road.
        choose(app, 2, 4);                                   // road NIL: its photo is not needed
        app.tap("Select").tap("Water bodies").tap("OK");    // water bodies: the vicinity photo is needed
        choose(app, 5, 1);                                   // a lake within 200 m: its photo is needed
        app.tap("Save");
        String asked = app.toast();
        assertTrue(asked, asked.startsWith("Please upload photos for: ") && asked.contains("Whether the site is affected by/ in the vicinity of")
                && asked.contains("If Water Bodies (200 Mt)") && !asked.contains("Nature of approach road"));
        // A refused save writes no answers for visit 5411.
        assertEquals(0, StandInServer.store.where("answers", "SiteRecordId", 5411).size());
    }

    @Test
    public void searchResultWithoutNetworkOrLocalCopyOpensOnlyTheOfflineList() {
        // 5402 was never marked offline, so without a network its search result cannot open a
        // detail and leads to the offline list.
        AppDriver app = list(false).type("inputSearch", "hmda/bp/0054/5402");
        network(false);
        app.tapRow("list", 0).top(ProposalList_OfflineMode.class);
        assertShows(app, "Offline-APPLICATION");
    }

    @Test
    public void permitTabTappedAgainKeepsThePermitFile() {
        AppDriver app = tabList(login(), true).tapRow("list", 0);
        // A second tap on btnPermit must keep 5401's file shown, and the scrutiny report must then
        // use 5401's files.
        app.tap("btnPermit").tap("btnPermit");
        assertShows(app, "HMDA/BP/0054/5401");
        app.tap("imageView16").top(ScrutinyReportActivity.class);
        assertTrue(app.top().getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-5401.pdf"));
    }

    @Test
    public void occupancyTabWithoutVisitsKeepsNoPermitVisitForTheChecklist() {
        AppDriver app = tabList(login(), true);
        // Removing visit 5415 leaves the occupancy file with no visit; the checklist must then
        // refuse with a toast and stay on the detail screen.
        StandInServer.store.remove("siteVisits", "ID", 5415);   // the occupancy file has no visit
        app.tapRow("list", 0).tap("btnPermit").tap("btnOccupancy").tap("imageView14");
        assertEquals("Please save Site Visit...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void reopenedMultiSelectKeepsTheChoiceShown() {
        AppDriver app = list(false).tapRow("list", 0).tap("imageView14").tap("Ok");
        // Tapping the shown choice reopens the multi-select, and confirming again must keep "High
        // tension line" on screen.
        app.tap("Select").tap("High tension line").tap("OK");
        app.tap("High tension line").tap("OK");
        assertShows(app, "High tension line");
    }

    @Test
    public void offlineChecklistWithSavedAnswersAttachesPhotosOffline() {
        // Answers are saved offline first, so the reopened form has saved answers when its
        // attachment icon is used.
        AppDriver app = list(false).tapRow("list", 0).tap("markoffline");
        network(false);
        app.back().tapRow("list", 0).tap("imageView14").tap("Ok").top(InspectionFormActivity.class);
        app.tap("No");
        choose(app, 2, 4);
        app.tap("Select").tap("Railway line").tap("OK");
        choose(app, 5, 4);
        ((EditText) answer(app, 6).getChildAt(0)).setText("2");
        ((EditText) answer(app, 7).getChildAt(0)).setText("Ground and one floor");
        app.tap("Save");
        assertEquals("Offline Data Saved", app.toast());
        app.back().top(ProposalDetailActivity.class);
        app.tap("imageView14").tap("Ok").top(InspectionFormActivity.class);
        answer(app, 2).getChildAt(2).performClick();
        // Offline, the attachment icon must open the offline image list even for a form with saved
        // answers.
        app.settle().top(ImageListActivity_OfflineMode.class);
    }

    @Test
    public void offlineProposalRefusesARemarkEdit() {
        // For a proposal marked offline, textView53 is clicked directly and must only answer with
        // a toast.
        AppDriver app = list(false).tapRow("list", 0).tap("markoffline").tap("imageView13");
        app.top(SiteVisitActivity.class).findViewById(R.id.textView53).performClick();
        app.settle();
        assertEquals("Edit Remark not available because this proposal is offline.", app.toast());
    }


}
