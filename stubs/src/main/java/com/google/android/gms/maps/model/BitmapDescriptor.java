// Stand-in for the Play services Maps SDK (not the library's code): the SDK draws through Google Play services,
// which do not run here. Only the members the app calls; the map keeps its markers and camera instead of drawing them.
package com.google.android.gms.maps.model;

/** A marker image: the drawable resource it was made from. */
public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }
}
