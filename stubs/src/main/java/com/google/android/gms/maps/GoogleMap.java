// Stand-in for the Play services Maps SDK (not the library's code): the SDK draws through Google Play services,
// which do not run here. Only the members the app calls; the map keeps its markers and camera instead of drawing them.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import androidx.annotation.NonNull;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

/**
 * A map that keeps its markers and its last camera update. With my-location on it follows the device's location
 * (LocationManager's GPS and network providers) and tells the my-location listener, as the SDK's blue dot does.
 */
public class GoogleMap {
    public interface OnMyLocationChangeListener { void onMyLocationChange(@NonNull Location location); }
    public interface OnMarkerClickListener { boolean onMarkerClick(@NonNull Marker marker); }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private OnMyLocationChangeListener locationListener;
    private OnMarkerClickListener markerListener;
    private LocationListener following;
    private CameraUpdate camera;

    GoogleMap(Context context) {
        this.context = context;
    }

    @NonNull
    public UiSettings getUiSettings() { return uiSettings; }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) { locationListener = listener; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerListener = listener; }

    @SuppressLint("MissingPermission")
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (following != null) lm.removeUpdates(following);
        following = null;
        if (!enabled) return;
        following = location -> { if (locationListener != null) locationListener.onMyLocationChange(location); };
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!lm.isProviderEnabled(provider)) continue;
            lm.requestLocationUpdates(provider, 0L, 0f, following, Looper.getMainLooper());
            Location last = lm.getLastKnownLocation(provider);
            if (last != null) following.onLocationChanged(last);
        }
    }

    public Marker addMarker(@NonNull MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public void clear() { markers.clear(); }

    public void animateCamera(@NonNull CameraUpdate update) { camera = update; }

    public void moveCamera(@NonNull CameraUpdate update) { camera = update; }

    // ---- for tests: what the map shows, and a tap on a marker ----

    public List<Marker> markers() { return new ArrayList<>(markers); }

    public CameraUpdate camera() { return camera; }

    /** A tap on the marker: its click listener, as the SDK calls it. */
    public boolean tap(Marker marker) { return markerListener != null && markerListener.onMarkerClick(marker); }
}
