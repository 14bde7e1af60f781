// Stand-in for the Google Maps client: a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private String title;
    private boolean infoWindowShown;

    public Marker(LatLng position) {
        this.position = position;
    }

    /**
     * Only sets a flag; the Maps SDK draws the window.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
