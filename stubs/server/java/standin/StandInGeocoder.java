// Stands in for the device's geocoding service behind android.location.Geocoder, which Robolectric
// lacks: its own shadow answers nothing unless a test fills one Geocoder instance. This shadow is
// set for the start and the tests in robolectric.properties (shadows=standin.StandInGeocoder) and
// answers each location with the nearest city of standin/seed.json, the cities the weather
// stand-in knows.
package standin;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class StandInGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        JsonObject city = Weather.nearest(StandInServer.seed().getAsJsonArray("cities"), latitude, longitude);
        Address address = new Address(Locale.getDefault());
        address.setLocality(city.get("name").getAsString());
        address.setLatitude(city.get("lat").getAsDouble());
        address.setLongitude(city.get("lon").getAsDouble());
        return Collections.singletonList(address);
    }
}
