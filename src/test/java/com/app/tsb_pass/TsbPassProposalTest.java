/*
 * Drives the TSbPASS app under Robolectric with an AppDriver and checks the proposal lists,
 * search, the proposal detail, its tabs, and its map and navigation links. Each test starts from
 * TsbPassLoginTest.login(), moves between screens by tapping view ids or labels, reads the
 * rendered text through app.screen(), and checks the intent extras each opened activity receives.
 * The file numbers, coordinates and counts in the asserts come from the server store's data, so
 * they change when that data changes. Each back() must match an earlier tap, because app.top()
 * only finds the activity that the stack order leaves on top.
 */
package com.app.tsb_pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.app.autodcrofficial.ProposalFlowActivity;
import com.app.autodcrofficial.ScrutinyReportActivity;
import com.app.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TSbPASS proposal lists, search, the detail, its tabs, the way to the site and its boundary. */
@RunWith(RobolectricTestRunner.class)
public class TsbPassProposalTest {

    @Test
    public void theRingsOpenThePendingAndCompletedListsOfTheirKind() {
        // The dashboard chart opens the pending list of the default kind, Building Permission,
        // whose header counts two rows.
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart");
        app.top(ProposalList.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("APPLICATION - Building Permission") && screen.contains("[Total:2]"));
        assertTrue(screen, screen.contains("row 0: Kondapur | TSB/BP/18001") && screen.contains("row 1: Miyapur | TSB/BP/18002"));
        // imageButton switches to the completed proposals, which replace the pending rows rather
        // than being added below them.
        screen = app.tap("imageButton").screen();
        assertTrue(screen, screen.contains("TSB/BP/18003") && screen.contains("TSB/BP/18004") && !screen.contains("TSB/BP/18001"));
        app.tapRow("list", 0);
        // A row opened from the completed list carries SiteVisitFlag 0, while a row from the
        // pending list carries 1, as the Layout case below shows.
        assertEquals(0, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        // One back leaves the detail and the second leaves the list, so the dashboard is on top
        // again.
        app.back().back().top(DashBoard.class);

        // Tapping Occupancy on the dashboard changes the kind before the chart is tapped, so the
        // list title and its single row follow that kind.
        screen = app.tap("Occupancy").tap("approvalchart").screen();
        assertTrue(screen, screen.contains("APPLICATION - Occupancy") && screen.contains("row 0: Gachibowli | TSB/OC/18005") && !screen.contains("row 1:"));
        screen = app.tap("imageButton").screen();
        assertTrue(screen, screen.contains("TSB/OC/18006") && !screen.contains("TSB/OC/18005"));
        app.back().top(DashBoard.class);
        screen = app.tap("Layout").tap("approvalchart").screen();
        assertTrue(screen, screen.contains("APPLICATION - Layout") && screen.contains("row 0: Shamshabad | TSB/LP/18007"));
        screen = app.tap("imageButton").screen();
        // The completed Layout list has no rows and shows its empty text instead.
        assertTrue(screen, screen.contains("No Proposal Available"));
        // imageView7 returns to the pending list, whose only row opens with flag 1 and therefore
        // offers Plan Visit.
        app.tap("imageView7").tapRow("list", 0);
        assertEquals(1, app.top(ProposalDetailActivity.class).getIntent().getIntExtra("SiteVisitFlag", -1));
        assertTrue(app.screen(), app.screen().contains("Proposal Details - Layout") && app.screen().contains("[Plan Visit]"));
    }

    @Test
    public void aSearchedRowOpensTheDetailAsItsListWould() {
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tap("imageButton");
        // Matching ignores case: the lowercase query still finds the uppercase file number and
        // filters out the other completed row.
        String screen = app.type("inputSearch", "tsb/bp/18004").screen();
        assertTrue(screen, screen.contains("TSB/BP/18004") && !screen.contains("TSB/BP/18003"));
        app.tapRow("list", 0);
        ProposalDetailActivity detail = app.top(ProposalDetailActivity.class);
        // The tapped row is row 0 of the filtered list, so this ID shows the detail follows the
        // search result and not row 0 of the full list.
        assertEquals(18004, detail.getIntent().getIntExtra("ProposalID", 0));
        assertEquals(0, detail.getIntent().getIntExtra("SiteVisitFlag", -1));

        // A fresh login starts a new stack, so this time the search runs on the pending list and
        // the opened detail has flag 1.
        app = TsbPassLoginTest.login().tap("approvalchart");
        app.type("inputSearch", "TSB/BP/18001").tapRow("list", 0);
        detail = app.top(ProposalDetailActivity.class);
        assertEquals(1, detail.getIntent().getIntExtra("SiteVisitFlag", -1));
        screen = app.screen();
        assertTrue("a pending unvisited proposal is planned, not inspected", screen.contains("[Plan Visit]") && !screen.contains("[Checklist]"));
    }

    @Test
    public void theDetailOffersWhatTheVisitsAllow() {
        // Row 0 of the pending list is a proposal with no visit yet and a known boundary.
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tapRow("list", 0);
        String screen = app.screen();
        assertTrue(screen, screen.contains("Proposal Details - Building Permission") && screen.contains("TSB/BP/18001"));
        assertTrue(screen, screen.contains("Lakshmi Devi") && screen.contains("9849018001") && screen.contains("Botanical Garden Road") && screen.contains("10/12/2026"));
        // Without a visit only Plan Visit is offered; Checklist, Gallery and the visit date all
        // need an existing visit.
        assertTrue(screen, screen.contains("[Plan Visit]") && !screen.contains("[Checklist]") && !screen.contains("[Gallery]") && !screen.contains("Site Visit Date"));
        assertTrue("the boundary is known", screen.contains("[Navigate]") && screen.contains("[Site Map]"));

        // Row 1 already has one visit, so its date shows with Checklist and Gallery, and neither
        // Plan Visit nor the visit list appears.
        screen = app.back().tapRow("list", 1).screen();
        assertTrue(screen, screen.contains("TSB/BP/18002") && screen.contains("Site Visit Date") && screen.contains("20/11/2026"));
        assertTrue(screen, screen.contains("[Checklist]") && screen.contains("[Gallery]") && !screen.contains("[Plan Visit]") && !screen.contains("[Site Visits]"));
        assertFalse("no boundary", screen.contains("[Navigate]") || screen.contains("[Site Map]"));

        // The first completed proposal has two finished visits, so the detail offers the visit
        // list instead of a single checklist.
        screen = app.back().tap("imageButton").tapRow("list", 0).screen();
        assertTrue("two done visits are listed", screen.contains("[Site Visits]") && !screen.contains("[Checklist]") && !screen.contains("[Gallery]"));
    }

    @Test
    public void anOccupancyShowsItsPermitOnTheSecondTab() {
        AppDriver app = TsbPassLoginTest.login().tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        String screen = app.screen();
        // This occupancy has an earlier permit and so gets a Permit tab; the status section
        // belongs to that tab and stays hidden on the first one.
        assertTrue(screen, screen.contains("Proposal Details - Occupancy") && screen.contains("TSB/OC/18005") && screen.contains("[ Permit ]"));
        assertFalse(screen, screen.contains("Proposal Status"));
        screen = app.tap("btnPermit").screen();
        assertTrue(screen, screen.contains("TSB/BP/18003") && screen.contains("Proposal Status") && screen.contains("Approved") && screen.contains("25/10/2026"));
        assertTrue("the permit's boundary", screen.contains("[Site Map]"));
        // Opened from the permit tab, Scrutiny Report receives the permit's report path, named
        // after the permit's id and not the occupancy's.
        app.tap("Scrutiny Report");
        assertTrue(app.top(ScrutinyReportActivity.class).getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-18003.pdf"));
        // btnOccupancy brings back the occupancy's own view once the report is closed.
        screen = app.back().tap("btnOccupancy").screen();
        assertTrue(screen, screen.contains("TSB/OC/18005") && !screen.contains("TSB/BP/18003"));

        // The first completed occupancy has no earlier permit, so its detail shows no Permit tab.
        app.back().tap("imageButton").tapRow("list", 0);
        screen = app.screen();
        assertTrue("no permit before this occupancy", screen.contains("TSB/OC/18006") && !screen.contains("[ Permit ]"));
    }

    @Test
    public void thePermitTabShowsItsRoadAndBackOnTheOccupancyTheMapIsItsOwn() {
        AppDriver app = TsbPassLoginTest.login().tap("Occupancy").tap("approvalchart").tapRow("list", 0);
        String screen = app.tap("btnPermit").screen();
        // The permit tab shows the permit's road row and its boundary link.
        assertTrue("the permit's road row", screen.contains("TSB/BP/18003") && screen.contains("ORR Service Road"));
        assertTrue(screen, screen.contains("[Site Map]"));
        screen = app.tap("btnOccupancy").screen();
        assertTrue(screen, screen.contains("TSB/OC/18005") && !screen.contains("ORR Service Road"));
        // Returning to the occupancy hides the road and the map links, since they belonged to the
        // permit and the occupancy has no boundary of its own.
        assertFalse("the occupancy has no boundary of its own", screen.contains("[Navigate]") || screen.contains("[Site Map]"));
    }

    @Test
    public void navigateLeadsFromHereToTheSiteAndTheSiteMapOpensWithTheBoundary() {
        // The first Navigate runs without any location fix, so the app asks to open the settings;
        // Cancel closes that dialog and leaves the detail on top.
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tapRow("list", 0);
        app.tap("Navigate");
        assertTrue(app.screen(), app.screen().contains("Location is not available. Do you want to go to the settings menu?"));
        app.tap("Cancel");

        // Next the GPS provider is enabled and a fix stamped with the current time is simulated;
        // the following Navigate uses that fix as the start point.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.45);
        here.setLongitude(78.36);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        app.tap("Navigate");
        // The route is handed to an outside app; AppDriver records such intents in external, and
        // the route intent is the last one recorded.
        Intent maps = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // saddr is the simulated fix and daddr is the site point taken from the proposal data.
        assertEquals("http://maps.google.com/maps?f=d&hl=en&saddr=17.45,78.36&daddr=17.4631,78.3641", maps.getDataString());

        // Site Map opens the boundary for the proposal id; GeoLength and LatLngVal both count four
        // vertices, checked at the first latitude and the last longitude.
        app.tap("Site Map");
        MapPolygonActivity map = app.top(MapPolygonActivity.class);
        assertEquals(18001, map.getIntent().getIntExtra("Proposalid", 0));
        assertEquals(4, map.GeoLength);
        assertEquals(4, map.LatLngVal.size());
        assertEquals(17.4631, map.LatLngVal.get(0).latitude, 1e-9);
        assertEquals(78.3643, map.LatLngVal.get(3).longitude, 1e-9);
        assertTrue(app.screen(), app.screen().contains("TSbPASS"));
    }

    @Test
    public void theReportAndTheFlowOpenWithTheProposalsData() {
        AppDriver app = TsbPassLoginTest.login().tap("approvalchart").tapRow("list", 0);
        // The report screen receives three document paths, each ending in a file named after the
        // proposal id; only the ending is compared, so the server prefix in front of it can
        // differ.
        app.tap("Scrutiny Report");
        ScrutinyReportActivity report = app.top(ScrutinyReportActivity.class);
        assertTrue(report.getIntent().getStringExtra("CheckListVal").endsWith("/UploadedFiles/Scrutiny-18001.pdf"));
        assertTrue(report.getIntent().getStringExtra("FireReportVal").endsWith("/UploadedFiles/Failed-18001.pdf"));
        assertTrue(report.getIntent().getStringExtra("PlotAreaVal").endsWith("/UploadedFiles/Plot-18001.pdf"));
        // Proposal Flow receives a message id, passed as a string, rather than the proposal id,
        // and lists the office and officer of each step.
        app.back().tap("Proposal Flow");
        assertEquals("18501", app.top(ProposalFlowActivity.class).getIntent().getStringExtra("MsgId"));
        String screen = app.screen();
        assertTrue(screen, screen.contains("Citizen Service Centre") && screen.contains("Srinivas Rao"));
    }
}
