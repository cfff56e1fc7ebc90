// Stand-in for the Play services Maps SDK (not the library's code): the SDK draws through Google Play services,
// which do not run here. Only the members the app calls; the map keeps its markers and camera instead of drawing them.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

/** A fragment with an empty view; its map is ready once the view exists, and callbacks get it then. */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        map = new GoogleMap(view.getContext());
        // as the SDK does, the callbacks run on the main thread after the call
        view.post(() -> {
            for (OnMapReadyCallback c : new ArrayList<>(waiting)) c.onMapReady(map);
            waiting.clear();
        });
    }

    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        if (map != null) getView().post(() -> callback.onMapReady(map));
        else waiting.add(callback);
    }
}
