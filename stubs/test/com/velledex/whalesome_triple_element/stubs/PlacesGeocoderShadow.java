package com.velledex.whalesome_triple_element.stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the geocoding backend: a Robolectric shadow of Geocoder that answers the place of
 * the service stand-in's places nearest to the coordinates asked for.
 */
@Implements(Geocoder.class)
public class PlacesGeocoderShadow {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        String[] place = ServiceStub.nearest(latitude, longitude);
        if (place != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setLocality(place[0]);
            address.setAdminArea(place[1]);
            address.setLatitude(Double.parseDouble(place[2]));
            address.setLongitude(Double.parseDouble(place[3]));
            addresses.add(address);
        }
        return addresses;
    }
}
