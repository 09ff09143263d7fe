/*
 * Drives the shared screens under Robolectric the way each customer app reaches them, through
 * AppDriver. AppDriver starts a customer by AppCode, logs in, and exposes the top activity, the
 * screen text, toasts and the external intents started. The helpers seed what the screens read:
 * shared preferences and intent extras for the photo list, a simulated GPS fix, and records in
 * StandInServer.store. The tests then read those store records back to check what uploads and
 * deletes left behind. Most tests call chhattisgarh() first, so a logged-in customer dashboard is
 * on the stack before the shared screen is launched.
 */
package com.app.autodcrofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.model.AppConstant;
import com.app.start.AppDriver;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stub.server.StandInServer;

/**
 * The shared screens, reached as the customers' screens reach them: Chhattisgarh (AppCode
 * CHHATTISGARH) and GHMC, which files site photos under one tab (DirectionFlag 2).
 */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

    /** Chhattisgarh from its first screen to its dashboard, as officer1 of Bilaspur. */
    private static AppDriver chhattisgarh() {
        AppDriver app = new AppDriver(null).start("CHHATTISGARH");
        // Each chained call acts on the screen left by the previous one, so the order follows the
        // screens: corporation choice, confirmation, then login with officer1's credentials.
        app.pick("spinner4", "Bilaspur Municipal Corporation").tap("Next").tap("Yes")
                .type("editText", "officer1").type("editText3", "pass123").tap("Login");
        // Used as a check that login ended on the Chhattisgarh dashboard before any test goes on.
        app.top(com.app.chhattisgarh.DashBoard.class);
        return app;
    }

    /**
     * The photo list as a customer's detail screen opens it: the detail screen has stored the
     * list's SiteVisitFlag (1 from the In Process list, 0 from Completed) and the page it was
     * opened from.
     */
    private static AppDriver photoList(AppDriver app, int siteVisitFlag, int proposal, int visit, String date, String remark, String fileNo) {
        Context c = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the list activity launched a few lines later already
        // sees the flag. Flag 1 lets photos be added and deleted; flag 0 only lets them be viewed.
        c.getSharedPreferences("SiteVisitFlagPrefs", Context.MODE_PRIVATE).edit().putInt("SiteVisitFlag", siteVisitFlag).commit();
        // The stored page decides where back leads;
        // homeGoesToTheCustomersDashboardAndCdmaBackToItsDetailScreen checks that back from the
        // list returns to the CDMA detail screen.
        c.getSharedPreferences("BtnPrefs", Context.MODE_PRIVATE).edit().putString("FromPage", "Detail").commit();
        // These extras fill the list header: the visit date, file number and remark are shown, and
        // the date is displayed with slashes in place of dashes.
        Intent i = new Intent();
        i.putExtra("ProposalID", proposal);
        i.putExtra("SiteVisitID", visit);
        i.putExtra("SiteVisitDate", date);
        i.putExtra("Remark", remark);
        i.putExtra("Proposalno", fileNo);
        // launch returns the driver, so callers can keep chaining taps on the list.
        return app.launch(UploadedImageListActivity.class, i);
    }

    /** The officer stands on the site: the device knows its position. */
    private static void onSite(double lat, double lng) {
        // Screens that ask the GPS provider for a position get this fix; the camera upload stores
        // its latitude, while gallery uploads store 0.0.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is simulated, so the location is delivered to an
        // active provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    private static List<JsonObject> photosOf(int visit) {
        // Tests treat the result in upload order; for example, get(0) is the first photo uploaded
        // in a test.
        return StandInServer.store.where("attachments", "SiteVisitID", visit);
    }

    private static String rows(AppDriver app) {
        // The first pattern drops everything up to and including the first tab label, North for
        // Chhattisgarh or Site Visit Photo for GHMC, across lines thanks to (?s). The second drops
        // everything from the Attach Photo button to the end, leaving only the list rows. When no
        // Attach Photo button is shown (Completed list), the second replace leaves the text
        // unchanged.
        return app.screen().replaceAll("(?s)^.*?(\\[ North \\]|\\[ Site Visit Photo \\])", "").replaceAll("(?s)\\[ Attach Photo \\].*$", "");
    }

    @Test
    public void proposalFlowListsTheFilesMovementsFromTheDetailScreen() {
        AppDriver app = chhattisgarh();
        app.tap("Building Permission").tap("approvalchart").tap("BP/2026/0110");
        app.top(com.app.chhattisgarh.ProposalDetailActivity.class);
        app.tap("Proposal Flow");
        ProposalFlowActivity flow = app.top(ProposalFlowActivity.class);
        assertEquals("5010", flow.getIntent().getStringExtra("MsgId"));
        String s = app.screen();
        assertTrue(s, s.contains("row 0: Citizen Service Centre | 9000000001 | In: | 07/11/2026 05:30:00 AM | Out: | 09/11/2026 05:30:00 AM"));
        assertTrue(s, s.contains("row 1: Ravi Kumar | 9000000002 | In: | 12/11/2026 05:30:00 AM"));
        assertFalse(s, s.contains("row 2:"));
        // The shared screen still carries the customer's name while showing the flow.
        assertTrue(s, s.contains("Chhattisgarh"));
    }

    @Test
    public void proposalFlowWithoutMovementsOrWithoutServerSaysSo() throws Exception {
        AppDriver app = chhattisgarh();
        Intent i = new Intent();
        i.putExtra("MsgId", "9999");
        app.launch(ProposalFlowActivity.class, i);
        String s = app.screen();
        assertTrue(s, s.contains("Alert") && s.contains("Data not available"));
        // Dismisses the alert so the second launch starts from a clear screen.
        app.tap("Ok");

        // URLlink is static, so this change holds for the rest of this test; nothing answers at
        // this address, so the request fails.
        AppConstant.URLlink = "http://127.0.0.1:1/AutoDCR.AppService/RestService.svc";
        i = new Intent();
        i.putExtra("MsgId", "5010");
        app.launch(ProposalFlowActivity.class, i);
        s = app.screen();
        assertTrue(s, s.contains("Error") && s.contains("Application is taking some time in connecting."));
    }

    @Test
    public void theLastStepOfTheFlowShowsNoOutDateInAReusedRow() {
        AppDriver app = chhattisgarh();
        Intent i = new Intent();
        i.putExtra("MsgId", "5010");
        app.launch(ProposalFlowActivity.class, i);
        // Scrolling hands the view of the first step to the last step.
        android.widget.ListView list = (android.widget.ListView) app.top(ProposalFlowActivity.class).findViewById(R.id.list);
        // The inner call builds row 0's view with no view to reuse. The outer call hands that view
        // back as convertView for position 1, as a ListView does on scrolling. Row 0 has an Out
        // date, so the adapter must actively hide the Out fields for the last step, not merely
        // leave them unset.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(R.id.textView21).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.textView20).getVisibility());
    }

    @Test
    public void scrutinyReportTabsOpenTheProposalsReportFiles() throws Exception {
        AppDriver app = chhattisgarh();
        // The detail screen passes the paths getEncFilePathAppWise gives for the proposal.
        JSONObject paths = new JSONObject(ServiceConnection.GetAPI(AppConstant.URLlink1 + "/getEncFilePathAppWise/1010/2/2/3/" + AppConstant.AUTHENTICATION_KEY));
        Intent i = new Intent();
        i.putExtra("CheckListVal", paths.getString("FilePath"));
        i.putExtra("FireReportVal", paths.getString("FailedFilePath"));
        i.putExtra("PlotAreaVal", paths.getString("PlotFilePath"));
        i.putExtra("PreDCRVal", paths.getString("PreDCRFilePath"));
        app.launch(ScrutinyReportActivity.class, i);
        WebView page = (WebView) app.top(ScrutinyReportActivity.class).findViewById(R.id.reportpage);
        // The WebView shows the file through the document viewer prefix, with the raw path
        // appended unencoded.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + paths.getString("FilePath"), shadowOf(page).getLastLoadedUrl());

        app.tap("Fire Report");
        String fire = paths.getString("FailedFilePath");
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + fire, shadowOf(page).getLastLoadedUrl());
        // The fire report path points at the server named by the app.server property, so fetching
        // it returns the file itself, which begins with the PDF header.
        assertTrue(fire.startsWith(System.getProperty("app.server")));
        String file = ServiceConnection.GetAPI(fire);
        assertTrue(file, file.startsWith("%PDF") && file.contains("Failed report, file BP/2026/0110"));
        // The selected tab gets the borderbottom background and the other gets borderbottomremove,
        // so the backgrounds swap on each tab change.
        assertEquals(R.drawable.borderbottom, shadowOf(app.top().findViewById(R.id.Tab2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.borderbottomremove, shadowOf(app.top().findViewById(R.id.Tab1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void photoListShowsEachPhotoUnderItsDirectionEnlargesItAndShowsItsPlace() {
        AppDriver app = chhattisgarh();
        // From the Completed list: the visit's photos can be seen but not changed.
        photoList(app, 0, 1003, 2, "15-11-2026", "Site inspected, construction as per plan", "BP/2026/0103");
        String s = app.screen();
        assertTrue(s, s.contains("15/11/2026") && s.contains("BP/2026/0103") && s.contains("Site inspected, construction as per plan"));
        assertTrue(s, s.contains("Ravi Kumar"));
        assertTrue(rows(app), rows(app).contains("row 0: [Photo] | front.png | Lat: 21.257400 | Long: 81.637600 | [Show on map]"));
        // east.png is filed under East, so it is absent while North is selected; no delete or
        // attach control appears on a Completed visit.
        assertFalse(s, s.contains("east.png") || s.contains("Delete photo") || s.contains("Attach Photo"));
        app.tap("East");
        assertTrue(rows(app), rows(app).contains("row 0: [Photo] | east.png | Image uploaded from gallery/web."));
        assertFalse(rows(app), rows(app).contains("Show on map"));
        app.tap("West");
        assertTrue(app.screen(), app.screen().contains("No photo uploaded."));

        app.tap("North").tap("imageView10");
        // The enlarged photo is the latest dialog shown, and it repeats the row's name and
        // coordinates.
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        s = app.screen();
        assertTrue(s, s.contains("| front.png") && s.contains("| Lat: 21.257400") && s.contains("| Long: 81.637600"));
        assertNotNull(((ImageView) big.findViewById(R.id.image)).getDrawable());
        // Closing the dialog first lets the next tap reach the list.
        app.back();

        app.tap("Show on map");
        MapShowingActivity map = app.top(MapShowingActivity.class);
        // Coordinates travel as strings with six decimals under the extras' own spellings,
        // Latitute and Langitute.
        assertEquals("21.257400", map.getIntent().getStringExtra("Latitute"));
        assertEquals("81.637600", map.getIntent().getStringExtra("Langitute"));
        assertTrue(app.screen(), app.screen().contains("Chhattisgarh"));
    }

    @Test
    public void photosAddedFromTheListAreFiledUnderTheChosenDirection() {
        AppDriver app = chhattisgarh();
        onSite(22.0797, 82.1409);
        // From the In Process list, a planned visit: photos may be added.
        photoList(app, 1, 1010, 10, "01-01-1900", "Visit planned", "BP/2026/0110");
        String s = app.screen();
        // This visit has no planned date yet and no photos, so the header says so and the North
        // tab is empty.
        assertTrue(s, s.contains("Site Visit not yet planned.") && s.contains("No photo uploaded."));

        app.tap("Attach Photo");
        ImageUploadActivity_Rest upload = app.top(ImageUploadActivity_Rest.class);
        // The list passes the logged-in officer's PersonID, 101, to the upload screen, which later
        // stores it as TargetID.
        assertEquals(101, upload.getIntent().getIntExtra("PersonID", 0));
        // photo() supplies an image for the chosen source, and the direction is picked before
        // Upload.
        app.tap("Camera").photo().pick("spnDirection", "West").tap("Upload");
        app.top(UploadedImageListActivity.class);
        // A successful upload closes the upload screen, returns to the list and shows this toast.
        assertEquals("Image Uploaded..", app.toast());
        app.tap("Attach Photo").tap("Gallery").photo().pick("spnDirection", "South").tap("Upload");
        app.top(UploadedImageListActivity.class);

        List<JsonObject> stored = photosOf(10);
        assertEquals(2, stored.size());
        assertEquals(4, stored.get(0).get("RecordSubType").getAsInt());
        assertEquals("22.0797", stored.get(0).get("Latitude").getAsString());
        assertEquals(2, stored.get(1).get("RecordSubType").getAsInt());
        // The gallery photo stores latitude 0.0 although a fix exists, so its row shows the
        // gallery note instead of coordinates.
        assertEquals("0.0", stored.get(1).get("Latitude").getAsString());
        for (JsonObject p : stored) {
            assertEquals(1010, p.get("ProposalID").getAsInt());
            assertEquals("4", p.get("RecordType").getAsString());
            assertEquals("101", p.get("TargetID").getAsString());
        }

        app.tap("West");
        String name = stored.get(0).get("AttachedFileName").getAsString();
        // Rows on an In Process visit also offer Delete photo.
        assertTrue(rows(app), rows(app).contains("row 0: [Photo] | " + name + " | Lat: 22.0797 | Long: 82.1409 | [Show on map] | [Delete photo]"));
        app.tap("South");
        assertTrue(rows(app), rows(app).contains("row 0: [Photo] | " + stored.get(1).get("AttachedFileName").getAsString() + " | Image uploaded from gallery/web."));
        app.tap("North");
        assertTrue(app.screen(), app.screen().contains("No photo uploaded."));
    }

    @Test
    public void aPhotoTakenRightAfterTheVisitIsSavedCanBeDeletedFromTheList() {
        AppDriver app = chhattisgarh();
        onSite(22.0797, 82.1409);
        // The site-visit list starts the upload screen once a visit is saved, with these extras only.
        Intent i = new Intent();
        i.putExtra("SiteVisitID", 10);
        i.putExtra("ProposalID", 1010);
        i.putExtra("PersonID", 101);
        app.launch(ImageUploadActivity.class, i);
        assertTrue(app.screen(), app.screen().contains("<spnDirection: North>"));
        app.tap("Camera").photo().tap("Upload");
        assertEquals("Image Uploaded..", app.toast());
        assertFalse(app.top() instanceof ImageUploadActivity);
        assertEquals(1, photosOf(10).size());
        // The AttachID is kept so the store can be checked by id once the list is empty.
        int id = photosOf(10).get(0).get("AttachID").getAsInt();

        photoList(app, 1, 1010, 10, "01-01-1900", "Visit planned", "BP/2026/0110");
        assertTrue(rows(app), rows(app).contains("Lat: 22.0797"));
        // Deleting asks for confirmation; Yes removes the record from the store, shows a toast and
        // reloads the list.
        app.tap("Delete photo");
        assertTrue(app.screen(), app.screen().contains("Do you want to delete image?"));
        app.tap("Yes");
        assertEquals("File Deleted Successfully", app.toast());
        app.top(UploadedImageListActivity.class);
        assertTrue(app.screen(), app.screen().contains("No photo uploaded."));
        assertFalse(app.screen(), app.screen().contains("Lat: 22.0797"));
        assertTrue(photosOf(10).isEmpty());
        // first() finds no attachment with the deleted id, so the record is gone from the store
        // and not just hidden in the list.
        assertNull(StandInServer.store.first("attachments", "AttachID", id));
    }

    @Test
    public void aQuestionsPhotoCarriesItsRecordSubTypeAndIsListedUnderOther() {
        AppDriver app = chhattisgarh();
        // The attachment icon of a question in the inspection form.
        Intent i = new Intent();
        i.putExtra("ScreenFlow", "InspectionForm");
        i.putExtra("SiteVisitID", 10);
        i.putExtra("ProposalID", 1010);
        i.putExtra("PersonID", 101);
        i.putExtra("Question", "Q. Is the construction as per the approved plan?");
        i.putExtra("RecordSubType", 6);
        app.launch(ImageUploadActivity.class, i);
        String s = app.screen();
        assertTrue(s, s.contains("Q. Is the construction as per the approved plan?"));
        assertFalse(s, s.contains("Direction"));
        app.tap("Gallery").photo().tap("Upload");
        assertEquals("Image Uploaded..", app.toast());
        assertEquals(6, photosOf(10).get(0).get("RecordSubType").getAsInt());

        photoList(app, 1, 1010, 10, "01-01-1900", "Visit planned", "BP/2026/0110");
        app.tap("Other");
        assertTrue(rows(app), rows(app).contains("row 0: [Photo] | " + photosOf(10).get(0).get("AttachedFileName").getAsString()));
    }

    @Test
    public void uploadNeedsAPhotoAndAKnownProposal() {
        AppDriver app = chhattisgarh();
        Intent i = new Intent();
        i.putExtra("ScreenFlow", "Direct");
        i.putExtra("SiteVisitID", 10);
        i.putExtra("ProposalID", 4242);
        i.putExtra("PersonID", 101);
        i.putExtra("Question", "");
        i.putExtra("RecordSubType", 0);
        app.launch(ImageUploadActivity_Rest.class, i);
        app.tap("Upload");
        assertEquals("Please take or select a photo.", app.toast());
        app.tap("Gallery").photo().tap("Upload");
        assertEquals("Image not Uploaded..", app.toast());
        app.top(ImageUploadActivity_Rest.class);
        assertTrue(photosOf(10).isEmpty());
    }

    @Test
    public void ghmcFilesSitePhotosUnderOneTabAndUploadsThemOverSoap() {
        AppDriver app = new AppDriver(null).start("GHMC");
        app.type("editText", "officer1").type("editText3", "pass123").tap("Login");
        app.top(com.app.ghmc.DashBoard.class);
        photoList(app, 1, 1010, 10, "01-01-1900", "Visit planned", "BP/2026/0110");
        String s = app.screen();
        assertTrue(s, s.contains("GHMC Officials") && s.contains("[ Site Visit Photo ]") && s.contains("[ Other ]"));
        // The check covers only South, East and West; North is removed from the text by rows()
        // when it precedes the first GHMC tab.
        assertFalse(s, s.contains("[ South ]") || s.contains("[ East ]") || s.contains("[ West ]"));

        app.tap("Attach Photo");
        app.top(ImageUploadActivity.class);
        assertTrue(app.screen(), app.screen().contains("<spnDirection: Site Visit Photo>"));
        app.tap("Gallery").photo().tap("Upload");
        app.top(UploadedImageListActivity.class);
        assertEquals(1, photosOf(10).get(0).get("RecordSubType").getAsInt());
        app.tap("Site Visit Photo");
        assertTrue(rows(app), rows(app).contains("row 0: [Photo] | " + photosOf(10).get(0).get("AttachedFileName").getAsString()));

        // Home from the list returns to the dashboard of the customer that started it.
        app.menu("action_home");
        app.top(com.app.ghmc.DashBoard.class);
    }

    @Test
    public void homeGoesToTheCustomersDashboardAndCdmaBackToItsDetailScreen() {
        AppDriver app = chhattisgarh();
        photoList(app, 0, 1003, 2, "15-11-2026", "Site inspected", "BP/2026/0103");
        app.menu("action_home");
        app.top(com.app.chhattisgarh.DashBoard.class);

        // A fresh driver starts CDMA; no login step is taken before the list is launched.
        app = new AppDriver(null).start("CDMA");
        photoList(app, 1, 1003, 2, "15-11-2026", "Site inspected", "BP/2026/0103");
        app.back();
        com.app.cdma.ProposalDetailActivity detail = app.top(com.app.cdma.ProposalDetailActivity.class);
        assertEquals(1003, detail.getIntent().getIntExtra("ProposalID", 0));
        // Flag 1 written to preferences by photoList reappears here as the SiteVisitFlag extra.
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", 0));
    }

    @Test
    public void drawingPdfIsDownloadedAndOpened() throws Exception {
        AppDriver app = chhattisgarh();
        // The detail screen passes the drawing path getEncFilePath gives for the proposal.
        String path = new JSONObject(ServiceConnection.GetAPI(AppConstant.URLlink1 + "/getEncFilePath/1003/1/" + AppConstant.AUTHENTICATION_KEY)).getString("FilePath");
        Intent i = new Intent();
        i.putExtra("DrawingPDF_FilePath", path);
        app.launch(DrawingPDFActivity.class, i);
        assertEquals("Download PDf successfully", app.toast());
        File pdf = new File(Environment.getExternalStorageDirectory(), "PDF DOWNLOAD/abc.pdf");
        // ISO_8859_1 maps every byte to one char and never fails on binary data, so PDF text can
        // be searched byte for byte.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.startsWith("%PDF") && text.contains("Drawing report, file BP/2026/0103"));
        WebView page = (WebView) app.top(DrawingPDFActivity.class).findViewById(R.id.reportpage);
        // A WebView cannot draw a PDF file: the drawing is shown through the Google Docs viewer.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + path, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aDrawingThatCannotBeDownloadedIsNotReportedAsDownloaded() {
        AppDriver app = chhattisgarh();
        Intent i = new Intent();
        i.putExtra("DrawingPDF_FilePath", "http://127.0.0.1:1/UploadedFiles/Drawing-1010.pdf");
        app.launch(DrawingPDFActivity.class, i);
        assertNotEquals("Download PDf successfully", app.toast());
    }

    @Test
    public void aDrawingThatCannotBeDownloadedDoesNotShowThePreviousProposalsDrawing() throws Exception {
        AppDriver app = chhattisgarh();
        Intent i = new Intent();
        i.putExtra("DrawingPDF_FilePath", new JSONObject(ServiceConnection.GetAPI(AppConstant.URLlink1 + "/getEncFilePath/1003/1/" + AppConstant.AUTHENTICATION_KEY)).getString("FilePath"));
        app.launch(DrawingPDFActivity.class, i);
        File pdf = new File(Environment.getExternalStorageDirectory(), "PDF DOWNLOAD/abc.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("BP/2026/0103"));
        // Another proposal's drawing while the server cannot be reached.
        i = new Intent();
        i.putExtra("DrawingPDF_FilePath", "http://127.0.0.1:1/UploadedFiles/Drawing-1010.pdf");
        app.launch(DrawingPDFActivity.class, i);
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertFalse(text, text.contains("BP/2026/0103"));
    }

    @Test
    public void dueVisitCalendarMarksTheDaysOfTheMonthsVisits() {
        AppDriver app = chhattisgarh();
        // A visit of officer1 due today (the calendar asks for the current month).
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 10);
        JsonObject visit = new JsonObject();
        visit.addProperty("ProposalID", 1001);
        visit.addProperty("TargetID", 101);
        visit.addProperty("VisitedOn", "/Date(-2209008600000+0530)/");
        // DueDate is stored in the "/Date(millis+offset)/" form the server returns, built from
        // today's time.
        visit.addProperty("DueDate", "/Date(" + today.getTimeInMillis() + "+0530)/");
        visit.addProperty("Remarks", "Visit planned");
        visit.addProperty("Status", 0);
        StandInServer.store.add("siteVisits", "ID", visit);

        app.launch(SiteVisitPending.class, null);
        String s = app.screen();
        // The header shows today's weekday and the month with year.
        String day = new SimpleDateFormat("EEEE").format(new Date());
        String month = new SimpleDateFormat("MMMM yyyy").format(new Date());
        assertTrue(s, s.contains(day) && s.contains(month));

        GridView grid = (GridView) app.top(SiteVisitPending.class).findViewById(R.id.gridview);
        String todayText = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> marked = new ArrayList<>();
        int todayCell = -1;
        for (int p = 0; p < grid.getCount(); p++) {
            View cell = grid.getAdapter().getView(p, null, grid);
            // SiteVisitPendingAdapter.dayString is static and holds one yyyy-MM-dd string per grid
            // position, which is why it can be compared with todayText.
            if (cell.findViewById(R.id.calendar_event_marker).getVisibility() == View.VISIBLE) marked.add(SiteVisitPendingAdapter.dayString.get(p));
            if (SiteVisitPendingAdapter.dayString.get(p).equals(todayText)) todayCell = p;
        }
        // Every due day of officer1's visits in this month is marked, and no other day.
        List<String> due = new ArrayList<>();
        for (JsonObject v : StandInServer.store.where("siteVisits", "TargetID", 101)) {
            // Store.millis reads the milliseconds out of the "/Date(...)/" string.
            String d = new SimpleDateFormat("yyyy-MM-dd").format(new Date(stub.server.Store.millis(v.get("DueDate").getAsString())));
            // The first eight characters of todayText are year, dash, month, dash, so the prefix
            // match keeps only this month's due days. The contains check drops repeated days.
            if (d.startsWith(todayText.substring(0, 8)) && !due.contains(d)) due.add(d);
        }
        assertTrue(marked.contains(todayText));
        // Comparing as sets requires marked and due days to match exactly, ignoring order.
        assertEquals(new java.util.TreeSet<>(due), new java.util.TreeSet<>(marked));

        app.tapRow("gridview", todayCell);
        s = app.screen();
        assertTrue(s, s.contains("Your due date for: " + todayText));
        // Proposal 1001 is listed under file number BP/2026/0101, and the due date appears as
        // MM-dd-yyyy.
        assertTrue(s, s.contains("BP/2026/0101") && s.contains("Ravi Kumar") && s.contains(new SimpleDateFormat("MM-dd-yyyy").format(new Date())));

        int free = -1;
        for (int p = 0; p < grid.getCount() && free < 0; p++) {
            String d = SiteVisitPendingAdapter.dayString.get(p);
            // The search takes the first unmarked date of this month between positions 8 and 28.
            if (d.startsWith(todayText.substring(0, 8)) && !marked.contains(d) && p >= 8 && p <= 28) free = p;
        }
        app.tapRow("gridview", free);
        assertTrue(app.screen(), app.screen().contains("There is no due date for today."));
    }

    @Test
    public void aCrashOnASharedScreenIsReportedToTheDevelopers() {
        AppDriver app = chhattisgarh();
        Intent i = new Intent();
        i.putExtra("MsgId", "5010");
        app.launch(ProposalFlowActivity.class, i);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CustomExceptionHandler);

        crashWithoutExit(handler);
        // settle lets work posted by the handler run before the results are checked.
        app.settle();

        File log = new File(Environment.getExternalStorageDirectory(), "CHHATTISGARH/ErrorLog.txt");
        assertTrue(log.exists());
        // The last external intent is the chooser wrapping the SENDTO mail, whose subject names
        // the AppCode.
        Intent chooser = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = mail.getData().toString();
        assertTrue(uri, uri.startsWith("mailto:support%40devteam.example?subject=Error%20reported%20from%20CHHATTISGARH%20App"));
        // Uri.decode turns the escaped mail link back into text so the exception line can be
        // found.
        assertTrue(uri, android.net.Uri.decode(uri).contains("java.lang.IllegalStateException: list row without a name"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The test declares no checked exceptions, so a read failure is rethrown as an
        // AssertionError.
        try {
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("Error - \njava.lang.IllegalStateException: list row without a name"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a crash to the handler, which ends the process after the report; exit is refused to keep this JVM running. */
    private static void crashWithoutExit(Thread.UncaughtExceptionHandler handler) {
        // The manager is swapped for this call only. Allowing every permission but refusing exit
        // means the handler runs its whole report, and the previous manager is restored in finally
        // even if the handler throws.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exception message is the text the tests look for in the log and in the mail.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("list row without a name"));
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void aCrashIsReportedEvenWhenItsLogCannotBeWritten() throws Exception {
        AppDriver app = chhattisgarh();
        Intent i = new Intent();
        i.putExtra("MsgId", "5010");
        app.launch(ProposalFlowActivity.class, i);
        // No storage access: a file stands where the log folder would be.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CHHATTISGARH").createNewFile());
        crashWithoutExit(Thread.getDefaultUncaughtExceptionHandler());
        app.settle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent mail = app.external.get(app.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(android.net.Uri.decode(mail.getData().toString()).contains("java.lang.IllegalStateException: list row without a name"));
    }
}
