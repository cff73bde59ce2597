// Stand-in for Google Maps (play-services-maps), which is not served and needs Google's runtime:
// a latitude/longitude pair, as AddRealEstateMapActivity uses it.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
