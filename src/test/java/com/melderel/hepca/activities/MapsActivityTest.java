/*
 * Drives the mooring map and mooring report screens with Robolectric against the test server.
 * Static helpers flatten a spinner's items or the map's marker snippets into one semicolon-joined
 * string, and select a spinner item and then idle the main looper so selection listeners run. The
 * tests cover filtering markers by area and then by reef, and using the map as a location picker
 * for a report. They also cover a failed or abandoned send, and the checks a report passes before
 * it shows in the user's history.
 */
package com.melderel.hepca.activities;

import static com.melderel.hepca.activities.DetailsActivityTest.map;
import static com.melderel.hepca.fragments.HistoryFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;
import com.melderel.hepca.fragments.HistoryFragmentTest;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MapsActivityTest extends ServerCase {

    /**
     * Each item's string form gets a trailing ';', so an empty spinner gives "" and items a, b
     * give "a;b;".
     */
    static String shown(Spinner spinner) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++)
            out.append(spinner.getItemAtPosition(i)).append(';');
        return out.toString();
    }

    /**
     * Snippets are joined in the order the map returns its markers, so the expected strings also
     * fix that order.
     */
    static String markers(GoogleMap map) {
        StringBuilder out = new StringBuilder();
        for (Marker marker : map.getMarkers())
            out.append(marker.getSnippet()).append(';');
        return out.toString();
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling the main looper lets queued selection callbacks run before the caller reads reefs
        // or markers.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void mooringMapShowsActiveBuoysFilteredByAreaAndReefAndOpensReport() throws Exception {
        signIn();
        MainActivity main = HistoryFragmentTest.start();
        main.findViewById(R.id.mooring_ib).performClick();
        MapsActivity maps = launch(MapsActivity.class, nextStarted());
        GoogleMap map = map(maps);
        // Opened from the main screen, the camera starts on this fixed point and not on the device
        // fix that the report sends later.
        assertEquals(new LatLng(26.8206, 30.8025), map.getCameraPosition().target);
        Spinner area = maps.findViewById(R.id.map_area_spnr), reef = maps.findViewById(R.id.map_reef_spnr);
        // Position 0 is "All areas", so the markers of both areas, four in all, are shown.
        select(area, 0);
        assertEquals("All areas;Hurghada;Marsa Alam;", shown(area));
        assertEquals("Giftun north mooring;Abu Ramada south mooring;Elphinstone plateau mooring;"
                + "Abu Dabbab bay mooring;", markers(map));
        // Area 1, Hurghada, narrows the reef list to its two reefs after "All reefs" and drops the
        // two Marsa Alam markers.
        select(area, 1);
        assertEquals("All reefs;Giftun;Abu Ramada;", shown(reef));
        assertEquals("Giftun north mooring;Abu Ramada south mooring;", markers(map));
        // Reef 2, Abu Ramada, leaves one marker, and the camera target moves from the starting
        // point to the point asserted below.
        select(reef, 2);
        assertEquals("Abu Ramada south mooring;", markers(map));
        assertEquals(new LatLng(27.1602, 33.9811), map.getCameraPosition().target);
        // Going back to "All reefs" restores every marker of the chosen area.
        select(reef, 0);
        assertEquals("Giftun north mooring;Abu Ramada south mooring;", markers(map));
        // Changing the area rebuilds the reef list for Marsa Alam.
        select(area, 2);
        assertEquals("All reefs;Elphinstone;Abu Dabbab;", shown(reef));
        assertEquals("Elphinstone plateau mooring;Abu Dabbab bay mooring;", markers(map));
        maps.findViewById(R.id.map_reportBuoy_btn).performClick();
        MooringReportActivity report = launch(MooringReportActivity.class, nextStarted());
        // browse mode opens on Egypt's centre; the report still sends the device's fix
        ((EditText) report.findViewById(R.id.mooringReport_et)).setText("Chain worn");
        report.findViewById(R.id.mooringReport_send_btn).performClick();
        waitFor(() -> report.getString(R.string.report_submitted_success_and_after_revision).equals(dialogMessage()));
        JSONObject sent = api("GET", "BuoyReports/GetBuoyReportsByUser/" + Globals.user.getId() + "/0/1", null)
                .getJSONArray("Content").getJSONObject(0);
        // 27.2579,33.8116 is the device fix that the picker test below sees as its starting camera
        // target, not the map centre shown here.
        assertEquals("27.2579,33.8116", sent.getString("Latitude") + "," + sent.getString("Longitude"));
    }

    @Test
    public void pickedMapCentreIsTheLocationTheReportSends() throws Exception {
        int id = signIn().getId();
        MooringReportActivity report = Robolectric.buildActivity(MooringReportActivity.class).setup().get();
        tap(report.findViewById(R.id.mooringReport_changeLocation_btn));
        Intent intent = nextStarted();
        MapsActivity maps = launch(MapsActivity.class, intent);
        // Opened as a location picker, the map hides the report button and the area filter.
        assertEquals(View.GONE, maps.findViewById(R.id.map_reportBuoy_btn).getVisibility());
        assertEquals(View.GONE, maps.findViewById(R.id.layout_area_spinner).getVisibility());
        GoogleMap map = map(maps);
        assertEquals(new LatLng(27.2579, 33.8116), map.getCameraPosition().target);
        // After the camera moves to 27.1,33.95 and the pick button is tapped, the map finishes,
        // and the report screen built above is the one that sends.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(27.1, 33.95), 15));
        tap(maps.findViewById(R.id.map_clickOnMap_btn));
        assertTrue(maps.isFinishing());

        ((EditText) report.findViewById(R.id.mooringReport_et)).setText("Loose rope");
        report.findViewById(R.id.mooringReport_send_btn).performClick();
        waitFor(() -> report.getString(R.string.report_submitted_success_and_after_revision).equals(dialogMessage()));
        JSONObject sent = api("GET", "BuoyReports/GetBuoyReportsByUser/" + id + "/0/1", null)
                .getJSONArray("Content").getJSONObject(0);
        // The server stores exactly the picked centre, 27.1,33.95, and not the device fix.
        assertEquals("27.1,33.95", sent.getString("Latitude") + "," + sent.getString("Longitude"));
    }

    @Test
    public void failedMooringReportSaysSoAndAClosedScreenGetsNoLateReply() throws Exception {
        signIn();
        ActivityController<MooringReportActivity> screen = Robolectric.buildActivity(MooringReportActivity.class).setup();
        MooringReportActivity report = screen.get();
        ((EditText) report.findViewById(R.id.mooringReport_et)).setText("Buoy missing");
        // With an unreachable base URL the first send fails and shows try_later.
        Globals.BaseUrl = unreachable();
        tap(report.findViewById(R.id.mooringReport_send_btn));
        waitFor(() -> report.getString(R.string.try_later).equals(dialogMessage()));
        // A second send is started before the screen controller and the silent socket are handed
        // to destroyThenFail.
        ServerSocket silent = silentApi();
        tap(report.findViewById(R.id.mooringReport_send_btn));
        destroyThenFail(screen, silent);
        // no dialog opens after the closed screen's progress
        assertEquals(report.getString(R.string.dialog_loading), dialogMessage());
    }

    @Test
    public void mooringReportAsksForLocationAndCommentThenShowsInHistory() throws Exception {
        signIn();
        // The last GPS fix is saved so it can be restored later; clearing it and zeroing
        // Globals.lat leaves the report with no location.
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        Location fix = gps.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Globals.lat = 0;
        ActivityController<MooringReportActivity> screen = Robolectric.buildActivity(MooringReportActivity.class).setup();
        MooringReportActivity report = screen.get();
        Button located = report.findViewById(R.id.mooringReport_location_btn);
        assertEquals(report.getString(R.string.cant_get_location), located.getText().toString());
        tap(report.findViewById(R.id.mooringReport_send_btn));
        // Without a location the send is refused before the comment is checked.
        assertEquals(report.getString(R.string.location_cant_be_detected), dialogMessage());

        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Pausing and resuming is enough for the screen to read the restored fix and update its
        // label.
        screen.pause().resume();
        assertEquals(report.getString(R.string.location_detected), located.getText().toString());
        tap(report.findViewById(R.id.mooringReport_send_btn));
        // With a location but an empty comment, the message check is what refuses the send.
        assertEquals(report.getString(R.string.write_message_error), dialogMessage());

        ((EditText) report.findViewById(R.id.mooringReport_et)).setText("Rope cut at Giftun");
        report.findViewById(R.id.mooringReport_send_btn).performClick();
        waitFor(() -> report.getString(R.string.report_submitted_success_and_after_revision).equals(dialogMessage()));
        // Confirming the success dialog finishes the report screen.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(report.isFinishing());

        MainActivity main = HistoryFragmentTest.start();
        tap(main.findViewById(R.id.menu_history));
        tap(main.findViewById(R.id.history_buoy_btn));
        ListView buoys = main.findViewById(R.id.history_lv_buoy);
        waitFor(() -> buoys.getChildCount() > 0);
        // The new report's comment starts the buoy history text, followed by a line break.
        assertTrue(texts(buoys).startsWith("Rope cut at Giftun\n"));
    }
}
