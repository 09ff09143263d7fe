/*
 * Drives the Rajasthan build of the app through AppDriver the way a user would, and checks what it
 * shows and stores. The helpers build on each other: start opens the "RAJSTAN" login and picks
 * Jaipur, signIn logs in as raj1, and visits chains login, search and the proposal detail to reach
 * the site visits. Tests check the text from app.screen(), toasts, intent extras,
 * SharedPreferences files and records in StandInServer.store. Some tests swap an entry of the
 * static StandInServer.OPS map to watch or change one operation. They put the original back in a
 * finally block, because later tests in the same JVM share that map.
 */
package com.app.rajasthan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Spinner;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.MapShowingActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonElement;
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

/**
 * Rajasthan's jobs as a user does them, from the first screen,
 * against the stand-in server: user raj1 (PersonId 2301) with the proposals of
 * stubs/data/rajasthan.json (2301 with two visits, 2303 without visits, 2302 completed with a photo).
 */
@RunWith(RobolectricTestRunner.class)
public class RajasthanJobsTest {

    static AppDriver start() {
        // top checks that the login screen is in front before the corporation is picked, so the
        // spinner exists when pick looks for it.
        AppDriver app = new AppDriver(null).start("RAJSTAN");
        app.top(LoginActivity.class);
        return app.pick("spinner", "Jaipur Municipal Corporation");
    }

    static AppDriver login() {
        return signIn(start());
    }

    /**
     * Signs in as raj1. Without Play services the login screen shows Google's dialog as it hands
     * over to the list; on a device it stays with the login screen, so it is closed here.
     */
    static AppDriver signIn(AppDriver app) {
        // Both fields are filled before Login is tapped, because an empty field only raises a
        // toast and never reaches the list.
        app.type("editText", "raj1").type("editText3", "raj2026").tap("Login").top(ProposalList.class);
        // The driver is returned after back, so callers carry on from the pending list.
        return app.back();
    }

    /** Logs in, opens the pending proposal with this file number and its site visits. */
    static AppDriver visits(String fileNo) {
        AppDriver app = login();
        // The search cuts the list to the one matching row, so row 0 is the wanted proposal
        // wherever it sits in the full list.
        app.type("inputSearch", fileNo).tap("Search").tapRow("list", 0).top(ProposalDetailsActivity.class);
        return app.tap("Site Visits");
    }

    static SharedPreferences prefs(String name) {
        // Reads the preference files the app wrote through the same application context, so the
        // test sees the values the app stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void assertShows(AppDriver app, String... texts) {
        String screen = app.screen();
        // The failure message carries the whole screen dump, so a failing run shows what was
        // rendered instead of the missing text.
        for (String t : texts) assertTrue("missing \"" + t + "\" in\n" + screen, screen.contains(t));
    }

