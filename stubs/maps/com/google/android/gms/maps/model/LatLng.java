// Stand-in for Google Maps (play-services-maps), which is not served and needs Google's runtime:
// a latitude/longitude pair, as AddRealEstateMapActivity uses it. Like a point on the earth, the
// latitude is held within [-90, 90] and the longitude wrapped into [-180, 180).
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
