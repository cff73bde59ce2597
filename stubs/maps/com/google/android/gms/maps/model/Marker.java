// Stand-in for Google Maps (play-services-maps): a marker on the stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable redraw;
    boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /**
     * No visibility check, unlike Google Maps, which shows only visible markers' windows.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }
}