    static void serverVersion(String version) throws ReflectiveOperationException {
        // Store keeps its JSON in a private field named data, so reflection is the only way to
        // change the version the settings report without an operation.
        java.lang.reflect.Field data = stub.server.Store.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(StandInServer.store)).getAsJsonObject("settings").addProperty("version", version);
    }

    // ---- one test per job --------------------------------------------------------------------

    @Test
    public void startShowsTheLoginWithTheCorporationsAndAPickMovesTheAddresses() {
        // The spinner is read before any corporation is picked, so start() is not used here.
        AppDriver app = new AppDriver(null).start("RAJSTAN");
        app.top(LoginActivity.class);
        Spinner corporations = app.top().findViewById(R.id.spinner);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < corporations.getCount(); i++) names.add(corporations.getItemAtPosition(i));
        assertTrue(names.toString(), names.contains("Jaipur Municipal Corporation") && names.contains("Jodhpur Municipal Corporation"));
        // The settings button stays hidden on this login screen.
        assertEquals(View.GONE, app.top().findViewById(R.id.btnSetting).getVisibility());

        // The app.server property is the base address that picking a corporation writes into the
        // static AppConstant URLs, with the service path appended to URLlink1.
        String server = System.getProperty("app.server");
        app.pick("spinner", "Jodhpur Municipal Corporation");
        assertEquals(server + "/AppService/AppJSONService.svc", AppConstant.URLlink1);
        assertEquals(server, AppConstant.URL);
        // The chosen corporation's spinner index and server path land in URLPrefs only after a
        // successful sign-in, which the next two asserts read.
        signIn(app);
        assertEquals(names.indexOf("Jodhpur Municipal Corporation"), prefs("URLPrefs").getInt("Index", -1));
        assertEquals(server, prefs("URLPrefs").getString("Path", ""));
        // A fresh login screen reads URLPrefs back and preselects Jodhpur instead of the first
        // entry.
        app.launch(LoginActivity.class, null);
        assertShows(app, "<spinner: Jodhpur Municipal Corporation>");
    }

    @Test
    public void loginChecksTheFieldsAndThePasswordThenOpensThePendingList() {
        AppDriver app = start();
        // With both fields empty, no request is sent and only the toast appears.
        app.tap("Login");
        assertEquals("Please Enter Username and Password...", app.toast());
        // A wrong password keeps the login screen in front and shows the server's rejection as a
        // toast.
        app.type("editText", "raj1").type("editText3", "wrong").tap("Login").top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
        // Only the password is retyped; the username field still holds raj1 from the failed
        // attempt.
        app.type("editText3", "raj2026").tap("Login").top(ProposalList.class);
        assertEquals(2301, prefs("targetPrefs").getInt("PersonID", 0));
        // Each row reads colony, file number, architect, owner and status, separated by bars, and
        // only the pending proposals of raj1 are listed.
        assertShows(app, "[Total:2]", "row 0: Malviya Nagar | JMC/BP/2026/2301 | Pink City Architects | Suresh Meena | New",
                "row 1: Mansarovar | JMC/BP/2026/2303");
    }

    @Test
    public void pushRegistrationWithoutPlayServicesShowsItsDialogAndLoginGoesOn() {
        // signIn is not used, so the Play services dialog stays on screen for the assertion.
        AppDriver app = start().type("editText", "raj1").type("editText3", "raj2026").tap("Login");
        app.top(ProposalList.class);
        assertShows(app, "won't run without Google Play services");
        // Without Play services no registration id is stored.
        assertEquals("", prefs("UserDetails").getString("regId", ""));
    }

    @Test
    public void theSsoLoginScreenPostsToTheSsoServiceAndStays() {
        AppDriver app = start();
        List<String> asked = new ArrayList<>();
        // The SSOREST operation is wrapped so that each request's UserName is recorded before the
        // original answer is returned.
        StandInServer.Op sso = StandInServer.OPS.get("SSOREST");
        StandInServer.OPS.put("SSOREST", c -> {
            asked.add(c.json().get("UserName").getAsString());
            return sso.answer(c);
        });
        try {
            // The empty-field check runs before any request, so nothing is recorded by this tap.
            app.launch(LoginActivityNew.class, null).tap("Login");
            assertEquals("Please Enter Username and Password...", app.toast());
            app.type("editText", "raj1").type("editText3", "raj2026").tap("Login").top(LoginActivityNew.class);
            // Exactly one request reached the SSO operation, and the screen stays on
            // LoginActivityNew rather than moving to the list.
            assertEquals(List.of("raj1"), asked);
        } finally {
            StandInServer.OPS.put("SSOREST", sso);
        }
    }

    @Test
    public void registrationSavesTheDeviceNumberForTheLogin() {
        AppDriver app = start();
        // Before registration the login still reaches the list but shows a reminder toast.
        app.type("editText", "raj1").type("editText3", "raj2026").tap("Login").top(ProposalList.class);
        assertEquals("Please make registration...", app.toast());

        app.launch(LoginActivity.class, null).tap("Register").top(RegistrationActivity.class);
        // The email is left empty, so the form is refused as incomplete.
        app.type("edtName", "Vikram Singh").type("edtContactNo", "9414099999").tap("btnRegister");
        assertEquals("Please fill all fields", app.toast());
        app.type("edtEmail", "vikram@example.org").tap("btnRegister");
        app.top(LoginActivity.class);
        assertTrue(app.toast(), app.toast().startsWith("Registration Completed"));
        // Registration stores the entered contact number as IMEINo, marks isregPrefs as "yes" and
        // creates a server record keyed by that number.
        assertEquals("9414099999", prefs("targetPrefs").getString("IMEINo", ""));
        assertEquals("yes", prefs("isregPrefs").getString("IsReg", ""));
        assertEquals("Vikram Singh", StandInServer.store.first("registrations", "IMEIno", "9414099999").get("Name").getAsString());

        // After registration the same login no longer shows the reminder.
        app.type("editText", "raj1").type("editText3", "raj2026").tap("Login").top(ProposalList.class);
        assertFalse(app.screen().contains("Please make registration..."));
    }

    @Test
    public void whereTheDeviceIdMayNotBeReadRegistrationAndLoginStillGoOn() {
        Context context = RuntimeEnvironment.getApplication();
        // The Robolectric shadow denies phone-state permission, so the device id cannot be read,
        // and registration must fall back on the typed contact number.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        AppDriver app = start().tap("Register");
        app.top(RegistrationActivity.class);
        app.type("edtName", "Vikram Singh").type("edtContactNo", "9414099999").type("edtEmail", "vikram@example.org").tap("btnRegister");
        app.top(LoginActivity.class);
        assertEquals("9414099999", prefs("targetPrefs").getString("IMEINo", ""));
        signIn(app);
    }

    @Test
    public void anUnreadableCompletedListLeavesThePendingRowsOpeningTheirOwnProposals() {
        AppDriver app = login();
        // GetProposalsList is wrapped: when its third argument is "com", the completed list,
        // PropertyAddress is removed from every row, so the app cannot read the completed rows.
        StandInServer.Op list = StandInServer.OPS.get("GetProposalsList");
        StandInServer.OPS.put("GetProposalsList", c -> {
            JsonObject o = (JsonObject) list.answer(c);
            if (c.arg(2).equals("com")) {
                for (JsonElement row : o.getAsJsonArray("response")) row.getAsJsonObject().remove("PropertyAddress");
            }
            return o;
        });
        try {
            app.tap("Completed");
            assertShows(app, "Data not available");
            // After Ok the pending rows are still in place, so row 1 opens 2303 and the stored
            // list type stays "pen" rather than switching to completed.
            app.tap("Ok").tapRow("list", 1).top(ProposalDetailsActivity.class);
            assertEquals(2303, app.top().getIntent().getIntExtra("ProposalID", 0));
            assertEquals("pen", prefs("proposalListTypePref").getString("state", ""));
        } finally {
            StandInServer.OPS.put("GetProposalsList", list);
        }
    }

    @Test
    public void thePendingListOpensAProposal() {
        // Tapping Pending reloads the same list the login opened, with two rows.
        AppDriver app = login().tap("Pending");
        assertShows(app, "[Total:2]");
        app.tapRow("list", 1).top(ProposalDetailsActivity.class);
        assertEquals(2303, app.top().getIntent().getIntExtra("ProposalID", 0));
        // Back from the detail opens the list again
        app.back().top(ProposalList.class);
    }

    @Test
    public void theCompletedListHidesNewVisitsAndNewPhotos() {
        AppDriver app = login().tap("Completed");
        // Only 2302 is completed, so the completed list holds one row.
        assertShows(app, "[Total:1]", "row 0: Vaishali Nagar | JMC/BP/2025/2302 | Aravali Designs | Geeta Rathore | New");
        app.tapRow("list", 0).top(ProposalDetailsActivity.class);
        assertEquals(2302, app.top().getIntent().getIntExtra("ProposalID", 0));
        app.tap("Site Visits").top(SiteVisitActivity.class);
        // For a completed proposal the new-visit button is gone, and in its gallery the
        // attach-photo control is gone as well.
        assertEquals(View.GONE, app.top().findViewById(R.id.newAdd).getVisibility());
        app.tapInRow("listView", 0, "Gallery").top(UploadedImageListActivity.class);
        assertEquals(View.GONE, app.top().findViewById(R.id.AttachedPhoto).getVisibility());
    }

    @Test
    public void searchCutsTheListToTheFileNumber() {
        AppDriver app = login();
        // An empty search shows the same toast as a file number that matches nothing.
        app.tap("Search");
        assertEquals("Please enter proper File no.", app.toast());
        app.type("inputSearch", "JMC/BP/2026/0000").tap("Search");
        assertEquals("Please enter proper File no.", app.toast());
        // The search term is in lower case yet matches, so the comparison ignores case; one row is
        // left.
        app.type("inputSearch", "jmc/bp/2026/2303").tap("Search");
        String screen = app.screen();
        assertTrue(screen, screen.contains("row 0: Mansarovar | JMC/BP/2026/2303") && !screen.contains("row 1:"));
        app.tapRow("list", 0).top(ProposalDetailsActivity.class);
        assertEquals(2303, app.top().getIntent().getIntExtra("ProposalID", 0));
    }

    @Test
    public void logoutForgetsTheRememberedLogin() {
        // Remember me is ticked before signIn, so saveLogin is stored as true.
        AppDriver app = signIn(start().tap("Remember me"));
        assertTrue(prefs("loginPrefs").getBoolean("saveLogin", false));
        app.menu("action_logout").top(LoginActivity.class);
        // Logout removes the saveLogin key entirely rather than setting it to false.
        assertFalse(prefs("loginPrefs").contains("saveLogin"));
        // Signing in again and going back from the list lands on the login screen.
        signIn(app).back().top(LoginActivity.class);
    }

    @Test
    public void theProposalDetailShowsFileCaseStatusAndColony() {
        AppDriver app = login().tapRow("list", 0);
        app.top(ProposalDetailsActivity.class);
        assertShows(app, "JMC/BP/2026/2301", "New", "Site inspection pending", "Malviya Nagar");
        // Opening the detail stores its file number in filenoPrefs.
        assertEquals("JMC/BP/2026/2301", prefs("filenoPrefs").getString("Fileno", ""));
        // no drawing, scrutiny report or flow is offered here
        assertFalse(app.screen().contains("Drawing"));
        // The home menu leads back to the proposal list.
        app.menu("action_home").top(ProposalList.class);
    }

    @Test
    public void theSiteVisitListShowsEachVisitOrSaysThereIsNone() {
        AppDriver app = visits("JMC/BP/2026/2301");
        app.top(SiteVisitActivity.class);
        // Rows appear newest first, March before February, each with date, year, remark and the
        // Gallery, Checklist and Notify actions.
        assertShows(app, "JMC/BP/2026/2301", "row 0: 25 Mar | 2026 | First floor slab cast | Gallery | Checklist | Notify",
                "row 1: 14 Feb | 2026 | Boundary wall checked");
        // Two backs leave the visits and the detail, and row 1, 2303, has no visits, so its visit
        // list shows the empty message.
        app.back().back().top(ProposalList.class);
        app.tapRow("list", 1).tap("Site Visits").top(SiteVisitActivity.class);
        assertShows(app, "Data not available");
    }

    @Test
    public void aScheduledVisitIsSavedAndOpensThePhotoUpload() {
        // 2303 starts without visits, so the empty-data dialog is closed with Ok before New Site
        // Visit is tapped.
        AppDriver app = visits("JMC/BP/2026/2303").tap("Ok").tap("New Site Visit");
        app.tap("Submit");
        assertEquals("Please enter date", app.toast());
        // Tapping the date field opens a picker whose OK sets today's date; Submit then checks the
        // remark next.
        app.tap("edt_sitevisitdate").tap("OK").tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Excavation started").tap("Submit");
        assertEquals("Check List Created...", app.toast());
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        // 2303 had no visits before, so the first siteVisits record for it is the one just saved.
        JsonObject visit = StandInServer.store.first("siteVisits", "ProposalID", 2303);
        assertEquals(visit.get("ID").getAsInt(), upload.getIntExtra("SiteVisitID", 0));
        // The upload screen receives the new visit id, the flow "Direct", the proposal and the
        // signed-in person; the visit stores the person as TargetID.
        assertEquals("Direct", upload.getStringExtra("ScreenFlow"));
        assertEquals(2303, upload.getIntExtra("ProposalID", 0));
        assertEquals(2301, upload.getIntExtra("PersonID", 0));
        assertEquals(2301, visit.get("TargetID").getAsInt());
        assertEquals("Excavation started", visit.get("Remarks").getAsString());
        app.back().top(SiteVisitActivity.class);
        // The new row shows today's date in "dd MMM" form in the default locale, which is why the
        // day is computed rather than fixed.
        String day = new SimpleDateFormat("dd MMM").format(new Date());
        assertShows(app, "row 0: " + day + " | ", "Excavation started | Gallery | Checklist | Notify");
    }

    @Test
    public void theChecklistIsTheFixedFormWithItsChoices() {
        AppDriver app = visits("JMC/BP/2026/2301");
        // The Checklist of row 1 opens the fixed form with the proposal id and file number as
        // extras.
        app.tapInRow("listView", 1, "Checklist").top(InspectionFormActivity_static.class);
        assertEquals(2301, app.top().getIntent().getIntExtra("Proposalid", 0));
        assertEquals("JMC/BP/2026/2301", app.top().getIntent().getStringExtra("FileNo"));
        // Tapping a question lists its choices as rows; picking one writes it into the question's
        // bracketed answer.
        app.tap("CQ1");
        assertShows(app, "row 1: Test Item 1", "row 3: Test Item 3");
        app.tap("Test Item 2").tap("CQ5").tap("Test Item 3").tap("CQ2").tap("Square Meter");
        assertShows(app, "[CQ1: Test Item 2]", "[CQ5: Test Item 3]", "[CQ2: Square Meter]");
    }

    @Test
    public void theVisitsPhotosAreListedAndMapped() {
        // 2302 is the completed proposal whose visit has a photo.
        AppDriver app = login().tap("Completed").tapRow("list", 0).tap("Site Visits");
        app.tapInRow("listView", 0, "Gallery").top(UploadedImageListActivity.class);
        Intent in = app.top().getIntent();
        assertEquals(2302, in.getIntExtra("ProposalID", 0));
        // The gallery receives the visit id, its date in dd-MM-yyyy form, its remark and the file
        // number as extras.
        assertEquals(2313, in.getIntExtra("SiteVisitID", 0));
        assertEquals("20-01-2026", in.getStringExtra("SiteVisitDate"));
        assertEquals("Completion inspection", in.getStringExtra("Remark"));
        assertEquals("JMC/BP/2025/2302", in.getStringExtra("Proposalno"));
        assertShows(app, "Rajasthan BPAS", "[ Site Visit Photo ]", "20/01/2026", "Completion inspection", "front.png");
        // A completed visit's photos cannot be deleted.
        assertFalse(app.screen().contains("Delete photo"));

        // The map icon of the first north photo opens the map with the photo's coordinates as
        // strings with six decimals.
        app.tapInRow("listViewNorth", 0, "imageView12").top(MapShowingActivity.class);
        assertEquals("26.911700", app.top().getIntent().getStringExtra("Latitute"));
        assertEquals("75.742500", app.top().getIntent().getStringExtra("Langitute"));
        // home does nothing for Rajasthan; Back closes the map, then the photos
        app.menu("action_home").top(MapShowingActivity.class);
        app.back().top(UploadedImageListActivity.class);
        app.back().top(SiteVisitActivity.class);
    }

    @Test
    public void aNotificationIsSentForTheProposal() {
        AppDriver app = visits("JMC/BP/2026/2301");
        app.tapInRow("listView", 1, "Notify").top(NotifyActivity.class);
        // Validation checks the subject first, then the body; each empty field stops the send with
        // its own toast.
        app.tap("Send");
        assertEquals("Please enter subject....", app.toast());
        app.type("txtSub", "Setback").tap("Send");
        assertEquals("Please enter body....", app.toast());
        app.type("txtbody", "Front setback less than plan").tap("Send");
        assertEquals("Notification was sent successfully.", app.toast());
        app.top(SiteVisitActivity.class);
        // The server stores the notification body as subject, colon and body, with the signed-in
        // person's id.
        JsonObject n = StandInServer.store.first("notifications", "Proposalid", 2301);
        assertEquals("Setback: Front setback less than plan", n.get("Body").getAsString());
        assertEquals(2301, n.get("PersonId").getAsInt());
    }

    @Test
    public void screensNothingStartsStillOpen() {
        AppDriver app = login();
        // Screens not reached from the login are launched directly here; the settings screen shows
        // the Indore entry and the server address.
        app.launch(SettingsActivity.class, null);
        assertShows(app, "<spinner: Indore Municipal Corporation>", System.getProperty("app.server"));
        // NotingActivity is given a ProposalID extra; Add Noting keeps that screen in front.
        app.launch(NotingActivity.class, new Intent().putExtra("ProposalID", 2301)).tap("Add Noting").top(NotingActivity.class);
        app.launch(NotingEditActivity.class, new Intent().putExtra("msg", "Checked on site")).top(NotingEditActivity.class);
        app.launch(OwnerSearchActivity.class, null).tap("Search");
        // The owner search reveals its results scroll view, and Owner changes the field's hint to
        // File No.
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.scrollView).getVisibility());
        app.tap("Owner");
        assertShows(app, "[editText: (File No.)]");
    }

    // ---- rules and error paths ---------------------------------------------------------------

    @Test
    public void anOutdatedAppIsSentToTheStoreOrClosed() throws Exception {
        AppDriver app = start();
        // The server now reports a newer version than the app, so login stops at the update dialog
        // instead of the list.
        serverVersion("1.1.0");
        app.type("editText", "raj1").type("editText3", "raj2026").tap("Login").top(LoginActivity.class);
        assertShows(app, "A New Update is Available");
        // Back does not dismiss the update dialog.
        app.back();
        assertShows(app, "A New Update is Available");
        // Update starts an outside ACTION_VIEW intent with the market scheme, which the driver
        // records in app.external; the last entry is checked.
        app.tap("Update");
        assertEquals(Intent.ACTION_VIEW, app.external.get(app.external.size() - 1).getAction());
        assertEquals("market", app.external.get(app.external.size() - 1).getData().getScheme());
    }

    @Test
    public void anOfficerWithoutProposalsIsToldSo() {
        // raj2 has no proposals, so both lists show the empty-data message.
        AppDriver app = start().type("editText", "raj2").type("editText3", "raj2027").tap("Login");
        app.top(ProposalList.class);
        assertShows(app, "Data not available");
        // The two backs clear what lies over the list before Completed is tapped.
        app.back().back().tap("Completed");
        assertShows(app, "Data not available");
    }

    @Test
    public void withoutRepliesLoginNotifyAndRegistrationSayTheyFailed() {
        AppDriver app = start().type("editText", "raj1").type("editText3", "raj2026");
        // Removing the operation leaves the login request without a reply, which brings up the
        // connection error dialog.
        StandInServer.Op login = StandInServer.OPS.remove("PostAuthenticate");
        try {
            app.tap("Login").top(LoginActivity.class);
            assertShows(app, "Error", "Application is taking some time in connecting.");
        } finally {
            StandInServer.OPS.put("PostAuthenticate", login);
        }
        // Back closes the error dialog before the normal sign-in.
        app.back();
        signIn(app).tapRow("list", 0).tap("Site Visits").tapInRow("listView", 0, "Notify");
        app.type("txtSub", "Setback").type("txtbody", "Less than plan");
        StandInServer.Op send = StandInServer.OPS.remove("SendNotification");
        try {
            // Without a reply the notify screen stays in front with a failure toast.
            app.tap("Send").top(NotifyActivity.class);
            assertEquals("Notification was not sent.", app.toast());
        } finally {
            StandInServer.OPS.put("SendNotification", send);
        }

        app.launch(RegistrationActivity.class, null);
        app.type("edtName", "Vikram").type("edtContactNo", "9414099999").type("edtEmail", "vikram@example.org");
        StandInServer.Op register = StandInServer.OPS.remove("PersonRegistration");
        try {
            app.tap("btnRegister").top(RegistrationActivity.class);
            // A failed registration shows the text "null" as its toast and stores IsReg as "no".
            assertEquals("null", app.toast());
            assertEquals("no", prefs("isregPrefs").getString("IsReg", ""));
        } finally {
            StandInServer.OPS.put("PersonRegistration", register);
        }
    }
}
