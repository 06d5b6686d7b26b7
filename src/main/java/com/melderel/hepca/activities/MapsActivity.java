/*
 * Shows a Google map in one of two modes, chosen by the "isBuoy" intent extra, which defaults to
 * true. In browse mode, an area spinner and a dependent reef spinner filter the shared active-buoy
 * list in Globals and redraw the buoy markers, and a button opens the report screen. In picking
 * mode, the spinners are hidden and a button stores the camera's centre in Globals.lat and
 * Globals.lon before closing; this is how a report gets a point chosen on the map. Marker drawing
 * and camera moves need mMap, which is set only in onMapReady, so the spinners are set up there
 * rather than in onCreate.
 */
package com.melderel.hepca.activities;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melderel.hepca.Globals;
import com.melderel.hepca.R;
import com.melderel.hepca.objects.Buoy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, AdapterView.OnItemSelectedListener {

    @BindView(R.id.map_reportBuoy_btn)
    Button reportBuoyBtn;
    @BindView(R.id.map_clickOnMap_btn)
    Button clickOnMapBtn;
    @BindView(R.id.map_flag_locatiov_iv)
    ImageView flagLocation;

    @BindView(R.id.map_area_spnr)
    Spinner areaSpnr;
    @BindView(R.id.map_reef_spnr)
    Spinner reefSpnr;
    @BindView(R.id.layout_area_spinner)
    RelativeLayout areaLayout;
    @BindView(R.id.layout_reef_spinner)
    RelativeLayout reefLayout;

    @BindView(R.id.header_title_tv)
    TextView tvTitle;

    private static final String TAG = "MapsActivity";
    /**
     * Null until onMapReady runs, so every marker or camera call has to happen after the map
     * reports ready.
     */
    private GoogleMap mMap;
    /**
     * Created on the first setReefSpinner call and refilled in place afterwards, so the reef
     * spinner keeps one adapter instance.
     */
    private ArrayAdapter<String> dataAdapterReefs;
    /**
     * Reef objects, each with "Id" and "Name", of the area last picked in the area spinner; the
     * reef branch of onItemSelected looks names up here, and picking "all areas" sets it to null.
     */
    JSONArray selectedReefArray = new JSONArray();
    /**
     * Active buoys whose reef belongs to the picked area; null while all areas are shown, which
     * tells the "all reefs" choice to fall back to the full list.
     */
    private ArrayList<Buoy> buoysArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        ButterKnife.bind(this);
        // Reads the last known GPS fix into Globals right away if coarse location permission is
        // held; otherwise it requests the permission and reads the fix once it is granted.
        MapsActivityPermissionsDispatcher.getCurrentLocationWithCheck(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, once the map is loaded, and finishes the setup that needs
        // the map.
        mapFragment.getMapAsync(this);
        tvTitle.setText(R.string.buoy);

    }

    /**
     * Fills the area spinner with an "all areas" entry at position 0, followed by each area's
     * English name in Globals.areaArrayList order; later selections are matched back to areas by
     * this text.
     */
    private void setAreaSpinner() {
        areaSpnr.setOnItemSelectedListener(this);
        List<String> categories = new ArrayList<>();
        categories.add(getResources().getString(R.string.all_areas));
        for (int i = 0; i < Globals.areaArrayList.size(); i++) {
            categories.add(Globals.areaArrayList.get(i).getNameEn());
        }
        // Creating adapter for areaSpnr
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, categories);
        // Drop down layout style
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to areaSpnr
        areaSpnr.setAdapter(dataAdapter);

    }

    /**
     * Rebuilds the reef spinner from reefArray: "all reefs" first, then each reef's "Name". The
     * first call creates and attaches the adapter. Later calls replace its items and reset the
     * selection to position 0 without animation, so switching areas always starts on "all reefs".
     * An empty array leaves only the "all reefs" entry.
     */
    private void setReefSpinner(JSONArray reefArray) {
        reefSpnr.setOnItemSelectedListener(this);
        List<String> categories = new ArrayList<>();
        categories.add(getResources().getString(R.string.all_reefs));
        for (int i = 0; i < reefArray.length(); i++) {
            categories.add(reefArray.optJSONObject(i).optString("Name"));
        }
        if (dataAdapterReefs == null) {
            dataAdapterReefs = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, categories);
            // Drop down layout style
            dataAdapterReefs
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            reefSpnr.setAdapter(dataAdapterReefs);

        } else {
            dataAdapterReefs.clear();
            dataAdapterReefs.addAll(categories);
            dataAdapterReefs.notifyDataSetChanged();
            reefSpnr.setSelection(0, false);
        }


    }

    /**
     * Serves both spinners, told apart by view id, and matches entries by their displayed text
     * rather than by position. Example: picking an area whose reefs have Ids 3 and 7 keeps only
     * active buoys with reefId 3 or 7, draws them and zooms to the first one; picking one of those
     * reefs by name then narrows the markers to that reef's Id.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();

        // Stays 0 if no reef in selectedReefArray has the picked name; in that case only buoys
        // with reefId 0 are drawn.
        int selectedReefId = 0;

        if (parent.getId() == R.id.map_area_spnr) {

            if (!item.equals(getResources().getString(R.string.all_areas))) {
                // fill the reef spinner with the reefs of the selected area
                for (int i = 0; i < Globals.areaArrayList.size(); i++) {

                    // The loop does not stop at a match, so if two areas share a name, the last
                    // one wins.
                    if (Globals.areaArrayList.get(i).getNameEn().equals(item)) {
                        setReefSpinner(Globals.areaArrayList.get(i)
                                .getReefJsonArray());
                        selectedReefArray = Globals.areaArrayList.get(i)
                                .getReefJsonArray();
                    }
                }
                // Buoys are collected reef by reef, so they come out grouped in reef order, and
                // the first one found becomes the camera target.
                buoysArrayList = new ArrayList<>();
                for (int i = 0; i < selectedReefArray.length(); i++) {
                    int reefId = selectedReefArray.optJSONObject(i).optInt("Id");
                    for (int j = 0; j < Globals.activeBuoyArrayList.size(); j++) {
                        if (Globals.activeBuoyArrayList.get(j).getReefId() == reefId) {
                            buoysArrayList.add(Globals.activeBuoyArrayList.get(j));
                        }
                    }
                }
                setActiveBuoysMarkers(buoysArrayList, true);

            } else {
                // Showing all areas cuts the reef spinner down to its "all reefs" entry and draws
                // every active buoy without moving the camera.
                setReefSpinner(new JSONArray());
                setActiveBuoysMarkers(Globals.activeBuoyArrayList, false);
                selectedReefArray = null;
                buoysArrayList = null;
            }
        } else if (parent.getId() == R.id.map_reef_spnr) {
            if (!item.equals(getResources().getString(R.string.all_reefs))) {
                // show the buoys of the selected reef
                ArrayList<Buoy> selectedBuoyArrayList = new ArrayList<>();
                for (int i = 0; i < selectedReefArray.length(); i++) {
                    JSONObject jsonObject = selectedReefArray.optJSONObject(i);
                    if (item.equals(jsonObject.optString("Name"))) {
                        selectedReefId = jsonObject.optInt("Id");
                    }
                }
                for (int i = 0; i < Globals.activeBuoyArrayList.size(); i++) {
                    if (Globals.activeBuoyArrayList.get(i).getReefId() == selectedReefId) {
                        selectedBuoyArrayList.add(Globals.activeBuoyArrayList.get(i));
                    }
                }
                setActiveBuoysMarkers(selectedBuoyArrayList, true);

            } else {
                // "All reefs" shows the current area's buoys when an area is picked, and every
                // active buoy otherwise.
                if (buoysArrayList != null) {
                    setActiveBuoysMarkers(buoysArrayList, true);
                } else {
                    setActiveBuoysMarkers(Globals.activeBuoyArrayList, false);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }

    @OnClick(R.id.header_main_logo_iv)
    public void headerMainIconOnclick() {
        onBackPressed();
    }

    /**
     * Opens the report form and closes the map, so going back from the form does not return here.
     */
    @OnClick(R.id.map_reportBuoy_btn)
    void onReportClick() {
        Intent intent = new Intent(this, MooringReportActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Used in picking mode: saves the camera's centre target as the shared report location and
     * closes, returning to the screen that opened the map; the logs show the values before and
     * after the overwrite.
     */
    @OnClick(R.id.map_clickOnMap_btn)
    void onMapClick() {
        Log.e(TAG, "Saved lat " + Globals.lat);
        Log.e(TAG, "Saved long" + Globals.lon);
        Globals.lat = mMap.getCameraPosition().target.latitude;
        Globals.lon = mMap.getCameraPosition().target.longitude;
        Log.e(TAG, "selected lat " + Globals.lat);
        Log.e(TAG, "selected long" + Globals.lon);
        finish();
    }

    /**
     * Turns on zoom controls and the my-location layer. The layer throws SecurityException without
     * location permission, and catching it lets the map still load.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        try {
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Browse mode opens wide at zoom 5 on Egypt's centre, leaving the shared report location
        // as it is. Picking mode opens at zoom 15 on the current shared location.
        if (getIntent().getBooleanExtra("isBuoy", true)) {
            // Done only here because the spinner's selection callback draws markers on mMap, which
            // now exists.
            setAreaSpinner();
            LatLng egyptCentre = new LatLng(26.8206, 30.8025);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(egyptCentre, 5f));
        } else {
            LatLng currentLocation = new LatLng(Globals.lat, Globals.lon);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15f));
        }

    }

    /**
     * Clears all markers, then adds one per buoy, parsing its latitude and longitude strings with
     * Double.valueOf; the title is the buoy's date and the snippet its English description. A buoy
     * whose coordinates fail to parse is skipped by the catch, and the rest are still drawn. With
     * moveToLocation true, the camera zooms to level 8 on the buoy at index 0, and only if that
     * buoy parsed. An empty list just clears the map.
     */
    private void setActiveBuoysMarkers(ArrayList<Buoy> activeBuoyArrayList, boolean moveToLocation) {
        System.out.println("stest marker mark  " + activeBuoyArrayList.size());
        mMap.clear();
        for (int i = 0; i < activeBuoyArrayList.size(); i++) {
            try {
                LatLng markerLocation = new LatLng(Double.valueOf(activeBuoyArrayList.get(i).getLatitude()), Double.valueOf(activeBuoyArrayList.get(i).getLongitude()));
                mMap.addMarker(new MarkerOptions().position(markerLocation).title(activeBuoyArrayList.get(i).getDate()).snippet(
                        activeBuoyArrayList.get(i).getDescriptionEn()));
                if (i == 0 && moveToLocation) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerLocation, 8f));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Copies the last cached GPS-provider fix into Globals.lon and Globals.lat; when no fix is
     * cached, they keep their previous values. The permission dispatcher calls it, either directly
     * or after a grant.
     */
    void getCurrentLocation() {
        try {
            LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                Globals.lon = location.getLongitude();
                Globals.lat = location.getLatitude();
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards the result so that a granted location request goes on to getCurrentLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to the dispatcher
        MapsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shows either the browse controls (report button, area and reef spinners) or the picking
     * controls (confirm button and centre flag), reading the same isBuoy extra with the same
     * default as onMapReady so the two stay in step.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().getBooleanExtra("isBuoy", true)) {
            reportBuoyBtn.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.VISIBLE);
            reefLayout.setVisibility(View.VISIBLE);
            clickOnMapBtn.setVisibility(View.GONE);
            flagLocation.setVisibility(View.GONE);
        } else {
            areaLayout.setVisibility(View.GONE);
            reefLayout.setVisibility(View.GONE);
            reportBuoyBtn.setVisibility(View.GONE);
            clickOnMapBtn.setVisibility(View.VISIBLE);
            flagLocation.setVisibility(View.VISIBLE);
        }
    }

}
