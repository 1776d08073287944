/*
 * Holds a non-null MapDelegate and forwards marker, camera and click-listener calls to it.
 * addMarker wraps the returned MarkerDelegate in a Marker. moveCamera takes a CameraUpdateWrapper
 * built by CameraUpdateProvider, so MapInitializer must have run before any camera update is
 * built.
 */
package app.map;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.mapfragment.MapDelegate;

import mapinternal.MarkerDelegate;

/**
 * Wraps a map delegate and turns each RemoteException into an unchecked RuntimeRemoteException, so
 * callers need no try blocks.
 */
public final class MapWrapper {
    private final MapDelegate delegate;

    public MapWrapper(MapDelegate _delegate) {
        this.delegate = Preconditions.checkNotNull(_delegate);
    }

    public final Marker addMarker(MarkerOptions options) {
        try {
            MarkerDelegate markerImpl = this.delegate.addMarker(options);
            // A delegate that returns no marker yields null instead of an empty Marker wrapper.
            if (markerImpl != null) {
                return new Marker(markerImpl);
            }
            return null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            return this.delegate.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void moveCamera(CameraUpdateWrapper update) {
        try {
            this.delegate.moveCamera(update.getUpdate());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setOnMapClickListener(final MapClickListener listener) {
        try {
            // Passing null removes the current click listener from the map; any other listener is
            // adapted through MapClickAdapter.
            if (listener == null) {
                this.delegate.setOnMapClickListener(null);
            } else {
                this.delegate.setOnMapClickListener(new MapClickAdapter(this, listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Callback for map clicks; it receives the clicked point as a LatLng.
     */
    public interface MapClickListener {
        void onMapClick(LatLng latLng);
    }
}
