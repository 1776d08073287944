// Stand-in for Google Play services' MapFragment: shows the maps module's view (maprenderer's
// StubMapView) and hands the ready map to callbacks passed to getMapAsync.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.Preconditions;

import app.map.MapInitializer;
import app.map.MapReadyCallback;
import app.map.MapWrapper;

import maprenderer.StubMapView;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
    private final List<MapReadyCallback> pendingCallbacks = new ArrayList<>();
    private StubMapView mapView;
    private MapWrapper map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new StubMapView(inflater.getContext());
        map = null;
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<MapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (MapReadyCallback callback : callbacks) {
            deliver(callback);
        }
    }

    @Override
    public void onDestroyView() {
        mapView = null;
        map = null;
        super.onDestroyView();
    }

    /**
     * The callback gets the map at once when the fragment's view exists, otherwise
     * once it is created. Nothing is delivered when maps cannot be initialized.
     */
    public void getMapAsync(MapReadyCallback callback) {
        Preconditions.checkNotNull(callback, "callback must not be null.");
        if (getView() == null || mapView == null) {
            pendingCallbacks.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(MapReadyCallback callback) {
        if (MapInitializer.initialize(getActivity()) != 0) {
            return;
        }
        if (map == null) {
            map = new MapWrapper(mapView);
        }
        callback.onMapReady(map);
    }
}
