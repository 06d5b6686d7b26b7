/*
 * Shows a map centred on a violation's coordinates, passed as strings in the Intent, and lets the
 * user report a buoy or take the map centre as a chosen location. onCreate reads the extras, asks
 * ViolationItemMapActivityPermissionsDispatcher to read the last GPS fix into Globals.lat/lon when
 * coarse location is granted, and requests the map asynchronously. onMapReady sets mMap, which
 * onMapClick and setActiveBuoysMarkers read, so both need the map to be ready first. Permission
 * results go back through the dispatcher.
 */
package com.melderel.hepca.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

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

public class ViolationItemMapActivity extends FragmentActivity
        implements OnMapReadyCallback, AdapterView.OnItemSelectedListener {
    String longitude, latitude;
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_item_map);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // Keys mirror ViolationItemDetailsActivity: "let" carries longitude and "long" carries
        // latitude.
        longitude = extras.getString("let");
        latitude = extras.getString("long");
        ViolationItemMapActivityPermissionsDispatcher.getCurrentLocationWithCheck(this);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Opens the mooring report screen and finishes this one, so going back does not return to this
     * map.
     */
    @OnClick(R.id.map_reportBuoy_btn)
    void onReportClick() {
        Intent intent = new Intent(this, MooringReportActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Stores the camera target, the point at the map's centre, in Globals, then closes. It needs
     * onMapReady to have run, since mMap is set only there.
     */
    @OnClick(R.id.map_clickOnMap_btn)
    void onMapClick() {
        Globals.lat = mMap.getCameraPosition().target.latitude;
        Globals.lon = mMap.getCameraPosition().target.longitude;
        finish();
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Enables zoom controls and the my-location layer, then moves the camera to the violation's position.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // setMyLocationEnabled throws SecurityException without location permission. It is caught,
        // so the map still opens without the my-location layer.
        try {
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        // A null or non-numeric extra makes Double.valueOf throw here. Zoom level 15 shows
        // street-level detail.
        LatLng position  = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    /**
     * Replaces all markers with one per buoy, titled with its date and using its English
     * description as the snippet. Coordinates are parsed from strings.
     */
    private void setActiveBuoysMarkers(ArrayList<Buoy> buoysList) {
        mMap.clear();
        for (int i = 0; i < buoysList.size(); i++) {
            double lat = Double.valueOf(buoysList.get(i).getLatitude());
            double lng = Double.valueOf(buoysList.get(i).getLongitude());
            LatLng latLng = new LatLng(lat, lng);
            mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(buoysList.get(i).getDate())
                    .snippet(buoysList.get(i).getDescriptionEn()));
        }
    }

    /**
     * Reached through the dispatcher once permission is settled. When the GPS provider has no last
     * fix, Globals.lat/lon keep their previous values, and the print shows them either way.
     */
    void getCurrentLocation() {
        try {
            LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                Globals.lon = location.getLongitude();
                Globals.lat = location.getLatitude();
            }
            System.out.println("tester lat & long = " + Globals.lat+ " & " + Globals.lon);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


    /**
     * Forwards results so the dispatcher can run getCurrentLocation when its own request is
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ViolationItemMapActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
