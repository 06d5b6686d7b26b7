/*
 * Shows a title, description and comment from intent extras and centres a map on the "lat" and
 * "long" extras. The map view's lifecycle is driven by hand: onCreate calls its onCreate and then
 * onResume, and onDestroy forwards to it. Once the map is ready, zoom buttons are turned on and
 * the camera animates to the given point.
 */
package com.melderel.hepca.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.melderel.hepca.R;

public class DetailsActivity extends AppCompatActivity {
    MapView mMapView;
    /**
     * This screen's map, set once it is ready.
     */
    public GoogleMap mMap;

    /**
     * The coordinates arrive as strings and are parsed with Double.valueOf only once the map is
     * ready.
     */
    String lat, lon,title,desc,comment;
    TextView titleTV,dateTV,descriptionTV;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        Bundle extras = getIntent().getExtras();
        desc = extras.getString("Description");
        comment = extras.getString("comment");
        lat = extras.getString("lat");
        lon = extras.getString("long");
        title = extras.getString("title");
        descriptionTV= findViewById(R.id.description) ;
        titleTV = findViewById(R.id.title_tv);
        dateTV = findViewById(R.id.comment_tv);
        // A missing comment, or the literal text "null", is shown as an empty line.
        dateTV.setText(comment!=null&& !comment.equals("null")?comment:"");
        titleTV.setText(title);
        descriptionTV.setText(desc);

        mMapView = findViewById(R.id.mapView2);
        mMapView.onCreate(savedInstanceState);

        // The map view is resumed right after its onCreate, because no onResume override forwards
        // to it.
        mMapView.onResume();

        setupMap();

    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }


    private void setupMap() {
        try {
            // A failure to initialize is only logged, and getMapAsync still runs.
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMapView.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                // Without a location permission only the my-location layer stays off
                if (ActivityCompat.checkSelfPermission(DetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(DetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);
                }

                mMap.getUiSettings().setZoomControlsEnabled(true);
                mMap.getUiSettings().isZoomGesturesEnabled();

                // Zoom level 25 is clamped by the map to the highest zoom it offers.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(lat),
                        Double.valueOf(lon)), 25));

            }

        });

    }

}
