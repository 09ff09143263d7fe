/*
 * Drives the MP build of the app screen by screen through AppDriver under Robolectric, against the
 * users and proposals that StandInServer serves. Each test checks what the screens show and what
 * reached the server's store. Helpers at the top build the common starting points: start opens the
 * login, login signs in as mp1, and visits goes on to one proposal's site visits. The tests share
 * state that outlives a call: the application's SharedPreferences, the server's store and its OPS
 * table, and static fields of AppConstant. Tests that change OPS or AppConstant put the old value
 * back in a finally block, so later tests see the server whole.
 */
package com.app.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.app.autodcrofficial.ImageUploadActivity;
import com.app.autodcrofficial.MapShowingActivity;
import com.app.autodcrofficial.R;
import com.app.autodcrofficial.UploadedImageListActivity;
import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stub.server.StandInServer;

/**
 * MP's jobs as a user does them, from the first screen, against the
 * stand-in server: user mp1 (PersonId 2201) with the proposals of stubs/data/mp.json (2201 with two
 * visits and a photo, 2202 without visits, 2203 completed, 2204 without contact number or drawing).
 */
@RunWith(RobolectricTestRunner.class)
public class MpJobsTest {

    /**
     * Starts the MP variant and requires LoginActivity to be the screen on top before any test
     * types into it.
     */
    static AppDriver start() {
        AppDriver app = new AppDriver(null).start("MP");
        app.top(LoginActivity.class);
        return app;
    }

    static AppDriver login() {
        return signIn(start());
    }

    /**
     * Signs in as mp1. Without Play services the login screen shows Google's dialog as it hands
     * over to the list; on a device it stays with the login screen, so it is closed here.
     */
    static AppDriver signIn(AppDriver app) {
        // editText and editText3 take the username and password, and mp2026 is mp1's password in
        // the server data. The pending list must be on top before back closes the dialog that
        // covers it.
        app.type("editText", "mp1").type("editText3", "mp2026").tap("Login").top(ProposalList.class);
        return app.back();
    }

    /** Logs in, opens the pending proposal with this file number and its site visits. */
    static AppDriver visits(String fileNo) {
        AppDriver app = login();
        // The search first cuts the list to the one file number, so row 0 is that proposal
        // whatever order the server lists the proposals in.
        app.type("inputSearch", fileNo).tap("Search").tapRow("list", 0).top(ProposalDetailsActivity.class);
        return app.tap("Site Visits");
    }

