/*
 * Drives the APIIC build through its screens with AppDriver against StandInServer: first one test
 * per job of user apiic1, then tests of the rules and error paths those jobs rest on. Static
 * helpers log in, open a list from the dashboard, switch Robolectric's network shadow, check
 * screen text for presence or absence, and fetch stored answers or a form row's answer part.
 * Several tests remove or replace an entry of StandInServer.OPS to make the server silent or reply
 * oddly. Each of them puts the original entry back in a finally block, so a failed check does not
 * leave it changed.
 */
package com.app.apiic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.ImageUploadActivity_Rest;
import com.app.autodcrofficial.MapShowingActivity;
import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.hmda.ProposalList_OfflineMode;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import stub.server.StandInServer;

/**
 * APIIC's jobs as a user does them, from the first screen, against the
 * stand-in server: user apiic1 (PersonId 21400) with the proposals of stubs/data/apiic.json
 * (21401-21403 building permission, 21404-21407 occupancy; 21404's permit is 21403).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiicJobsTest {

    /**
     * Starts the APIIC build, expects the login screen and signs in as apiic1.
     */
    static AppDriver login() {
        AppDriver app = new AppDriver(null).start("APIIC");
        app.top(LoginActivity.class);
        return app.type("editText", "apiic1").type("editText3", "apiic214").tap("Login");
    }

    /** Logged in, on the Building Permission (CC) or the Occupancy (OC) list. */
    static AppDriver list(boolean occupancy) {
        // The dashboard opens on the building-permission tab, so only occupancy needs a tab tap
        // before approvalchart opens the list.
        AppDriver app = login();
        app.top(DashBoard.class);
        if (occupancy) app.tap("Occupancy");
        return app.tap("approvalchart");
    }

    /**
     * When on, the shadowed ConnectivityManager reports a connected Wi-Fi network; when off, it
     * reports no active network (null).
     */
    static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * One snapshot of the screen text is taken, and each expected piece must be a substring of it.
     */
    static void assertShows(AppDriver app, String... texts) {
        String screen = app.screen();
        for (String t : texts) assertTrue("missing \"" + t + "\" in\n" + screen, screen.contains(t));
    }

    /**
     * Works like assertShows with the check reversed: it fails on the first text that does appear
     * in the snapshot.
     */
    static void assertHides(AppDriver app, String... texts) {
        String screen = app.screen();
        for (String t : texts) assertFalse("\"" + t + "\" should not show in\n" + screen, screen.contains(t));
    }

    /**
     * Answer rows keep the visit in SiteRecordId and the question's checklist id in SiteVisitID,
     * as the combo test's ids 902 and 903 show. Returns null when no row matches, so a caller's
     * get then fails.
     */
    static JsonObject answer(int visit, int question) {
        for (JsonObject a : StandInServer.store.where("answers", "SiteRecordId", visit)) {
            if (a.get("SiteVisitID").getAsInt() == question) return a;
        }
        return null;
    }

    /** The answer part (ln2) of the inspection form's row i. */
    static ViewGroup answerPart(AppDriver app, int row) {
        // Row counts the TableRows of linearLayout2. The first child LinearLayout's second child
        // is the answer part, where an attach icon, if the question has one, is child 1.
        TableLayout main = app.top(InspectionFormActivity.class).findViewById(R.id.linearLayout2);
        return (ViewGroup) ((LinearLayout) ((TableRow) main.getChildAt(row)).getChildAt(0)).getChildAt(1);
    }

    // ---- one test per job --------------------------------------------------------------------

    @Test
    public void splashAsksThePermissionsAndOpensTheLoginOrWithoutNetworkTheOfflineList() {
        // The first start asks for permissions and ends on the login screen.
        AppDriver app = new AppDriver(null).start("APIIC");
        app.top(LoginActivity.class);
        // Started again, the permissions are held: the login follows after the splash's second.
        new AppDriver(null).start("APIIC").top(LoginActivity.class);
        network(false);
        // Without a network the start goes to the offline list instead.
        new AppDriver(null).start("APIIC").top(ProposalList_OfflineMode.class);
    }

    @Test
    public void loginNeedsBothFieldsRefusesAWrongPasswordAndOpensTheDashboard() {
        AppDriver app = new AppDriver(null).start("APIIC");
        // With both fields empty, Login is refused with a toast.
        app.tap("Login");
        assertEquals("Please Enter Username and Password...", app.toast());
        // A wrong password shows the refusal and keeps the login screen.
        app.type("editText", "apiic1").type("editText3", "wrong").tap("Login");
        assertEquals("Invalid User Name or Password", app.toast());
        app.top(LoginActivity.class);
        // Only the password is typed again; the user name typed before stays, and the dashboard
        // opens.
        app.type("editText3", "apiic214").tap("Login");
        DashBoard dash = app.top(DashBoard.class);
        assertEquals(21400, dash.getSharedPreferences("targetPrefs", Context.MODE_PRIVATE).getInt("PersonID", 0));
        // Building permission: 21401, 21402 in process, 21403 approved.
        assertEquals(2, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("InProcessPlan", -1));
        assertEquals(1, dash.getSharedPreferences("CCPrefs", Context.MODE_PRIVATE).getInt("Approved", -1));
        // Occupancy: 21404, 21405, 21407 in process, 21406 approved.
        assertEquals(4, dash.getSharedPreferences("OCPrefs", Context.MODE_PRIVATE).getInt("TotalPlan", -1));
        // The dashboard shows the build's title and the due-visit notice for 21401.
        assertShows(app, "APIIC OBPMS", "Site visit due for APIIC/BP/214/21401");
    }

    @Test
    public void dashboardTabsShowTheirCountsAndOpenTheirLists() {
        AppDriver app = login();
        // Both tab titles show, with the building-permission total of 3.
        assertShows(app, "Building Permission", "Occupancy", "Total: 3");
        app.tap("approvalchart").top(ProposalList.class);
        // Opening a list records its type in ProTypePrefs: CC for building permission and OC for
        // occupancy.
        assertEquals("CC", app.top().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).getString("ProposalType", ""));
        assertShows(app, "APPLICATION - Building Permission", "[Total:2]");
        app.back().top(DashBoard.class);
        app.tap("Occupancy");
        // The occupancy tab counts 4, but its list shows 3 files, because 21406 is approved and
        // not in process.
        assertShows(app, "Total: 4");
        app.tap("approvalchart").top(ProposalList.class);
        assertEquals("OC", app.top().getSharedPreferences("ProTypePrefs", Context.MODE_PRIVATE).getString("ProposalType", ""));
        assertShows(app, "APPLICATION - Occupancy", "[Total:3]", "APIIC/OC/214/21404", "APIIC/OC/214/21405", "APIIC/OC/214/21407");
    }

    @Test
    public void proposalListsPendingCompletedAndFileNumberSearch() {
        AppDriver app = list(false);
        assertShows(app, "APIIC/BP/214/21401", "APIIC/BP/214/21402", "Godavari Polymers", "Patancheru");
        // imageButton loads the completed list, which holds only the approved 21403.
        app.tap("imageButton");
        assertShows(app, "[Total:1]", "APIIC/BP/214/21403", "Krishna Castings");
        assertHides(app, "APIIC/BP/214/21401");
        // The search narrows the list last loaded; its hit opens the detail with that list's flag.
        app.type("inputSearch", "apiic/bp/214/21403");
        assertEquals(1, ((ListView) app.top().findViewById(R.id.list)).getAdapter().getCount());
        app.tapRow("list", 0).top(ProposalDetailActivity.class);
        assertEquals(21403, app.top().getIntent().getIntExtra("ProposalID", 0));
        // A hit from the completed list carries SiteVisitFlag 0, while a hit from the pending list
        // carries 1, as the search below shows.
        assertEquals(0, app.top().getIntent().getIntExtra("SiteVisitFlag", -1));
        assertShows(app, "APIIC/BP/214/21403");
        // Back from the detail opens the list anew (the search hit finished the old one).
        app.back().top(ProposalList.class);
        app.type("inputSearch", "APIIC/BP/214/21402").tapRow("list", 0);
        assertEquals(21402, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
        assertEquals(1, app.top().getIntent().getIntExtra("SiteVisitFlag", -1));
    }

    @Test
    public void proposalDetailShowsTheFileAndAnOccupancyFileItsPermit() {
        AppDriver app = list(false).tapRow("list", 1);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        // Row 1 is 21402. Its detail shows the file's fields and links, with both dates in
        // day/month/year form.
        assertShows(app, "Proposal Details - Building Permission", "APIIC/BP/214/21402", "Site inspection pending", "Pashamylaram",
                "Godavari Polymers", "9849021402", "Company", "Plot 2", "Sy.No. 402", "APIIC/LP/21402", "IDA Road 2", "Block B",
                "12/12/2026", "14/12/2026", "Scrutiny Report", "Proposal Flow", "Gallery", "Inspection Form");
        // No ward in the record: its row is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layward).getVisibility());
        // The tab bar is hidden too, as it is below for an occupancy file without a permit.
        assertEquals(View.GONE, detail.findViewById(R.id.tabLay).getVisibility());
        app.back().top(ProposalList.class);
        app.back().top(DashBoard.class);
        app.tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        // Row 0 of the occupancy list is 21404; it shows both tabs and no Scrutiny Report on its
        // own side.
        assertShows(app, "Proposal Details - Occupancy", "APIIC/OC/214/21404", "Occupancy", "Permit", "08/12/2026", "10/12/2026");
        assertHides(app, "Scrutiny Report");
        app.tap("btnPermit");
        // The permit side shows 21403 with its inspection done and its Scrutiny Report.
        assertShows(app, "APIIC/BP/214/21403", "Site inspection done", "07/11/2026", "09/11/2026", "Scrutiny Report");
        // The permit's checklist opens read only.
        app.tap("Inspection Form");
        // The form is told FromPage Permit and gets the permit's id, 21403, and it shows no Save.
        assertEquals("Permit", app.top(InspectionFormActivity.class).getIntent().getStringExtra("FromPage"));
        assertEquals(21403, app.top().getIntent().getIntExtra("Proposalid", 0));
        assertHides(app, "Save");
        app.back().top(ProposalDetailActivity.class);
        // btnOccupancy switches back to the occupancy file.
        app.tap("btnOccupancy");
        assertShows(app, "APIIC/OC/214/21404", "Inspection Form");
        // An occupancy file without a permit file has no tabs.
        app.back().top(ProposalList.class);
        // Row 1 of the occupancy list is 21405, which has no permit file.
        app.tapRow("list", 1);
        assertShows(app, "APIIC/OC/214/21405", "Nandi Pipes");
        assertEquals(View.GONE, app.top().findViewById(R.id.tabLay).getVisibility());
    }

    @Test
    public void plannedVisitIsPostponedThenRecorded() {
        AppDriver app = list(false).tapRow("list", 0).tap("planVisit");
        SiteVisitActivity visit = app.top(SiteVisitActivity.class);
        // The visit screen is opened with the file number and proposal id in its intent.
        assertEquals("APIIC/BP/214/21401", visit.getIntent().getStringExtra("FileNo"));
        assertEquals(21401, visit.getIntent().getIntExtra("Proposalid", 0));
        assertShows(app, "APIIC OBPMS", "Patancheru", "Sri Venkateswara Foods", "9849021401", "20/12/2026 10:00 AM", "Visit Now", "Postpone");
        // sendPostpond sends the postpone. The screen shows the new date, and visit 21411 in the
        // store takes the remark.
        app.tap("Postpone").type("postedt_sitevisitdate", "27/12/2026 11:30 AM").type("postedt_remark", "Owner away, moved").tap("sendPostpond");
        assertEquals("Site visit postponed succesfully...", app.toast());
        assertShows(app, "27/12/2026 11:30 AM");
        JsonObject v = StandInServer.store.first("siteVisits", "ID", 21411);
        assertEquals("Owner away, moved", v.get("Remarks").getAsString());
        // Edit Remark keeps the due date, even after a cancelled postpone; the new remark shows when
        // the screen is opened again.
        app.tap("Postpone").type("postedt_sitevisitdate", "03/01/2027 09:00 AM").tap("Cancel");
        app.tap("Edit Remark").type("postedt_remark", "Owner back on the 27th").tap("sendPostpond");
        assertEquals("Remark updated succesfully...", app.toast());
        assertEquals("Owner back on the 27th", v.get("Remarks").getAsString());
        app.back().tap("planVisit");
        assertShows(app, "Owner back on the 27th", "27/12/2026 11:30 AM");
        // An emptied remark is refused with a toast.
        app.tap("Visit Now").type("edt_remark", "").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        // A full date with time and a remark are accepted, and the app opens the detail again.
        app.type("edt_sitevisitdate", "18/12/2026 10:15 AM").type("edt_remark", "Visited with the owner").tap("Submit");
        assertEquals("Site Visit Planned...", app.toast());
        // The detail opens again, now with the visit done.
        app.top(ProposalDetailActivity.class);
        assertShows(app, "18/12/2026", "Inspection Form", "Gallery");
        // Plan Visit no longer shows on a detail whose visit is done.
        assertHides(app, "Plan Visit");
        assertEquals("Visited with the owner", v.get("Remarks").getAsString());
        // Only the stored VisitedOn up to the + sign is checked; whatever follows it is not
        // compared.
        assertTrue(v.get("VisitedOn").getAsString().startsWith("/Date(1797569100000+"));
    }

    @Test
    public void completedVisitsAreListedAndOpenThisCustomersChecklistAndPhotos() {
        // Completed list, row 0: 21403.
        AppDriver app = list(false).tap("imageButton").tapRow("list", 0);
        // A completed file's detail hides the form and gallery links and offers its Site Visits
        // list instead.
        assertHides(app, "Inspection Form", "Gallery");
        app.tap("Site Visits").top(SiteVisitListActivity.class);
        // The visit list shows each visit's day and month with its remark, and hides New Add and
        // Submit.
        assertShows(app, "05 Oct", "Foundation checked", "09 Nov", "Construction as per plan");
        assertHides(app, "New Add", "Submit");
        // Row 0 is the later visit. Its checklist shows only the second visit's answers, and its
        // gallery opens visit 21414, dated 09/11/2026.
        app.tapInRow("listView", 0, "Checklist");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        // The form is opened with Mode Online and shows no Save.
        assertEquals("Online", form.getIntent().getStringExtra("Mode"));
        // The second visit's answers, read only.
        assertShows(app, "APIIC OBPMS", "Second visit: sheds complete");
        assertHides(app, "First visit", "Save");
        app.back().top(SiteVisitListActivity.class);
        app.tapInRow("listView", 0, "Gallery");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        assertEquals(21414, photos.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(21403, photos.getIntent().getIntExtra("ProposalID", 0));
        assertEquals("APIIC/BP/214/21403", photos.getIntent().getStringExtra("Proposalno"));
        // The East tab shows east.png with its date. The list hides Attach Photo and Delete photo.
        app.tap("East");
        assertShows(app, "east.png", "09/11/2026");
        assertHides(app, "Attach Photo", "Delete photo");
    }

    @Test
    public void aVisitAddedInTheListIsStoredAndOpensThePhotoUpload() {
        AppDriver app = list(false).tap("imageButton").tapRow("list", 0);
        // The list offers adding a visit when SiteVisitFlag is 1 (nothing in the app leaves it so
        // when this list opens: its own caller stores 0).
        app.top().getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).edit().putInt("SiteVisitFlag", 1).commit();
        app.tap("Site Visits").top(SiteVisitListActivity.class);
        // Submit with nothing typed is refused for the date first, then for the remark once the
        // date is filled.
        app.tap("New Add").tap("Submit");
        assertEquals("Please enter date", app.toast());
        app.type("edt_sitevisitdate", "12/15/2026").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Final check of sheds").tap("Submit");
        // A successful create opens the photo upload for the new visit. Its id is read from the
        // intent, and the store's row for it holds the remark and TargetID 21400.
        assertEquals("Check List Created...", app.toast());
        ImageUploadActivity upload = app.top(ImageUploadActivity.class);
        int id = upload.getIntent().getIntExtra("SiteVisitID", 0);
        assertEquals(21403, upload.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(21400, upload.getIntent().getIntExtra("PersonID", 0));
        JsonObject stored = StandInServer.store.first("siteVisits", "ID", id);
        assertEquals("Final check of sheds", stored.get("Remarks").getAsString());
        assertEquals(21400, stored.get("TargetID").getAsInt());
        // Back from the upload, the list has the new visit and the entry panel is closed.
        app.back().top(SiteVisitListActivity.class);
        ListView visits = app.top().findViewById(R.id.listView);
        // Three rows: the two stored visits plus the new one, which is row 0.
        assertEquals(3, visits.getAdapter().getCount());
        assertEquals(View.GONE, app.top().findViewById(R.id.layAddSite).getVisibility());
        assertEquals("Final check of sheds", ((com.app.jharkhand.RowItemForDisplaySolvedQuery) visits.getAdapter().getItem(0)).getRemarks());
    }

    @Test
    public void checklistIsFilledAndSavedForTheVisitAndComesBack() {
        AppDriver app = list(false).tapRow("list", 1).tap("Inspection Form");
        InspectionFormActivity form = app.top(InspectionFormActivity.class);
        // Opened from the detail, the form is told FromPage Detail and shows the visit's questions
        // and Save.
        assertEquals("Detail", form.getIntent().getStringExtra("FromPage"));
        assertShows(app, "APIIC OBPMS", "APIIC/BP/214/21402", "Industrial Plot Inspection", "Q. Type of industry", "# As per the allotment", "Save");
        app.tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        // Yes answers the yes/no question, and Orange is picked as the type of industry.
        app.tap("Yes").pick("industry", "Orange");
        // The effluent options come from the server for the type chosen.
        assertEquals(2, ((android.widget.Spinner) answerPart(app, 3).getChildAt(0)).getCount());
        // The effluent choice, the two services and the three typed answers fill the rest of the
        // form.
        app.pick("Effluent", "Common ETP").tap("Select").tap("Power").tap("Water").tap("OK");
        app.type("sheds", "4").type("area found", "812.5").type("Observations", "Sheds as per plan");
        app.tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // The saved form returns to the proposal's detail, still pending.
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", 0));
        // Stored for visit 21412, the proposal's visit.
        assertEquals("1", answer(21412, 21422).get("Value").getAsString());
        assertEquals("2", answer(21412, 21423).get("Value").getAsString());
        assertEquals("3", answer(21412, 21424).get("Value").getAsString());
        assertEquals("0;1", answer(21412, 21425).get("Value").getAsString());
        assertEquals("812.5", answer(21412, 21427).get("Value").getAsString());
        assertEquals(1, answer(21412, 21428).get("SiteVisitNo").getAsInt());
        assertTrue(StandInServer.store.where("answers", "SiteRecordId", 0).isEmpty());
        app.tap("Inspection Form");
        // Reopened, the form's screen text shows the saved answers: (x) for the chosen radio, <: >
        // around combo texts, [: ] around typed text and a comma between the services.
        assertShows(app, "(x) Yes", "<: Orange>", "<: Common ETP>", "Power,Water", "[: 4]", "[: 812.5]", "[: Sheds as per plan]");
    }

    @Test
    public void aComboQuestionWithAnAttachIconIsCheckedOnSave() {
        AppDriver app = list(false);
        // Question 21423 gets RecordSubType 22 before the form opens, and a save with nothing
        // answered must still be refused.
        StandInServer.store.first("checklist", "MasterCheckListId", 21423).addProperty("RecordSubType", 22);
        app.tapRow("list", 1).tap("Inspection Form").tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
    }

    @Test
    public void aQuestionsAttachIconOpensThePhotoUploadForThatQuestionAndVisit() {
        AppDriver app = list(false).tapRow("list", 1).tap("Inspection Form");
        // Child 1 of row 1's answer part is its attach icon. Clicking it opens the REST upload
        // with the question's text, RecordSubType 21 and the ids of visit, proposal and person.
        answerPart(app, 1).getChildAt(1).performClick();
        ImageUploadActivity_Rest upload = app.settle().top(ImageUploadActivity_Rest.class);
        Intent sent = upload.getIntent();
        assertEquals("InspectionForm", sent.getStringExtra("ScreenFlow"));
        assertEquals(21412, sent.getIntExtra("SiteVisitID", 0));
        assertEquals(21402, sent.getIntExtra("ProposalID", 0));
        assertEquals(21400, sent.getIntExtra("PersonID", 0));
        assertEquals("Q. Is the construction as per the sanctioned plan?", sent.getStringExtra("Question"));
        assertEquals(21, sent.getIntExtra("RecordSubType", 0));
        app.tap("Gallery").photo().tap("Upload");
        assertEquals("Image Uploaded..", app.toast());
        // After the upload the visit has two attachments, and the new one, at index 1, carries
        // RecordSubType 21.
        List<JsonObject> photos = StandInServer.store.where("attachments", "SiteVisitID", 21412);
        assertEquals(2, photos.size());
        assertEquals(21, photos.get(1).get("RecordSubType").getAsInt());
    }

    @Test
    public void visitPhotosAreShownMappedDeletedAndAddedButNotOnThePermitTab() {
        AppDriver app = list(false).tapRow("list", 1).tap("Gallery");
        UploadedImageListActivity photos = app.top(UploadedImageListActivity.class);
        assertEquals(21412, photos.getIntent().getIntExtra("SiteVisitID", 0));
        // The gallery gets the visit's date with dashes and its remark. The screen shows the date
        // with slashes, the north photo with its latitude, and Attach Photo.
        assertEquals("14-12-2026", photos.getIntent().getStringExtra("SiteVisitDate"));
        assertEquals("Site inspected with the owner", photos.getIntent().getStringExtra("Remark"));
        assertShows(app, "APIIC OBPMS", "APIIC/BP/214/21402", "14/12/2026", "north.png", "Lat: 17.5301", "Attach Photo");
        // Tapping imageView10 also shows the photo's longitude.
        app.tap("imageView10");
        assertShows(app, "| Long: 78.2702");
        app.back().tap("Show on map");
        assertEquals("17.5301", app.top(MapShowingActivity.class).getIntent().getStringExtra("Latitute"));
        app.back().top(UploadedImageListActivity.class);
        app.tap("Attach Photo");
        Intent sent = app.top(ImageUploadActivity_Rest.class).getIntent();
        assertEquals("Direct", sent.getStringExtra("ScreenFlow"));
        assertEquals(21412, sent.getIntExtra("SiteVisitID", 0));
        // The camera path with the West direction uploads a second photo for visit 21412.
        app.tap("Camera").photo().pick("spnDirection", "West").tap("Upload");
        assertEquals("Image Uploaded..", app.toast());
        app.top(UploadedImageListActivity.class);
        // Deleting the North photo after confirming removes attachment 21431. Of the two photos
        // the visit then had, one is left.
        app.tap("North").tap("Delete photo");
        assertShows(app, "Do you want to delete image?");
        app.tap("Yes");
        assertEquals(null, StandInServer.store.first("attachments", "AttachID", 21431));
        assertEquals(1, StandInServer.store.where("attachments", "SiteVisitID", 21412).size());

        // The permit of an occupancy file: its photos can be seen, not added.
        app = list(true).tapRow("list", 0).tap("btnPermit").tap("Gallery");
        photos = app.top(UploadedImageListActivity.class);
        // The gallery opened from the permit side reads Permit from BtnPrefs, opens the permit's
        // visit 21414 and hides Attach Photo.
        assertEquals("Permit", photos.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE).getString("FromPage", ""));
        assertEquals(21414, photos.getIntent().getIntExtra("SiteVisitID", 0));
        assertEquals(21403, photos.getIntent().getIntExtra("ProposalID", 0));
        assertHides(app, "Attach Photo");
    }

    @Test
    public void aCompletedFileWithoutAVisitHasNoPhotosToOpen() {
        AppDriver app = list(true);
        // With visit 21417 removed from the store, Gallery on the completed occupancy file refuses
        // with a toast, and the detail stays.
        StandInServer.store.remove("siteVisits", "ID", 21417);
        app.tap("imageButton").tapRow("list", 0).tap("Gallery");
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void scrutinyReportAndProposalFlowOpenWithTheProposalsFiles() {
        AppDriver app = list(false).tapRow("list", 0).tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        // Both report links end in a file under UploadedFiles that is named from the proposal id.
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-21401.pdf"));
        assertTrue(report.getIntent().getStringExtra("PreDCRVal").endsWith("/UploadedFiles/PreDCR-21401.pdf"));
        app.back().top(ProposalDetailActivity.class);
        app.tap("Proposal Flow").top(ProposalFlowActivity.class);
        // MsgId is the proposal id followed by a 0: 21401 gives 214010.
        assertEquals("214010", app.top().getIntent().getStringExtra("MsgId"));
        assertShows(app, "APIIC Single Window", "Zonal Office Patancheru", "Zonal Manager");
    }

    // ---- rules and error paths the jobs rest on -----------------------------------------------

    @Test
    public void listSaysWhenItIsEmptyOffNetworkUnansweredOrGarbled() {
        AppDriver app = list(false);
        // With 21403 set back to InProcess, the completed list is empty and the pending list
        // totals 3.
        StandInServer.store.first("proposals", "ProposalId", 21403).addProperty("Status", "InProcess");
        app.tap("imageButton");
        assertShows(app, "No Proposals Found");
        app.tap("imageView7");
        assertShows(app, "[Total:3]");
        assertHides(app, "No Proposals Found");
        // With the operation removed, no reply comes and the list shows the slow-connection
        // notice. A reply in plain text instead of a list shows Data not available.
        StandInServer.Op pending = StandInServer.OPS.remove("GetPendingSiteVistList");
        try {
            app.tap("imageView7");
            assertShows(app, "Application is taking some time in connecting.");
            app.tap("Ok");
            StandInServer.OPS.put("GetPendingSiteVistList", c -> "no list today");
            app.tap("imageView7");
            assertShows(app, "Data not available");
            app.tap("Ok");
        } finally {
            StandInServer.OPS.put("GetPendingSiteVistList", pending);
        }
        // Off the network, loading the completed list reports that there is no connection.
        network(false);
        app.tap("imageButton");
        assertEquals("You don't have Internet connection.", app.toast());
    }

    @Test
    public void offNetworkTheListOpensEmptyAndASearchFindsNothing() {
        AppDriver app = login();
        network(false);
        // The list opened off the network gets no adapter, and a search typed there must leave it
        // without one.
        app.tap("approvalchart").top(ProposalList.class);
        assertEquals("You don't have Internet connection.", app.toast());
        app.type("inputSearch", "APIIC/BP/214/21401");
        app.top(ProposalList.class);
        assertEquals(null, ((ListView) app.top().findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void visitListWithoutAnAnswerSaysTheServerIsSlowWithoutNamingAnotherCustomer() {
        AppDriver app = list(false).tap("imageButton").tapRow("list", 0);
        // Without a reply for the visit list, the notice must show and the text PMC must not.
        StandInServer.Op visits = StandInServer.OPS.remove("GetSiteVisitsList");
        try {
            app.tap("Site Visits").top(SiteVisitListActivity.class);
            assertShows(app, "Application is taking some time in connecting.");
            assertHides(app, "PMC");
        } finally {
            StandInServer.OPS.put("GetSiteVisitsList", visits);
        }
    }

    @Test
    public void loginWithoutAnAnswerSaysTheServerIsSlow() {
        AppDriver app = new AppDriver(null).start("APIIC");
        // Without Authenticate, the login gets no reply, shows the slow-connection notice and
        // stays on the login screen.
        StandInServer.Op auth = StandInServer.OPS.remove("Authenticate");
        try {
            app.type("editText", "apiic1").type("editText3", "apiic214").tap("Login");
            assertShows(app, "Application is taking some time in connecting.");
            app.top(LoginActivity.class);
        } finally {
            StandInServer.OPS.put("Authenticate", auth);
        }
    }

    @Test
    public void aFileWithoutAVisitHasNothingToPlanInspectOrShow() {
        // Row 2 of the occupancy list is 21407, which has no visit. Gallery is hidden, and Plan
        // Visit and Inspection Form each refuse with a toast.
        AppDriver app = list(true).tapRow("list", 2);
        assertShows(app, "APIIC/OC/214/21407", "Sagar Cements");
        assertHides(app, "Gallery");
        app.tap("Plan Visit");
        assertEquals("No site visit plan for this proposal...", app.toast());
        app.tap("Inspection Form");
        assertEquals("Please save Site Visit...", app.toast());
        app.top(ProposalDetailActivity.class);
    }

    @Test
    public void aShownRowStillOpensAfterAReloadWithoutAnAnswer() {
        AppDriver app = list(false);
        // A reload of the pending list with no reply is dismissed with Ok; the rows already shown
        // must still open, so row 0 opens 21401.
        StandInServer.Op pending = StandInServer.OPS.remove("GetPendingSiteVistList");
        try {
            app.tap("imageView7").tap("Ok");
        } finally {
            StandInServer.OPS.put("GetPendingSiteVistList", pending);
        }
        app.tapRow("list", 0);
        assertEquals(21401, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("ProposalID", 0));
    }

    @Test
    public void thePermitTabShowsThePermitsRoad() {
        AppDriver app = list(true).tapRow("list", 0).tap("btnPermit");
        // The permit tab of 21404 shows the permit's road.
        assertShows(app, "APIIC/BP/214/21403", "IDA Road 3");
    }

    @Test
    public void aClearedSearchReloadsTheCompletedListItWasShowing() {
        AppDriver app = login();
        // A search on the completed list is typed and then cleared; clearing must reload the
        // completed list, not the pending one.
        app.tap("approvalchart").tap("imageButton");
        app.type("inputSearch", "APIIC/BP/214/21403").type("inputSearch", "");
        assertShows(app, "[Total:1]", "APIIC/BP/214/21403");
        assertHides(app, "APIIC/BP/214/21401");
    }

    @Test
    public void aPostponeWithAnUnparsableDateOrAnEmptyReplyIsNotTakenAsDone() {
        AppDriver app = list(false).tapRow("list", 0).tap("planVisit");
        StandInServer.Op postpone = StandInServer.OPS.remove("PostPondSiteVisit");
        try {
            // The postpone operation is replaced by one that answers with an empty string.
            StandInServer.OPS.put("PostPondSiteVisit", c -> "");
            // A date that does not parse is not sent, so no reply comes.
            app.tap("Postpone").type("postedt_sitevisitdate", "27-12-2026").type("postedt_remark", "Owner away").tap("sendPostpond");
            assertShows(app, "Application is taking some time in connecting.");
            // Ok closes the notice and Cancel closes the postpone panel before the retry.
            app.tap("Ok").tap("Cancel");
            // A date that parses now reaches the server, and the empty reply is reported as not
            // postponed while the screen stays.
            app.tap("Postpone").type("postedt_sitevisitdate", "27/12/2026 11:30 AM").type("postedt_remark", "Owner away").tap("sendPostpond");
            assertEquals("Site visit was not postponed...", app.toast());
            app.top(SiteVisitActivity.class);
        } finally {
            StandInServer.OPS.put("PostPondSiteVisit", postpone);
        }
    }

    /**
     * Builds the same Combo question as the APCRDA-BBAS tests, but with ULBCode APCHAIN to match
     * the proposal edit in the test below.
     */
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
        q.addProperty("ULBCode", "APCHAIN");
        return q;
    }

    /**
     * Builds one option row for question, listed under the parent value parent.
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
        // 21402 gets APCHAIN, the ULBCode of the three questions built below.
        StandInServer.store.first("proposals", "ProposalId", 21402).addProperty("ULBCode", "APCHAIN");
        StandInServer.store.all("checklist").add(combo(901, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q902"));
        StandInServer.store.all("checklist").add(combo(902, "Ward", "|Select$|-1##N", "Q901", "Q903"));
        StandInServer.store.all("checklist").add(combo(903, "Street", "|Select$|-1##N", "Q902", ""));
        for (JsonObject o : new JsonObject[] {
                option(902, "1", "Select", "-1"), option(902, "1", "Ward 1", "11"), option(902, "1", "Ward 2", "12"),
                option(903, "-1", "Select", "-1"), option(903, "11", "Select", "-1"), option(903, "11", "Mall Road", "111"),
                option(903, "12", "Select", "-1"), option(903, "12", "Cart Road", "121")}) {
            StandInServer.store.all("checklistOptions").add(o);
        }
        app.tapRow("list", 1).tap("Inspection Form");
        // Picks by text: North, whose ward rows are Select, Ward 1 and Ward 2, then Ward 2 (value
        // 12), whose street rows are Select and Cart Road, then Cart Road (value 121). These are
        // the values checked below.
        app.pick("Zone", "North").pick("Ward", "Ward 2").pick("Street", "Cart Road").tap("Save");
        assertEquals("Saved Successfully", app.toast());
        assertEquals("12", answer(21412, 902).get("Value").getAsString());
        assertEquals("121", answer(21412, 903).get("Value").getAsString());
    }
}
