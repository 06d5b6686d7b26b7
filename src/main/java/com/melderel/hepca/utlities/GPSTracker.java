package com.melderel.hepca.utlities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * Takes the last known location, from GPS first and then from the network. Without the location
 * permission the constructor throws SecurityException, which the callers catch.
 */
public class GPSTracker {

    private Context context;
    private boolean canGetLocation;
    public double latitude;
    public double longitude;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (location == null && locationManager.isProviderEnabled(provider))
                location = locationManager.getLastKnownLocation(provider);
        }
        if (location != null) {
            canGetLocation = true;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /** True only when a location was found, so callers keep their old values otherwise. */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /** The city of the location, or "" when there is no location or the geocoder knows none. */
    public String getCityName() {
        if (!canGetLocation)
            return "";
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null)
                return addresses.get(0).getLocality();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
