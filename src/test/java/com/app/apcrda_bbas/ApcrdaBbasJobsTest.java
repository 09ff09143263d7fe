/*
 * Drives the APCRDA-BBAS build through its screens with AppDriver, one test per job user bbas1
 * does and then tests of rules and error paths, checking both the screen text and what lands in
 * StandInServer.store. Static helpers log in, open a dashboard tab's list, switch Robolectric's
 * network shadow, write the server's settings, and reach into list rows and inspection-form rows.
 * Most tests begin with login() or list(), each of which starts a new AppDriver. Tests that need a
 * different server state edit the store's records in place before the screen that reads them
 * opens.
 */
package com.app.apcrda_bbas;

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

import com.app.autodcrofficial.ImageUploadActivity;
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
 * APCRDA-BBAS's jobs as a user does them, from the first screen, against the stand-in server:
 * user bbas1 (PersonId 11680) with the proposals of stubs/data/apcrda_bbas.json. Without a network
 * the app works on HMDA's offline screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ApcrdaBbasJobsTest {

    /**
     * Starts the APCRDA-BBAS build, expects the login screen on top and signs in as bbas1 with the
     * password typed into the second field.
     */
    static AppDriver login() {
        AppDriver app = new AppDriver(null).start("APCRDA-BBAS");
        app.top(LoginActivity.class);
        return app.type("editText", "bbas1").type("editText3", "bbas123").tap("Login");
    }

    /**
     * Logs in afresh each time, so a test built on it always starts from a new launch; false opens
     * the building-permission list and true the occupancy list.
     */
    static AppDriver list(boolean occupancy) {
        return tabList(login(), occupancy);
    }

    /** From the dashboard, taps the ring chart of tab 1 or tab 2. */
    static AppDriver tabList(AppDriver app, boolean occupancy) {
        // The dashboard must be on top before its tab is chosen by title.
        app.top(DashBoard.class);
        app.tap(occupancy ? "Occupancy" : "Building Permission");
        // Both tab fragments can be attached at once, each with its own approvalchart view, so the
        // click goes to the chart inside the fragment of the wanted class: Tab2 for occupancy,
        // Tab1 otherwise.
        for (androidx.fragment.app.Fragment f : app.top(DashBoard.class).getSupportFragmentManager().getFragments()) {
            if (occupancy ? f instanceof Tab2 : f instanceof Tab1) f.getView().findViewById(R.id.approvalchart).performClick();
        }
        return app.settle();
    }

    /**
     * When on, the shadowed ConnectivityManager reports a connected Wi-Fi network; when off, it
     * reports no active network at all (null). The app reads this on later screens in the same
     * test.
     */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The stand-in's current app version (what CheckVersion compares with). */
    static void serverVersion(String version) throws ReflectiveOperationException {
        // Store keeps its JSON in a private field named data, so reflection opens it; the new
        // version is written under settings.version.
        java.lang.reflect.Field data = stub.server.Store.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(StandInServer.store)).getAsJsonObject("settings").addProperty("version", version);
    }

    /**
     * First siteVisits record whose ID equals id. Tests read fields from it to check what the app
     * wrote, and some add a field to it before a screen loads the visit.
     */
    static JsonObject visit(int id) {
        return StandInServer.store.first("siteVisits", "ID", id);
    }

    /**
     * Takes one snapshot of the screen text and checks each expected piece as a substring,
     * printing the whole snapshot when a piece is missing.
     */
    static void assertShows(AppDriver app, String... texts) {
        String screen = app.screen();
        for (String t : texts) assertTrue("missing \"" + t + "\" in\n" + screen, screen.contains(t));
    }

    /** Taps the view showing this text inside row n of the list (e.g. a row's "Gallery" link). */
    static AppDriver tapInRow(AppDriver app, int list, int n, String text) {
        // Asks the adapter for row n with no view to reuse, so the search works on the adapter's
        // own row and not on rows laid out on screen, and then walks that row's view tree breadth
        // first.
        android.widget.ListView lv = app.top().findViewById(list);
        View row = lv.getAdapter().getView(n, null, lv);
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(row);
        while (!todo.isEmpty()) {
            View v = todo.poll();
            // A view matches by its trimmed text or by its content description, both compared
            // ignoring case; the first match in breadth-first order gets the click.
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().trim().equalsIgnoreCase(text)
                    || v.getContentDescription() != null && v.getContentDescription().toString().equalsIgnoreCase(text)) {
                v.performClick();
                return app.settle();
            }
            // Only a ViewGroup has children to queue; any other view is only tested.
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        // When no view in the row matches, the test fails with the text and the row index.
        throw new AssertionError("No " + text + " in row " + n);
    }

    /** The answer part of the inspection form's question row i. */
    static ViewGroup answer(AppDriver app, int question) {
        // Each question is a TableRow of linearLayout2 holding a LinearLayout whose second child
        // is the answer part. That part holds the control and, for some questions, an attach icon.
        // question is the row index within that table.
        TableLayout main = app.top(InspectionFormActivity.class).findViewById(R.id.linearLayout2);
        TableRow row = (TableRow) main.getChildAt(question);
        return (ViewGroup) ((LinearLayout) row.getChildAt(0)).getChildAt(1);
    }

    /**
     * Sets the spinner at the head of the question's answer part to entry position. Then it
     * settles, so a combo that depends on this one can reload before the next step.
     */
    static void choose(AppDriver app, int question, int position) {
        ((Spinner) answer(app, question).getChildAt(0)).setSelection(position);
        app.settle();
    }

    // ---- one test per job --------------------------------------------------------------------

    @Test
    public void launchOpensTheLoginAndWithoutNetworkHmdasOfflineList() {
        // On the first launch the splash must end on the login screen.
        new AppDriver(null).start("APCRDA-BBAS").top(LoginActivity.class);
        // started again (permissions granted): the splash waits, then opens the login
        new AppDriver(null).start("APCRDA-BBAS").top(LoginActivity.class);
        // With no active network the launch lands on the hmda package's offline proposal list
        // instead of the login.
        network(false);
        AppDriver app = new AppDriver(null).start("APCRDA-BBAS");
        app.top(com.app.hmda.ProposalList_OfflineMode.class);
        assertShows(app, "Offline-APPLICATION");
    }

    @Test
    public void loginOpensTheDashboardWithThePersonsCounts() {
        AppDriver app = login();
        DashBoard dash = app.top(DashBoard.class);
        // PersonID is read with a default of 0, so a missing value fails the check instead of
        // passing.
        assertEquals(11680, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        // Building permission (2/3): 11681, 11682 in process, 11683 approved; occupancy (2/11): 11684, 11685.
        assertEquals(2, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
        assertEquals(1, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("Approved", -1));
        assertEquals(2, dash.getSharedPreferences("OCPrefs", Context.MODE_PRIVATE).getInt("TotalPlan", -1));
        // The dashboard text shows the building-permission total and the due-visit notice for
        // 11681.
        assertShows(app, "Total: 3", "Site visit due for BBAS/BP/1168/11681");
    }

    @Test
    public void dashboardTabsOpenTheirLists() {
        AppDriver app = login();
        // The building-permission list holds the two in-process files, 11681 and 11682.
        tabList(app, false).top(ProposalList.class);
        assertShows(app, "APPLICATION - Building Permission", "[Total:2]", "BBAS/BP/1168/11681", "BBAS/BP/1168/11682");
        // Back returns to the dashboard, and the occupancy tab's list is opened the same way.
        app.back().top(DashBoard.class);
        tabList(app, true).top(ProposalList.class);
        // The occupancy list counts one file, 11684, though OCPrefs held a total of 2 after login.
        assertShows(app, "APPLICATION - Occupancy", "[Total:1]", "BBAS/OC/1168/11684");
    }

    @Test
    public void proposalListsPendingCompletedAndFileNumberSearch() {
        AppDriver app = list(false);
        // imageButton loads the completed list: the approved 11683 shows and the in-process 11681
        // does not.
        app.tap("imageButton");
        assertShows(app, "BBAS/BP/1168/11683", "Ravi Teja");
        assertTrue(app.screen(), !app.screen().contains("BBAS/BP/1168/11681"));
        // imageView7 reloads the pending list, and a search by file number leaves one row there.
        app.tap("imageView7").type("inputSearch", "BBAS/BP/1168/11682");
        assertEquals(1, ((android.widget.ListView) app.top().findViewById(R.id.list)).getAdapter().getCount());
        // Tapping the hit opens its detail, with ProposalID carried in the intent.
        app.tapRow("list", 0).top(ProposalDetailActivity.class);
        assertEquals(11682, app.top().getIntent().getIntExtra("ProposalID", 0));
        assertShows(app, "BBAS/BP/1168/11682", "Suresh Babu");
    }

    @Test
    public void proposalDetailShowsTheProposalItsVisitAndTheIconsForItsState() {
        // Row 1 is 11682. Its detail offers the checklist and gallery icons (Image View 14 and 15)
        // and no Plan Visit, while row 0, 11681, offers Plan Visit with its due time.
        AppDriver app = list(false).tapRow("list", 1);
        assertShows(app, "Proposal Details - Building Permission", "BBAS/BP/1168/11682", "Mandadam", "Suresh Babu", "9440000002",
                "LP/1168/11682", "12/12/2026 10:00 AM", "13/12/2026 11:30 AM", "[Image View 14]", "[Image View 15]");
        assertTrue(app.screen(), !app.screen().contains("[Plan Visit]"));
        app.back().top(ProposalList.class);
        app.tapRow("list", 0);
        assertShows(app, "BBAS/BP/1168/11681", "[Plan Visit]", "21/12/2026 10:00 AM");
        // a completed proposal with two visits offers the visit list instead
        app.back().tap("imageButton").tapRow("list", 0);
        assertShows(app, "BBAS/BP/1168/11683", "[Image View 13]", "03/11/2026 11:00 AM");
        assertTrue(app.screen(), !app.screen().contains("[Image View 14]"));
        // an occupancy file with its permit file: the Permit tab shows the permit file
        app.back().back().top(DashBoard.class);
        // Row 0 of the occupancy list is 11684, whose permit file is 11682.
        tabList(app, true).tapRow("list", 0);
        assertShows(app, "Proposal Details - Occupancy", "BBAS/OC/1168/11684");
        app.tap("btnPermit");
        assertShows(app, "BBAS/BP/1168/11682");
    }

    @Test
    public void siteVisitIsPostponedAndVisitedNow() {
        // Row 0 is 11681 with a planned visit, 11691; planVisit opens that visit's screen.
        AppDriver app = list(false).tapRow("list", 0).tap("planVisit");
        app.top(SiteVisitActivity.class);
        assertShows(app, "BBAS/BP/1168/11681", "Thullur", "21/12/2026 10:00 AM", "Visit Now", "Postpone");
        // Send stores the postpone: visit 11691 in the store takes the remark, and the screen
        // shows the new date.
        app.tap("Postpone").type("postedt_sitevisitdate", "28/12/2026 10:30 AM").type("postedt_remark", "Owner out of station").tap("Send");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertEquals("Owner out of station", visit(11691).get("Remarks").getAsString());
        assertShows(app, "28/12/2026 10:30 AM");
        // Edit Remark keeps the due date, even after a postpone to another date was cancelled;
        // the new remark shows when the screen is opened again.
        String due = visit(11691).get("DueDate").getAsString();
        app.tap("Postpone").type("postedt_sitevisitdate", "31/12/2026 09:00 AM").tap("sendPostpondCancel");
        app.tap("Edit Remark").type("postedt_remark", "Owner back on the 28th").tap("Send");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back on the 28th", visit(11691).get("Remarks").getAsString());
        assertEquals(due, visit(11691).get("DueDate").getAsString());
        app.back().tap("planVisit");
        assertShows(app, "Owner back on the 28th", "28/12/2026 10:30 AM");
        // Visit Now records the visit with a full date and time. The app then returns to the
        // proposal detail, which shows the visit day.
        app.tap("Visit Now").type("edt_sitevisitdate", "15/12/2026 10:15 AM").type("edt_remark", "Inspected the site").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());
        app.top(ProposalDetailActivity.class);
        assertEquals("Inspected the site", visit(11691).get("Remarks").getAsString());
        assertShows(app, "15/12/2026");
    }

    @Test
    public void siteVisitOfAVisitDoneMeanwhileEditsItsRemarkAndOpensItsPhotos() {
        AppDriver app = list(false).tapRow("list", 0);
        // the visit is recorded from the web while the detail is open
        visit(11691).addProperty("VisitedOn", "/Date(1797055200000+0530)/");
        // The visit screen opens after VisitedOn was added, and shows Edit Remark and View Photo
        // with the remark as stored.
        app.tap("planVisit").top(SiteVisitActivity.class);
        assertShows(app, "Edit Remark", "View Photo", "Visit to be planned");
        app.tap("Edit Remark").type("postedt_remark", "Owner present").tap("Send");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner present", visit(11691).get("Remarks").getAsString());
        // View Photo passes the visit id and the file number to the uploaded-image list.
        app.tap("View Photo").top(UploadedImageListActivity.class);
        assertEquals(11691, app.top().getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("BBAS/BP/1168/11681", app.top().getIntent().getStringExtra("Proposalno"));
    }

    @Test
    public void sitePhotoIsUploadedBySoap() {
        AppDriver app = list(false).tapRow("list", 0);
        // As in the test above, the visit is marked visited before its screen opens, and then
        // Attach Photo is tapped there.
        visit(11691).addProperty("VisitedOn", "/Date(1797055200000+0530)/");
        app.tap("planVisit").tap("Attach Photo").top(ImageUploadActivity.class);
        Intent sent = app.top().getIntent();
        // The upload screen is opened with ScreenFlow Direct together with the visit and person
        // ids.
        assertEquals("Direct", sent.getStringExtra("ScreenFlow"));
        assertEquals(11691, sent.getIntExtra("SiteVisitID", 0));
        assertEquals(11680, sent.getIntExtra("PersonID", 0));
        // A gallery pick and upload must leave an attachment for visit 11691, tied to proposal
        // 11681 with RecordSubType 1.
        app.tap("btnGallery").photo().tap("btnUpload");
        assertEquals("Image Uploaded..", app.toast());
        JsonObject a = StandInServer.store.first("attachments", "SiteVisitID", 11691);
        assertEquals(11681, a.get("ProposalID").getAsInt());
        assertEquals(1, a.get("RecordSubType").getAsInt());
    }

    @Test
    public void visitListOfACompletedProposalOpensEachVisitsChecklistAndPhotos() {
        // Completed list, row 0 (11683), then imageView13, the icon that opens the visit list.
        AppDriver app = list(false).tap("imageButton").tapRow("list", 0).tap("imageView13");
        app.top(SiteVisitListActivity.class);
        assertShows(app, "Foundation inspected", "Building as per plan");
        // "+" only for the pending flag, which this (completed) flow never has
        assertEquals(View.GONE, app.top().findViewById(R.id.newAdd).getVisibility());
        // The ids passed on show that row 0 of the visit list is visit 11694 and row 1 is 11693.
        tapInRow(app, R.id.listView, 0, "Gallery").top(UploadedImageListActivity.class);
        assertEquals(11694, app.top().getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals("BBAS/BP/1168/11683", app.top().getIntent().getStringExtra("Proposalno"));
        app.back().top(SiteVisitListActivity.class);
        // Checklist of row 1 passes the visit id as SiteVisitDateid and shows that visit's
        // questions.
        tapInRow(app, R.id.listView, 1, "Checklist").top(InspectionFormActivity.class);
        assertEquals(11693, app.top().getIntent().getIntExtra("SiteVisitDateid", 0));
        assertShows(app, "Q. Setbacks provided", "Q. Services available at site");
    }

    @Test
    public void checklistIsFilledAndSaved() {
        // Row 1 (11682), then imageView14, which opens the visit's inspection form.
        AppDriver app = list(false).tapRow("list", 1).tap("imageView14");
        app.top(InspectionFormActivity.class);
        // Saving before anything is answered is refused with a toast, and the form stays open.
        app.tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        // Yes answers a yes/no question, question 2's spinner goes to position 1, the multi-select
        // takes Water and Power, and questions 4 and 5 get typed text.
        app.tap("Yes");
        choose(app, 2, 1);
        app.tap("Select").tap("Water").tap("Power").tap("OK");
        ((EditText) answer(app, 4).getChildAt(0)).setText("2");
        ((EditText) answer(app, 5).getChildAt(0)).setText("Setbacks measured");
        app.tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // Answers are stored per visit under SiteRecordId, with the question's checklist id in
        // SiteVisitID; 1103 is the setbacks question and 1104 the services question.
        JsonObject setbacks = null, services = null;
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", 11692)) {
            if (a.get("SiteVisitID").getAsInt() == 1103) setbacks = a;
            if (a.get("SiteVisitID").getAsInt() == 1104) services = a;
        }
        // Spinner position 1 is saved as the value 1, and the two ticked services are saved
        // together as 0;1.
        assertEquals("1", setbacks.get("Value").getAsString());
        assertEquals("0;1", services.get("Value").getAsString());
    }

    @Test
    public void aSavedChecklistReturnsToThePendingProposalsDetail() {
        // Same answers as above but with one service ticked. After the save, the app must come
        // back to the detail of 11682 with SiteVisitFlag 1.
        AppDriver app = list(false).tapRow("list", 1).tap("imageView14");
        app.tap("Yes");
        choose(app, 2, 1);
        app.tap("Select").tap("Water").tap("OK");
        ((EditText) answer(app, 4).getChildAt(0)).setText("2");
        ((EditText) answer(app, 5).getChildAt(0)).setText("Setbacks measured");
        app.tap("Save");
        assertEquals("Saved Successfully", app.toast());
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        assertEquals(11682, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", 0));
    }

    @Test
    public void aReopenedMultiSelectKeepsTheChoiceShown() {
        AppDriver app = list(false).tapRow("list", 1).tap("imageView14");
        // Tapping the shown Water opens the choice again; confirming it must leave Water as
        // question 3's text.
        app.tap("Select").tap("Water").tap("OK");
        app.tap("Water").tap("OK");
        assertEquals("Water", ((android.widget.TextView) answer(app, 3).getChildAt(0)).getText().toString());
    }

    @Test
    public void questionPhotoOpensTheUploadForThatQuestion() {
        AppDriver app = list(false).tapRow("list", 1).tap("imageView14");
        // The attach icon is the ImageView among question 2's answer children. Clicking it opens
        // the REST upload for that question, with RecordSubType 21 and visit 11692.
        ViewGroup setbacks = answer(app, 2);
        for (int i = 0; i < setbacks.getChildCount(); i++) {
            if (setbacks.getChildAt(i) instanceof android.widget.ImageView) setbacks.getChildAt(i).performClick();
        }
        app.settle().top(ImageUploadActivity_Rest.class);
        Intent sent = app.top().getIntent();
        assertEquals("Q. Setbacks provided", sent.getStringExtra("Question"));
        assertEquals(21, sent.getIntExtra("RecordSubType", 0));
        assertEquals(11692, sent.getIntExtra("SiteVisitID", 0));
        app.tap("btnGallery").photo().tap("btnUpload");
        assertEquals("Image Uploaded..", app.toast());
        // get(1): the new upload is the second attachment row of visit 11692, after the one
        // already stored.
        assertEquals(21, StandInServer.store.where("attachments", "SiteVisitID", 11692).get(1).get("RecordSubType").getAsInt());
    }

    @Test
    public void galleryScrutinyReportAndProposalFlowOpenWithTheProposalsData() {
        // imageView15 opens the gallery, imageView16 the scrutiny report and imageView17 the
        // proposal flow, each with this proposal's ids.
        AppDriver app = list(false).tapRow("list", 1).tap("imageView15");
        app.top(UploadedImageListActivity.class);
        assertEquals(11692, app.top().getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(11682, app.top().getIntent().getIntExtra("ProposalID", 0));
        app.back().top(ProposalDetailActivity.class);
        app.tap("imageView16").top(ScrutinyReportActivity.class);
        assertTrue(app.top().getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-11682.pdf"));
        app.back().top(ProposalDetailActivity.class);
        app.tap("imageView17").top(ProposalFlowActivity.class);
        // MsgId is the proposal id followed by a 0: 11682 gives 116820.
        assertEquals("116820", app.top().getIntent().getStringExtra("MsgId"));
        assertShows(app, "APCRDA Help Desk", "Building Inspector, APCRDA");
    }

    @Test
    public void savedOfflineAVisitIsPlannedWithoutTheServerAndSynced() {
        // markoffline saves the proposal for offline use, shows a toast and reveals the
        // saveOffline marker.
        AppDriver app = list(false).tapRow("list", 0).tap("markoffline");
        assertEquals("Offline Data Saved", app.toast());
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.saveOffline).getVisibility());
        app.tap("planVisit").top(SiteVisitActivity.class);
        // A proposal saved offline gets two photo lists on its visit screen. The offline one is
        // opened by visit id and the online one by proposal id.
        assertShows(app, "Offline Photos", "Online Photos");
        app.tap("Offline Photos").top(com.app.hmda.ImageListActivity_OfflineMode.class);
        assertEquals(11691, app.top().getIntent().getIntExtra("SiteVisitID", 0));
        app.back().top(SiteVisitActivity.class);
        app.tap("Online Photos").top(com.app.hmda.ImageListActivity_Online.class);
        assertEquals(11681, app.top().getIntent().getIntExtra("ProposalID", 0));
        app.back().top(SiteVisitActivity.class);
        // Visit Now is saved offline instead of being sent; the check below reads only the
        // beginning of the stored VisitedOn.
        app.tap("Visit Now").type("edt_sitevisitdate", "16/12/2026 09:00 AM").type("edt_remark", "Visited offline").tap("Submit");
        assertEquals("Offline Data Saved", app.toast());
        assertTrue(visit(11691).get("VisitedOn").getAsString().startsWith("/Date(-"));
        app.back().top(ProposalDetailActivity.class);
        // sync sends the offline visit. The store's visit takes the remark, and no local details
        // row for 11681 remains.
        app.tap("sync");
        assertEquals("Visited offline", visit(11691).get("Remarks").getAsString());
        assertEquals(0, new com.app.hmda.DatabaseHelper(app.top()).getSpecificDataFromDetails("11681").getCount());
    }

    @Test
    public void aVisitTheServerRefusesAtSyncStaysSavedOffline() {
        AppDriver app = list(false).tapRow("list", 0).tap("markoffline").tap("planVisit");
        app.tap("Visit Now").type("edt_sitevisitdate", "16/12/2026 09:00 AM").type("edt_remark", "Visited offline").tap("Submit");
        // Visit 11691 is removed from the store after the offline save and before sync.
        StandInServer.store.remove("siteVisits", "ID", 11691);
        app.back().top(ProposalDetailActivity.class);
        app.tap("sync");
        // The refused sync reports the visit as not planned, keeps the local row for 11681 and
        // leaves sync visible.
        assertEquals("Site Visit Not Planned...", app.toast());
        assertEquals(1, new com.app.hmda.DatabaseHelper(app.top()).getSpecificDataFromDetails("11681").getCount());
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.sync).getVisibility());
    }

    @Test
    public void offlineListShowsTheSavedProposalOnHmdasScreens() {
        // 11682 is saved offline, and then the network goes away.
        AppDriver app = list(false).tapRow("list", 1).tap("markoffline");
        network(false);
        // Going back without a network lands on hmda's offline list, whose row opens hmda's detail
        // with AppMode OFF and the saved fields.
        app.back().top(com.app.hmda.ProposalList_OfflineMode.class);
        assertShows(app, "Offline-APPLICATION", "BBAS/BP/1168/11682");
        app.tapRow("list", 0).top(com.app.hmda.ProposalDetailActivity.class);
        assertEquals("OFF", app.top().getIntent().getStringExtra("AppMode"));
        assertShows(app, "BBAS/BP/1168/11682", "Suresh Babu", "Mandadam");
    }

    @Test
    public void releaseDropsTheOfflineCopy() {
        // release_data asks for confirmation; Yes deletes the local rows for 11682 and brings back
        // the Markoffline action.
        AppDriver app = list(false).tapRow("list", 1).tap("markoffline").tap("release_data");
        assertShows(app, "This will remove unsync data, are you sure?");
        app.tap("Yes");
        assertEquals(0, new com.app.hmda.DatabaseHelper(app.top()).getSpecificDataFromDetails("11682").getCount());
        assertShows(app, "[Markoffline]");
    }

    // ---- rules and error paths ---------------------------------------------------------------

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordAndGoesOfflineWithoutNetwork() {
        AppDriver app = new AppDriver(null).start("APCRDA-BBAS");
        // With only the user name typed, Login is refused with a toast.
        app.type("editText", "bbas1").tap("Login");
        assertEquals("Please Enter Username and Password...", app.toast());
        // With both fields filled but a wrong password, the app stays on the login screen and
        // shows the refusal.
        app.type("editText3", "wrong").tap("Login");
        app.top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
        // Without a network, Login goes to the offline list instead of signing in.
        network(false);
        app.tap("Login").top(com.app.hmda.ProposalList_OfflineMode.class);
    }

    @Test
    public void visitNowWithADateTypedWithoutTheTimeIsRefusedNotCrashed() {
        AppDriver app = list(false).tapRow("list", 0).tap("planVisit");
        // A date typed without its time is refused with the not-planned toast; the screen stays,
        // and the stored remark keeps its earlier value.
        app.tap("Visit Now").type("edt_sitevisitdate", "16/12/2026").type("edt_remark", "Inspected the site").tap("Submit");
        assertEquals("Site Visit Not Planned...", app.toast());
        app.top(SiteVisitActivity.class);
        assertEquals("Visit to be planned", visit(11691).get("Remarks").getAsString());
    }

    @Test
    public void searchTypedWhenTheNetworkComesBackAfterAnOfflineOpenDoesNotCrash() {
        AppDriver app = login();
        // The list is opened with no network, and the search is typed only after the network is
        // back.
        network(false);
        tabList(app, false).top(ProposalList.class);
        network(true);
        app.type("inputSearch", "BBAS/BP/1168/11682").top(ProposalList.class);
        // Clearing the search must bring back the full pending list of two files.
        app.type("inputSearch", "");
        assertShows(app, "[Total:2]", "BBAS/BP/1168/11681");
    }

    @Test
    public void mapShowsAPhotosPlaceFromTheGallery() {
        AppDriver app = list(false).tapRow("list", 1).tap("imageView15");
        // The East tab of 11682's gallery shows east.png with its latitude; Show on map then
        // passes that latitude on as Latitute.
        app.tap("East");
        assertShows(app, "east.png", "Lat: 16.5101");
        tapInRow(app, R.id.listViewEast, 0, "Show on map").top(com.app.autodcrofficial.MapShowingActivity.class);
        assertEquals("16.5101", app.top().getIntent().getStringExtra("Latitute"));
    }

    @Test
    public void versionCheckOffersTheUpdateShowsTheErrorWithoutReplyAndSaysSoWithoutNetwork() throws Exception {
        AppDriver app = new AppDriver(null).start("APCRDA-BBAS");
        // The server's version is changed after the first start and before the login screen is
        // launched again, so that launch shows the update prompt. Update then records an outside
        // intent in app.external.
        serverVersion("2.0.0");
        app.launch(LoginActivity.class, null);
        assertShows(app, "A New Update is Available");
        app.tap("Update");
        assertEquals("market://details?id=com.example.loginapp", app.external.get(app.external.size() - 1).getData().toString());
        // app.server is saved first and restored in finally, so the address set here does not stay
        // for later steps.
        String server = System.getProperty("app.server");
        try {
            System.setProperty("app.server", "http://127.0.0.1:9");
            // With that address no reply comes, so both the splash and a later login show the
            // slow-connection notice.
            app.launch(SplashActivity.class, null).top(LoginActivity.class);
            assertShows(app, "Application is taking some time in connecting");
            app.tap("Ok").type("editText", "bbas1").type("editText3", "bbas123").tap("Login");
            app.top(LoginActivity.class);
            assertShows(app, "Application is taking some time in connecting");
        } finally {
            System.setProperty("app.server", server);
        }
        // Without a network, launching the login screen reports that there is no connection.
        network(false);
        app.launch(LoginActivity.class, null);
        assertEquals("You don't have Internet connection.", app.toast());
    }

    @Test
    public void thePermitTabShowsThePermitsWardAndRoad() {
        // The Permit tab of occupancy file 11684 shows permit 11682, and its ward and road rows
        // are visible.
        AppDriver app = list(true).tapRow("list", 0).tap("btnPermit");
        assertShows(app, "BBAS/BP/1168/11682", "Ward 4", "Seed Access Road");
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.layward).getVisibility());
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.layroad).getVisibility());
    }

    @Test
    public void aClearedSearchReloadsTheCompletedListItWasShowing() {
        AppDriver app = login();
        // A search is typed on the completed list and then cleared. Clearing it must reload the
        // completed list, with its one file, and not the pending one.
        tabList(app, false).tap("imageButton");
        app.type("inputSearch", "BBAS/BP/1168/11683").type("inputSearch", "");
        assertShows(app, "[Total:1]", "BBAS/BP/1168/11683");
        assertTrue(app.screen(), !app.screen().contains("BBAS/BP/1168/11681"));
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
        q.addProperty("ULBCode", "BBCHAIN");
        return q;
    }

    /**
     * Builds one option row for question, listed under the parent value parent, with its shown
     * text and stored value.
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
        // 11682 gets BBCHAIN, the same ULBCode that the three questions built below carry.
        StandInServer.store.first("proposals", "ProposalId", 11682).addProperty("ULBCode", "BBCHAIN");
        // Zone has no parent and fixed options. Ward depends on Zone and Street on Ward, and each
        // question names its child in DependentOnMe.
        StandInServer.store.all("checklist").add(combo(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902"));
        StandInServer.store.all("checklist").add(combo(902, "Ward", "|Select$|-1##N", "Q901", "Q903"));
        StandInServer.store.all("checklist").add(combo(903, "Street", "|Select$|-1##N", "Q902", ""));
        // Ward rows exist only for parent value 1. Street rows exist for parent values -1, 11 and
        // 12, and each list starts with Select.
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
        app.tapRow("list", 1).tap("imageView14");
        // Zone position 1 is North, the zone whose ward rows are Select, Ward 1 and Ward 2. Ward
        // position 2 is then Ward 2 (value 12), whose street rows are Select and Cart Road. So
        // Street position 1 is Cart Road (value 121), and the checks below expect exactly 12 and
        // 121.
        choose(app, 0, 1);
        choose(app, 1, 2);
        choose(app, 2, 1);
        app.tap("Save");
        assertEquals("Saved Successfully", app.toast());
        JsonObject ward = null, street = null;
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", 11692)) {
            if (a.get("SiteVisitID").getAsInt() == 902) ward = a;
            if (a.get("SiteVisitID").getAsInt() == 903) street = a;
        }
        assertEquals("12", ward.get("Value").getAsString());
        assertEquals("121", street.get("Value").getAsString());
    }
}