    /**
     * Opens the same private preference files the app writes, so a test can check what was saved
     * without reading it from a screen.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void assertShows(AppDriver app, String... texts) {
        // The screen is read once, so a failure message shows the whole screen as it was when each
        // text was checked.
        String screen = app.screen();
        for (String t : texts) assertTrue("missing \"" + t + "\" in\n" + screen, screen.contains(t));
    }

    /**
     * The store keeps its JSON in a private field, so reflection is used to reach
     * settings.version. The login compares the app's version with this value, which lets a test
     * force the update prompt.
     */
    static void serverVersion(String version) throws ReflectiveOperationException {
        java.lang.reflect.Field data = stub.server.Store.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(StandInServer.store)).getAsJsonObject("settings").addProperty("version", version);
    }

    static Intent lastExternal(AppDriver app) {
        // external collects the intents sent to other apps (dialer, PDF viewer, store), with the
        // newest last. On an empty list this throws, so callers use it only after an action that
        // sends one.
        return app.external.get(app.external.size() - 1);
    }

    /**
     * Walks the view tree depth first and adds each shown view of the type. isShown also checks
     * the ancestors, so views inside hidden parents are left out. It returns out so that a call
     * can be used inline.
     */
    static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.isShown()) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    // ---- one test per job --------------------------------------------------------------------

    @Test
    public void startShowsTheLoginWithTheCorporationsAndTheirServer() {
        AppDriver app = start();
        assertShows(app, "Indore Municipal Corporation", "Version: 1.0.0");
        // Position 1 is the second corporation; position 0 is Indore, the one already shown.
        Spinner corporations = app.top().findViewById(R.id.spinner);
        assertEquals("Bhopal Municipal Corporation", corporations.getItemAtPosition(1));
        // the first corporation's server (the stand-in) is the base of every address
        String server = System.getProperty("app.server");
        assertEquals(server + "/AppService/AppJSONService.svc", AppConstant.URLlink1);
        assertEquals(server + "/AppService/RestService.svc", AppConstant.URLlink);
        // Settings is not offered (its button is hidden), so it is reached from nowhere
        assertEquals(View.GONE, app.top().findViewById(R.id.btnSetting).getVisibility());
    }

    @Test
    public void thePickedCorporationIsKeptAtLoginAndPreselectedNextTime() {
        // Picking the second entry changes the remembered index. The saved Path is still
        // app.server, so both corporations point at the same server in this data.
        AppDriver app = start().pick("spinner", "Bhopal Municipal Corporation");
        app.type("editText", "mp1").type("editText3", "mp2026").tap("Login").top(ProposalList.class);
        assertEquals(1, prefs("URLPrefs").getInt("Index", 0));
        assertEquals(System.getProperty("app.server"), prefs("URLPrefs").getString("Path", ""));
        // Relaunching the login reads URLPrefs back and preselects index 1, Bhopal, instead of the
        // first entry.
        app.launch(LoginActivity.class, null);
        assertShows(app, "<spinner: Bhopal Municipal Corporation>");
    }

    @Test
    public void loginChecksTheFieldsAndThePasswordThenOpensThePendingList() {
        AppDriver app = start();
        // With the password still empty the login refuses with a toast.
        app.type("editText", "mp1").tap("Login");
        assertEquals("Please Enter Username and Password...", app.toast());
        // A wrong password keeps LoginActivity on top and shows the server's refusal as a toast.
        app.type("editText3", "wrong").tap("Login").top(LoginActivity.class);
        assertEquals("Invalid User Name or Password", app.toast());
        // Remember me stores the username in loginPrefs. PersonID 2201 in targetPrefs is the id
        // that later screens send, for example with a new visit.
        app.type("editText3", "mp2026").tap("Remember me").tap("Login").top(ProposalList.class);
        assertEquals(2201, prefs("targetPrefs").getInt("PersonID", 0));
        // Total:3 counts only pending proposals; 2203 is completed, so it is missing from this
        // list.
        assertShows(app, "[Total:3]", "IMC/BP/2026/2201", "IMC/BP/2026/2202", "IMC/BP/2026/2204");
        assertEquals("mp1", prefs("loginPrefs").getString("username", ""));
    }

    @Test
    public void pushRegistrationWithoutPlayServicesShowsItsDialogAndLoginGoesOn() {
        AppDriver app = start().type("editText", "mp1").type("editText3", "mp2026").tap("Login");
        app.top(ProposalList.class);
        // no Play services here: checkPlayServices shows Google's own dialog and registers nothing
        assertShows(app, "won't run without Google Play services");
        // An empty regId and no IsReg key show that nothing was registered for push messages.
        assertEquals("", prefs("UserDetails").getString("regId", ""));
        assertFalse(prefs("targetPrefs").contains("IsReg"));
    }

    @Test
    public void registrationSavesTheDeviceNumberForTheLogin() {
        AppDriver app = start();
        // a new device has no number yet: the login says so but still signs in
        app.type("editText", "mp1").type("editText3", "mp2026").tap("Login").top(ProposalList.class);
        // Without a saved device number the login only warns with this toast; the list still
        // opens.
        assertEquals("Please make registration...", app.toast());

        app.launch(LoginActivity.class, null).tap("Register").top(RegistrationActivity.class);
        // The contact number is left out, so the form is refused until all three fields are
        // filled.
        app.type("edtName", "Anil Verma").type("edtEmail", "anil@example.org").tap("btnRegister");
        assertEquals("Please fill all fields", app.toast());
        app.type("edtContactNo", "9826099999").tap("btnRegister");
        app.top(LoginActivity.class);
        assertTrue(app.toast(), app.toast().startsWith("Registration Completed"));
        // The typed contact number is what the app keeps as IMEINo in targetPrefs, and the server
        // stores the registration under that same number.
        assertEquals("9826099999", prefs("targetPrefs").getString("IMEINo", ""));
        assertEquals("yes", prefs("isregPrefs").getString("IsReg", ""));
        JsonObject saved = StandInServer.store.first("registrations", "IMEIno", "9826099999");
        assertEquals("anil@example.org", saved.get("EmailID").getAsString());

        app.type("editText", "mp1").type("editText3", "mp2026").tap("Login").top(ProposalList.class);
        // Once registered, the login no longer shows the warning.
        assertFalse(app.screen().contains("Please make registration..."));
    }

    @Test
    public void whereTheDeviceIdMayNotBeReadRegistrationAndLoginStillGoOn() {
        Context context = RuntimeEnvironment.getApplication();
        // Denies READ_PHONE_STATE so that reading the device id fails. Registration must still
        // complete and keep the typed number.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        AppDriver app = start().tap("Register");
        app.type("edtName", "Anil Verma").type("edtContactNo", "9826099999").type("edtEmail", "anil@example.org").tap("btnRegister");
        app.top(LoginActivity.class);
        assertEquals("9826099999", prefs("targetPrefs").getString("IMEINo", ""));
        app.type("editText", "mp1").type("editText3", "mp2026").tap("Login").top(ProposalList.class);
    }

    @Test
    public void thePendingListOpensAProposal() {
        AppDriver app = login();
        app.tap("Pending");
        // Rows are zero-based: 2202 is the second pending row, after 2201.
        assertShows(app, "[Total:3]", "row 1: Palasia | IMC/BP/2026/2202 | Narmada Designs | Sunita Sharma | Revised");
        assertEquals(View.GONE, app.top().findViewById(R.id.txt_noProposal).getVisibility());
        // The tapped row's ProposalID travels in the intent, so the details load for 2202 and not
        // for the first row.
        app.tapRow("list", 1).top(ProposalDetailsActivity.class);
        assertEquals(2202, app.top().getIntent().getIntExtra("ProposalID", 0));
        assertShows(app, "IMC/BP/2026/2202", "Sunita Sharma");
    }

    @Test
    public void theCompletedListHidesNewVisitsAndPhotoChanges() {
        AppDriver app = login().tap("Completed");
        assertShows(app, "[Total:1]", "row 0: Rau | IMC/BP/2025/2203");
        // The list type is kept in proposalListTypePref, as com for completed and pen for pending.
        // The screens opened from a completed proposal hide adding a visit, saving the checklist,
        // attaching a photo and deleting one.
        assertEquals("com", prefs("proposalListTypePref").getString("state", ""));
        app.tapRow("list", 0).top(ProposalDetailsActivity.class);
        assertEquals(2203, app.top().getIntent().getIntExtra("ProposalID", 0));
        app.tap("Site Visits").top(SiteVisitActivity.class);
        assertEquals(View.GONE, app.top().findViewById(R.id.newAdd).getVisibility());
        app.tapInRow("listView", 0, "Checklist").top(InspectionFormActivity.class);
        assertEquals(View.GONE, app.top().findViewById(R.id.button).getVisibility());
        app.back().tapInRow("listView", 0, "Gallery").top(UploadedImageListActivity.class);
        assertEquals(View.GONE, app.top().findViewById(R.id.AttachedPhoto).getVisibility());
        ImageView delete = app.top().findViewById(R.id.dltImg);
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void aFailedCompletedLoadKeepsThePendingRowsOpenForNewVisits() {
        AppDriver app = login();
        String server = AppConstant.URLlink1;
        // Nothing listens on port 1 of the loopback, so the completed request fails. URLlink1 is
        // static, which is why it is put back in finally.
        AppConstant.URLlink1 = "http://127.0.0.1:1/AppService";
        try {
            app.tap("Completed");
        } finally {
            AppConstant.URLlink1 = server;
        }
        // The failed load leaves the state at pen, so the pending rows stay usable and the
        // new-visit button stays visible.
        assertEquals("pen", prefs("proposalListTypePref").getString("state", ""));
        app.type("inputSearch", "IMC/BP/2026/2204").tap("Search");
        assertTrue(app.screen(), app.screen().contains("row 0: Sudama Nagar | IMC/BP/2026/2204") && !app.screen().contains("row 1:"));
        app.tapRow("list", 0).top(ProposalDetailsActivity.class);
        app.tap("Site Visits").top(SiteVisitActivity.class);
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.newAdd).getVisibility());
    }

    @Test
    public void searchCutsTheListToTheFileNumber() {
        AppDriver app = login();
        app.tap("Search");
        // An empty search and a number missing from the list give the same toast, and both leave
        // the full list in place.
        assertEquals("Please enter proper File no.", app.toast());
        app.type("inputSearch", "IMC/BP/2026/9999").tap("Search");
        assertEquals("Please enter proper File no.", app.toast());
        assertShows(app, "IMC/BP/2026/2201", "IMC/BP/2026/2204");
        // A lower-case number still matches the upper-case file number, so the search ignores
        // case.
        app.type("inputSearch", "imc/bp/2026/2204").tap("Search");
        String screen = app.screen();
        assertTrue(screen, screen.contains("row 0: Sudama Nagar | IMC/BP/2026/2204") && !screen.contains("row 1:"));
        app.tapRow("list", 0).top(ProposalDetailsActivity.class);
        assertEquals(2204, app.top().getIntent().getIntExtra("ProposalID", 0));
    }

    @Test
    public void logoutForgetsTheRememberedLogin() {
        // Remember me is tapped before signIn, so saveLogin is true when the logout is checked.
        AppDriver app = signIn(start().tap("Remember me"));
        assertTrue(prefs("loginPrefs").getBoolean("saveLogin", false));
        app.menu("action_logout").top(LoginActivity.class);
        // Logout removes the saveLogin key instead of setting it to false, and the username field
        // is empty again.
        assertFalse(prefs("loginPrefs").contains("saveLogin"));
        assertShows(app, "[editText: (Username)]");
        // Back from the list also returns to the login
        signIn(app).back().top(LoginActivity.class);
    }

    @Test
    public void theProposalDetailShowsTheFactsAndDialsTheOwner() {
        AppDriver app = login().tapRow("list", 0);
        app.top(ProposalDetailsActivity.class);
        // Owner and applicant share the number 9826012345 in this data, so both taps below dial
        // the same number.
        assertShows(app, "IMC/BP/2026/2201", "New", "Zone 4", "Ward 32", "Scheme 54", "21", "Ramesh Joshi", "9826012345");
        // Opening the details saves the proposal's file number in filenoPrefs.
        assertEquals("IMC/BP/2026/2201", prefs("filenoPrefs").getString("Fileno", ""));
        app.tap("textOwnerNo");
        assertEquals(Intent.ACTION_DIAL, lastExternal(app).getAction());
        assertEquals("tel:9826012345", lastExternal(app).getDataString());
        app.tap("textApplicantNo");
        assertEquals("tel:9826012345", lastExternal(app).getDataString());
        // the scrutiny report link does nothing
        int sent = app.external.size();
        app.tap("Scrutiny Report").top(ProposalDetailsActivity.class);
        // The count of outgoing intents is unchanged, so the tap sent nothing to another app.
        assertEquals(sent, app.external.size());
        // home goes back to the list
        app.menu("action_home").top(ProposalList.class);
    }

    @Test
    public void theDrawingPdfIsDownloadedAndOpened() throws Exception {
        AppDriver app = login().tapRow("list", 0);
        app.top(ProposalDetailsActivity.class);
        app.tap("Drawing PDF");
        Intent view = lastExternal(app);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer is another app: a file Uri would throw on Android 7 and newer.
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // ISO-8859-1 maps every byte to one char, so the binary PDF reads back without loss and
        // its header and text can be searched.
        String pdf = new String(app.top().getContentResolver().openInputStream(view.getData()).readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Drawing report, file IMC/BP/2026/2201, Ramesh Joshi"));
    }

    @Test
    public void aProposalWithoutContactNumberOrDrawingSaysSo() {
        // Row 2 is 2204, the third pending row, which has no contact numbers and no drawing.
        AppDriver app = login().tapRow("list", 2);
        app.top(ProposalDetailsActivity.class);
        assertShows(app, "IMC/BP/2026/2204", "Kavita Jain", "Zone 6");
        int sent = app.external.size();
        app.tap("textApplicantNo");
        assertEquals("Applicant's Contact no. is not available", app.toast());
        app.tap("textOwnerNo");
        assertEquals("Owner's Contact no. is not available", app.toast());
        app.tap("Drawing PDF");
        assertEquals("Drawing PDF is not available", app.toast());
        // None of the three taps sent an intent to another app.
        assertEquals(sent, app.external.size());
    }

    @Test
    public void theSiteVisitListShowsEachVisitOrSaysThereIsNone() {
        AppDriver app = visits("IMC/BP/2026/2201");
        app.top(SiteVisitActivity.class);
        // Visits are listed newest first, 2 April above 10 March. Only the first row is checked
        // for its Gallery, Checklist and Notify buttons.
        assertShows(app, "IMC/BP/2026/2201", "row 0: 02 Apr | 2026 | Plinth level reached | Gallery | Checklist | Notify",
                "row 1: 10 Mar | 2026 | Foundation checked");
        // Two backs leave site visits and the details; row 1 of the list is then 2202, which has
        // no visits.
        app.back().back().top(ProposalList.class);
        app.tapRow("list", 1).top(ProposalDetailsActivity.class);
        app.tap("Site Visits").top(SiteVisitActivity.class);
        assertShows(app, "Data not available");
    }

    @Test
    public void aScheduledVisitIsSavedAndOpensThePhotoUpload() {
        // Unlike 2201, the visits screen of 2202 first needs Ok before New Site Visit can be
        // tapped, since 2202 has no visits.
        AppDriver app = visits("IMC/BP/2026/2202").tap("Ok").tap("New Site Visit");
        app.tap("Submit");
        assertEquals("Please enter date", app.toast());
        // OK accepts the date picker's default, today, which fills the field as MM/dd/yyyy.
        app.tap("edt_sitevisitdate").tap("OK");
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        assertShows(app, "[edt_sitevisitdate: " + today + "]");
        app.tap("Submit");
        assertEquals("Please enter remark", app.toast());
        app.type("edt_remark", "Walls up to plinth").tap("Submit");
        assertEquals("Check List Created...", app.toast());
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        // The store has one visit for 2202, the one just made; its ID must be the SiteVisitID
        // handed to the upload screen.
        JsonObject visit = StandInServer.store.first("siteVisits", "ProposalID", 2202);
        assertEquals(visit.get("ID").getAsInt(), upload.getIntExtra("SiteVisitID", 0));
        assertEquals("Direct", upload.getStringExtra("ScreenFlow"));
        assertEquals(2202, upload.getIntExtra("ProposalID", 0));
        assertEquals(2201, upload.getIntExtra("PersonID", 0));
        // RecordSubType 0 marks a photo of the visit itself; a checklist question's photo carries
        // its own subtype, such as 31.
        assertEquals(0, upload.getIntExtra("RecordSubType", -1));
        assertEquals(2201, visit.get("TargetID").getAsInt());
        assertEquals("Walls up to plinth", visit.get("Remarks").getAsString());
        // VisitedOn is compared by day only, as dd-MM-yyyy, because the stored time of day differs
        // from the moment of the check.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                new SimpleDateFormat("dd-MM-yyyy").format(new Date(stub.server.Store.millis(visit.get("VisitedOn").getAsString()))));
        // a photo taken now is the new visit's
        app.tap("Camera").photo().tap("Upload");
        assertEquals("Image Uploaded..", app.toast());
        app.top(SiteVisitActivity.class);
        assertShows(app, "Walls up to plinth | Gallery | Checklist | Notify");
        app.tapInRow("listView", 0, "Gallery").top(UploadedImageListActivity.class);
        // The uploaded attachment carries the new visit's ID, which is how the gallery of that
        // visit finds it.
        assertEquals(visit.get("ID").getAsInt(), StandInServer.store.first("attachments", "ProposalID", 2202).get("SiteVisitID").getAsInt());
        assertShows(app, "Walls up to plinth", "[ Site Visit Photo ]");
        assertFalse(app.screen().contains("No photo uploaded."));
    }

    /**
     * Builds one checklist question of type Combo. OptionValues gives the labels before the $ and
     * their values after it, matched by position. For a dependent question, the options loaded
     * after a pick are those whose ParentValue equals the value chosen in its parent.
     */
    private static JsonObject combo(int id, String text, String options, String dependentOn, String dependentOnMe) {
        JsonObject q = new JsonObject();
        q.addProperty("MasterCheckListId", id);
        q.addProperty("Code", "C" + id);
        q.addProperty("ControlType", "Combo");
        q.addProperty("Question", text);
        q.addProperty("QueLng", text);
        q.addProperty("OptionValues", options);
        q.addProperty("OptionsLng", options);
        q.addProperty("ParentID", 0);
        q.addProperty("Value", "");
        q.addProperty("RecordSubType", 0);
        q.addProperty("DependentOn", dependentOn);
        q.addProperty("DependentOnMe", dependentOnMe);
        // AppConstant.URL is the corporation's serverUrl, which has no trailing slash.
        q.addProperty("ServicePath", dependentOn.isEmpty() ? "" : "/AutoDCR.AppService/AppJSONService.svc/GetDependentOptions/" + id + "/@ParentID");
        q.addProperty("Remarks", "");
        q.addProperty("RefID", 0);
        q.addProperty("Visible", 1);
        q.addProperty("OnGround", "");
        q.addProperty("ULBCode", "MPCHAIN");
        return q;
    }

    @Test
    public void aComboReloadedFromItsParentLoadsItsOwnDependentsByItsNewValues() {
        // Zone -> Ward -> Street: the ward's options come from the server for the chosen zone,
        // and the street's from the server for the chosen ward.
        AppDriver app = visits("IMC/BP/2026/2201");
        // The checklist questions added below carry ULBCode MPCHAIN, so proposal 2201 is given the
        // same code to make the form load them.
        StandInServer.store.first("proposals", "ProposalId", 2201).addProperty("ULBCode", "MPCHAIN");
        // DependentOnMe names the child question as Q plus its id, and DependentOn names the
        // parent. This gives the chain Zone 2291, Ward 2292, Street 2293.
        StandInServer.store.all("checklist").add(combo(2291, "Zone", "|Select|North|South$|-1|1|2##N", "", "Q2292"));
        StandInServer.store.all("checklist").add(combo(2292, "Ward", "|Select$|-1##N", "Q2291", "Q2293"));
        StandInServer.store.all("checklist").add(combo(2293, "Street", "|Select$|-1##N", "Q2292", ""));
        // Each row is question id, parent value, label, value. Wards exist only for Zone value 1
        // (North), and streets for ward values 11 and 12, each list with a Select entry of -1.
        for (String[] o : new String[][] {{"2292", "1", "Select", "-1"}, {"2292", "1", "Ward 1", "11"}, {"2292", "1", "Ward 2", "12"},
                {"2293", "-1", "Select", "-1"}, {"2293", "11", "Select", "-1"}, {"2293", "11", "MG Road", "111"},
                {"2293", "12", "Select", "-1"}, {"2293", "12", "AB Road", "121"}}) {
            JsonObject option = new JsonObject();
            option.addProperty("MasterCheckListId", Integer.parseInt(o[0]));
            option.addProperty("ParentValue", o[1]);
            option.addProperty("Text", o[2]);
            option.addProperty("Value", o[3]);
            StandInServer.store.all("checklistOptions").add(option);
        }
        app.tapInRow("listView", 0, "Checklist").top(InspectionFormActivity.class);
        // Ward 2 can be picked only if the ward list was reloaded for North. AB Road can be picked
        // only if the street list was then reloaded for ward value 12.
        app.pick("Spinner#1", "North").pick("Spinner#2", "Ward 2").pick("Spinner#3", "AB Road");
        app.tap("Save").top(ProposalDetailsActivity.class);
        assertEquals("Saved Successfully", app.toast());
        // In the answers, SiteVisitID holds the question's id, so 2292 keeps the ward's value 12
        // and 2293 the street's 121.
        assertEquals("12", StandInServer.store.first("answers", "SiteVisitID", 2292).get("Value").getAsString());
        assertEquals("121", StandInServer.store.first("answers", "SiteVisitID", 2293).get("Value").getAsString());
    }

    @Test
    public void theChecklistIsFilledInEnglishAndSavedForTheProposalsFirstVisit() {
        AppDriver app = visits("IMC/BP/2026/2201");
        app.tapInRow("listView", 0, "Checklist").top(InspectionFormActivity.class);
        // The form reads the proposal id under the key Proposalid, and the file number under
        // FileNo.
        assertEquals(2201, app.top().getIntent().getIntExtra("Proposalid", 0));
        assertEquals("IMC/BP/2026/2201", app.top().getIntent().getStringExtra("FileNo"));
        // the site-visit screen sets Hindi: the questions come in Hindi, with a switch to English
        assertShows(app, "Q. क्या स्वीकृत नक्शे से कोई विचलन है?", "( ) हाँ", "English");
        app.tap("English").top(InspectionFormActivity.class);
        assertShows(app, "Q. Is there any deviation from the sanctioned plan?", "Hindi");
        // The follow-up question stays hidden until Yes is picked.
        assertFalse(app.screen().contains("Describe the deviation"));
        app.tap("Save");
        // Nothing is answered yet, so Save is refused and the form stays open.
        assertEquals("Please fill all site visit questions...", app.toast());

        app.tap("Yes");
        assertShows(app, "Q. Describe the deviation");
        app.type("Describe the deviation", "Stair added at the rear")
                .pick("Stage of construction", "Plinth")
                .type("Number of floors built", "1")
                .type("Front setback (m)", "2.5");
        // Select opens the multiple-choice dialog. The chosen labels are then shown joined by a
        // comma.
        app.tap("Select").tap("Water supply").tap("Electricity").tap("OK");
        assertShows(app, "Water supply,Electricity");
        // The intent is kept so the same form can be reopened later, to check that the saved
        // answers load back.
        Intent form = app.top().getIntent();
        // A saved checklist returns to the proposal's details.
        assertEquals(2201, app.tap("Save").top(ProposalDetailsActivity.class).getIntent().getIntExtra("ProposalID", 0));
        assertEquals("Saved Successfully", app.toast());
        // the answers are the newest visit's (the form takes the proposal's first listed visit)
        List<JsonObject> answers = StandInServer.store.where("answers", "SiteRecordId", 2212);
        assertEquals(6, answers.size());
        assertTrue(StandInServer.store.where("answers", "SiteRecordId", 2211).isEmpty());
        // The two picked services are stored together in one answer as 0;2.
        assertEquals("0;2", StandInServer.store.first("answers", "SiteVisitID", 2237).get("Value").getAsString());

        app.launch(InspectionFormActivity.class, form);
        // In the screen text, (x) marks a chosen radio button, [: ...] a text field and <: ...> a
        // spinner.
        assertShows(app, "(x) Yes", "[: Stair added at the rear]", "<: Plinth>", "[: 1]", "[: 2.5]", "Water supply,Electricity");
    }

    @Test
    public void aNewVisitsChecklistOpensEmptyAndKeepsItsAnswersApartFromTheOlderVisits() {
        // the 10 Mar visit (2211) has an answer of its own
        JsonObject floors = new JsonObject();
        // An answer of value 1 on question 2235, tied to the 10 March visit. It lets the test
        // check that a new visit's form does not show it and that saving leaves it alone.
        floors.addProperty("SiteVisitID", 2235);
        floors.addProperty("SiteRecordId", 2211);
        floors.addProperty("Value", "1");
        floors.addProperty("Remarks", "");
        AppDriver app = visits("IMC/BP/2026/2201");
        StandInServer.store.all("answers").add(floors);
        app.tap("New Site Visit").tap("edt_sitevisitdate").tap("OK").type("edt_remark", "Second floor slab").tap("Submit");
        assertEquals("Check List Created...", app.toast());
        // The new visit's id comes from the upload screen's intent; back leaves without taking a
        // photo.
        int id = app.top(ImageUploadActivity.class).getIntent().getIntExtra("SiteVisitID", 0);
        app.back().top(SiteVisitActivity.class);
        assertShows(app, "row 0: " + new SimpleDateFormat("dd MMM | yyyy").format(new Date()) + " | Second floor slab");
        app.tapInRow("listView", 0, "Checklist").top(InspectionFormActivity.class);
        app.tap("English");
        // Neither a chosen radio nor the older visit's value 1 may appear in the new form.
        assertFalse(app.screen(), app.screen().contains("(x)") || app.screen().contains("[: 1]"));
        app.tap("No").pick("Stage of construction", "Roof").type("Number of floors built", "2").type("Front setback (m)", "3");
        Intent form = app.tap("Select").tap("Drainage").tap("OK").top().getIntent();
        app.tap("Save").top(ProposalDetailsActivity.class);
        assertEquals("Saved Successfully", app.toast());
        // This save has five answers, one fewer than with Yes, because answering No leaves the
        // deviation description out.
        assertEquals(5, StandInServer.store.where("answers", "SiteRecordId", id).size());
        List<JsonObject> older = StandInServer.store.where("answers", "SiteRecordId", 2211);
        // The older visit still has exactly its one answer, with its value unchanged.
        assertEquals(1, older.size());
        assertEquals("1", older.get(0).get("Value").getAsString());
        app.launch(InspectionFormActivity.class, form);
        assertShows(app, "(x) No", "<: Roof>", "[: 2]", "[: 3]");
    }

    @Test
    public void aQuestionsPhotoIconOpensTheUploadForThatQuestion() {
        AppDriver app = visits("IMC/BP/2026/2201");
        app.tapInRow("listView", 0, "Checklist").top(InspectionFormActivity.class);
        TableLayout form = app.top().findViewById(R.id.linearLayout2);
        List<ImageView> icons = new ArrayList<>();
        // Only image views with a click listener count, so icons that do nothing are left out.
        // Exactly one question in this form has a photo icon.
        for (ImageView v : views(form, ImageView.class, new ArrayList<>())) if (v.hasOnClickListeners()) icons.add(v);
        assertEquals(1, icons.size());
        icons.get(0).performClick();
        // The click went to the view directly rather than through AppDriver, so settle is called
        // before the new screen is checked.
        app.settle();
        Intent upload = app.top(ImageUploadActivity.class).getIntent();
        assertEquals("InspectionForm", upload.getStringExtra("ScreenFlow"));
        // The question is passed as shown on screen, in Hindi, because the form was not switched
        // to English.
        assertEquals("Q. सामने का सेटबैक (मी)", upload.getStringExtra("Question"));
        // 31 is the subtype this question's photo is stored under, which is how the attachment is
        // looked up afterwards.
        assertEquals(31, upload.getIntExtra("RecordSubType", 0));
        assertEquals(2212, upload.getIntExtra("SiteVisitID", 0));
        assertEquals(2201, upload.getIntExtra("ProposalID", 0));
        app.tap("Camera").photo().tap("Upload");
        assertEquals("Image Uploaded..", app.toast());
        app.top(InspectionFormActivity.class);
        JsonObject photo = StandInServer.store.first("attachments", "RecordSubType", 31);
        assertEquals(2212, photo.get("SiteVisitID").getAsInt());
        assertEquals(2201, photo.get("ProposalID").getAsInt());
    }

    @Test
    public void theVisitsPhotosAreListedMappedAndDeleted() {
        AppDriver app = visits("IMC/BP/2026/2201");
        app.tapInRow("listView", 0, "Gallery").top(UploadedImageListActivity.class);
        Intent in = app.top().getIntent();
        assertEquals(2201, in.getIntExtra("ProposalID", 0));
        assertEquals(2212, in.getIntExtra("SiteVisitID", 0));
        // The date is passed as dd-MM-yyyy but shown in the photo list as dd/MM/yyyy.
        assertEquals("02-04-2026", in.getStringExtra("SiteVisitDate"));
        assertEquals("Plinth level reached", in.getStringExtra("Remark"));
        assertEquals("IMC/BP/2026/2201", in.getStringExtra("Proposalno"));
        assertShows(app, "ABPAS Utility", "[ Site Visit Photo ]", "02/04/2026", "front.png");

        // imageView12 in the photo's row opens the map, and the latitude travels as text with six
        // decimals.
        app.tapInRow("listViewNorth", 0, "imageView12").top(MapShowingActivity.class);
        assertEquals("22.751200", app.top().getIntent().getStringExtra("Latitute"));
        app.back().top(UploadedImageListActivity.class);

        // Deleting asks first. Yes removes attachment 2221 from the store, and the emptied list
        // shows its placeholder text.
        app.tapInRow("listViewNorth", 0, "dltImg").tap("Yes");
        assertEquals("File Deleted Successfully", app.toast());
        assertNull(StandInServer.store.first("attachments", "AttachID", 2221));
        assertShows(app, "No photo uploaded.");
        // Back from the gallery goes to the proposal's details, not to the site visits.
        app.back().top(ProposalDetailsActivity.class);
        assertEquals(2201, app.top().getIntent().getIntExtra("ProposalID", 0));
    }

    @Test
    public void aNotificationIsSentForTheProposal() {
        AppDriver app = visits("IMC/BP/2026/2201");
        app.tapInRow("listView", 0, "Notify").top(NotifyActivity.class);
        app.tap("Send");
        assertEquals("Please enter subject....", app.toast());
        app.type("txtSub", "Deviation").tap("Send");
        assertEquals("Please enter body....", app.toast());
        app.type("txtbody", "Stair added beyond the plan").tap("Send");
        assertEquals("Notification was sent successfully.", app.toast());
        app.top(SiteVisitActivity.class);
        JsonObject n = StandInServer.store.first("notifications", "Proposalid", 2201);
        // The subject and body reach the server joined as subject, colon, space, body.
        assertEquals("Deviation: Stair added beyond the plan", n.get("Body").getAsString());
        // The stored PersonId is 2201, the id mp1 signed in with.
        assertEquals(2201, n.get("PersonId").getAsInt());
        // Close goes back to the visits without sending
        app.tapInRow("listView", 0, "Notify").tap("Close").top(SiteVisitActivity.class);
    }

    @Test
    public void screensNothingStartsStillOpen() {
        AppDriver app = login();
        // SettingsActivity is launched directly because the login hides its button. It shows the
        // first corporation and that corporation's server.
        app.launch(SettingsActivity.class, null);
        assertShows(app, "<spinner: Indore Municipal Corporation>", System.getProperty("app.server"));
        app.launch(NotingActivity.class, new Intent().putExtra("ProposalID", 2201)).tap("Add Noting").top(NotingActivity.class);
        app.launch(NotingEditActivity.class, new Intent().putExtra("msg", "Checked on site")).top(NotingEditActivity.class);
        app.launch(OwnerSearchActivity.class, null).top(OwnerSearchActivity.class);
    }

    // ---- rules and error paths ---------------------------------------------------------------

    @Test
    public void anOutdatedAppIsSentToTheStore() throws Exception {
        AppDriver app = start();
        // The version is set after start, so the login request compares the app's 1.0.0 with
        // 1.1.0.
        serverVersion("1.1.0");
        app.type("editText", "mp1").type("editText3", "mp2026").tap("Login").top(LoginActivity.class);
        assertShows(app, "A New Update is Available");
        // Back does not dismiss the update prompt; it is still shown afterwards.
        app.back();
        assertShows(app, "A New Update is Available");
        app.tap("Update");
        assertEquals("market://details?id=com.example.autodcrofficial_mp", lastExternal(app).getDataString());
    }

    @Test
    public void withoutRepliesTheCorporationListNotifyAndRegistrationSayTheyFailed() {
        AppDriver app = start();
        // Removing an operation makes the server give no reply for it. It is put back in finally,
        // so the other tests are not affected.
        StandInServer.Op corporations = StandInServer.OPS.remove("GetcorporationList");
        try {
            app.launch(LoginActivity.class, null);
            // Without the corporation list the login shows an Error dialog, which back dismisses
            // before the next sign-in.
            assertShows(app, "Error", "Application is taking some time in connecting.");
        } finally {
            StandInServer.OPS.put("GetcorporationList", corporations);
        }
        app.back().type("editText", "mp1").type("editText3", "mp2026").tap("Login").top(ProposalList.class);
        app.tapRow("list", 0).tap("Site Visits").tapInRow("listView", 0, "Notify");
        app.type("txtSub", "Deviation").type("txtbody", "Stair added");
        StandInServer.Op send = StandInServer.OPS.remove("SendNotification");
        try {
            app.tap("Send").top(NotifyActivity.class);
            assertEquals("Notification was not sent.", app.toast());
        } finally {
            StandInServer.OPS.put("SendNotification", send);
        }
        // a proposal the server does not know is refused
        app.launch(NotifyActivity.class, new Intent().putExtra("ProposalID", 9999));
        app.type("txtSub", "Deviation").type("txtbody", "Stair added").tap("Send").top(NotifyActivity.class);
        assertEquals("Notification was not sent.", app.toast());

        app.launch(RegistrationActivity.class, null);
        app.type("edtName", "Anil").type("edtContactNo", "9826099999").type("edtEmail", "anil@example.org");
        StandInServer.Op register = StandInServer.OPS.remove("PersonRegistration");
        try {
            app.tap("btnRegister").top(RegistrationActivity.class);
            // After the failed request IsReg is set to no rather than left unset.
            assertEquals("no", prefs("isregPrefs").getString("IsReg", ""));
        } finally {
            StandInServer.OPS.put("PersonRegistration", register);
        }
    }

    @Test
    public void anOfficerWithoutProposalsIsToldSo() {
        // mp2 has no proposals; back closes the dialog that covers the list, as signIn does.
        AppDriver app = start().type("editText", "mp2").type("editText3", "mp2027").tap("Login").back();
        app.top(ProposalList.class);
        assertShows(app, "No proposal found.");
        assertEquals(View.GONE, app.top().findViewById(R.id.list).getVisibility());
        app.tap("Completed");
        assertShows(app, "No proposal found.");
        // with no rows a search has nothing to cut and says nothing (the last toast is still the login's)
        app.type("inputSearch", "IMC/BP/2026/2201").tap("Search");
        assertEquals("Please make registration...", app.toast());
    }

    @Test
    public void aSecondRegistrationOfTheDeviceIsRefused() {
        AppDriver app = start().tap("Register");
        // The first registration of 9826099999 succeeds; the same device registering again is
        // refused.
        app.type("edtName", "Anil").type("edtContactNo", "9826099999").type("edtEmail", "anil@example.org").tap("btnRegister");
        app.top(LoginActivity.class);
        app.tap("Register");
        app.type("edtName", "Anil").type("edtContactNo", "9826099999").type("edtEmail", "anil@example.org").tap("btnRegister");
        app.top(RegistrationActivity.class);
        assertEquals("Registration Failed: this device is already registered.", app.toast());
        assertEquals("no", prefs("isregPrefs").getString("IsReg", ""));
    }

    @Test
    public void anUnpickedMultipleChoiceStopsTheSaveAndAFailedSaveShowsTheMissingReply() {
        AppDriver app = visits("IMC/BP/2026/2201");
        app.tapInRow("listView", 0, "Checklist").tap("English");
        // Three of the four questions are answered, which leaves only the multiple choice empty.
        app.tap("No").pick("Stage of construction", "Roof").type("Number of floors built", "3").type("Front setback (m)", "3");
        // every other question answered: the services left unpicked still stop the save
        app.tap("Save");
        assertEquals("Please fill all site visit questions...", app.toast());
        // The refused save wrote no answers for the 2 April visit.
        assertTrue(StandInServer.store.where("answers", "SiteRecordId", 2212).isEmpty());
        app.tap("Select").tap("Drainage").tap("OK");
        StandInServer.Op save = StandInServer.OPS.remove("SaveSiteVisitChecklistMaster");
        try {
            app.tap("Save").top(InspectionFormActivity.class);
            // With no reply to the save, the toast shows the text null and the form stays open.
            assertEquals("null", app.toast());
        } finally {
            StandInServer.OPS.put("SaveSiteVisitChecklistMaster", save);
        }
    }

    @Test
    public void aMultipleChoiceReopenedKeepsTheChosenOptionsAndSavesThem() {
        AppDriver app = visits("IMC/BP/2026/2201");
        app.tapInRow("listView", 0, "Checklist").tap("English");
        app.tap("No").pick("Stage of construction", "Roof").type("Number of floors built", "3").type("Front setback (m)", "3");
        app.tap("Select").tap("Water supply").tap("Electricity").tap("OK");
        // Tapping the field with its current text reopens the dialog with both options still
        // ticked, and OK with no change keeps them.
        app.tap("Water supply,Electricity").tap("OK");
        assertShows(app, "Water supply,Electricity");
        app.tap("Save");
        assertEquals("Saved Successfully", app.toast());
        // The stored value equals the one from a first pick, so reopening the dialog lost nothing.
        assertEquals("0;2", StandInServer.store.first("answers", "SiteVisitID", 2237).get("Value").getAsString());
    }
}
