/*
 * Covers three screens reached from items: a violation's details opened from the history list, the
 * violation item screen opened with extras, and that item's map screen. The history test signs in
 * through LoginActivity, so the history loads as a user would see it. The map tests read the
 * GoogleMap from the screen's SupportMapFragment to check where the camera was centred.
 * HistoryFragmentTest supplies the helpers that post items, start the home screen and tap menu
 * items.
 */
package com.melderel.hepca.activities;

import static com.melderel.hepca.fragments.HistoryFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.melderel.hepca.Globals;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;
import com.melderel.hepca.fragments.HistoryFragmentTest;
import com.melderel.hepca.objects.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DetailsActivityTest extends ServerCase {

    /** The map a map screen's SupportMapFragment hands out. */
    static GoogleMap map(FragmentActivity screen) {
        // The map reaches the caller only through the callback, and the one-element array lets the
        // lambda store it. If the callback has not run when getMapAsync returns, this method
        // returns null.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    @Test
    public void historyRowShowsTitleDescriptionDecisionAndCentredMap() throws Exception {
        String email = signIn().getEmail();
        // Gives the user one violation, so the history list has a row to open.
        HistoryFragmentTest.post("Violations/PostViolation", "Nets on the reef ", 1);
        // A blank user means the login screen must fetch everything about the account itself.
        Globals.user = new User();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName_login_et)).setText(email);
        ((EditText) login.findViewById(R.id.password_login_et)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        MainActivity main = launch(MainActivity.class, nextStarted());
        tap(main.findViewById(R.id.menu_history));
        ListView list = main.findViewById(R.id.history_lv_violation);
        waitFor(() -> list.getChildCount() > 0);
        // The row's second line is taken as the date and then expected on the details screen, so
        // the test does not depend on the value the server gives.
        String date = texts(list.getChildAt(0)).split("\n")[1];
        list.getChildAt(0).performClick();

        DetailsActivity details = launch(DetailsActivity.class, nextStarted());
        // The empty line between the date and the description comes from a visible TextView that
        // holds no text.
        assertEquals("Fishing in a protected area\n" + date + "\n\nNets on the reef 0\n",
                texts(details.findViewById(android.R.id.content)));
        // The camera is centred on the item's own position.
        assertEquals(new LatLng(27.2, 33.9), details.mMap.getCameraPosition().target);
    }

    @Test
    public void withoutLocationPermissionTheMapStillCentresOnTheItem() throws Exception {
        signIn();
        HistoryFragmentTest.post("Violations/PostViolation", "Nets on the reef ", 1);
        MainActivity main = HistoryFragmentTest.start();
        tap(main.findViewById(R.id.menu_history));
        ListView list = main.findViewById(R.id.history_lv_violation);
        waitFor(() -> list.getChildCount() > 0);
        // Permissions are denied only after the history has loaded, so only the details screen
        // runs without location access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        list.getChildAt(0).performClick();
        DetailsActivity details = launch(DetailsActivity.class, nextStarted());
        assertEquals(new LatLng(27.2, 33.9), details.mMap.getCameraPosition().target);
    }

    @Test
    public void violationItemShowsDateAndDescriptionAndItsMapReportsAndPicks() {
        // The item screen takes everything from extras, and lat and long are passed as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationItemDetailsActivity.class)
                .putExtra("Description", "Anchor on coral").putExtra("comment", "2017-05-01")
                .putExtra("lat", "27.2").putExtra("long", "33.9");
        ViolationItemDetailsActivity item = launch(ViolationItemDetailsActivity.class, intent);
        assertEquals("\nAnchor on coral\n2017-05-01\n", texts(item.findViewById(android.R.id.content)));
        item.findViewById(R.id.locationbtn).performClick();

        ViolationItemMapActivity screen = launch(ViolationItemMapActivity.class, nextStarted());
        GoogleMap map = map(screen);
        assertEquals(new LatLng(27.2, 33.9), map.getCameraPosition().target);
        // The report button on the map opens the mooring report form.
        tap(screen.findViewById(R.id.map_reportBuoy_btn));
        assertEquals(MooringReportActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Moving the camera before pressing the pick button checks that the map's current centre,
        // not the item's position, is written to Globals.lat and Globals.lon.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(27.5, 34.1), 15));
        tap(screen.findViewById(R.id.map_clickOnMap_btn));
        assertEquals(27.5, Globals.lat, 0);
        assertEquals(34.1, Globals.lon, 0);
    }
}
