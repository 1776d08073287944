package app.mapfragment;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes the camera updates that MapDelegate.moveCamera accepts. Each update is opaque to the app.
 */
public interface CameraUpdateFactoryDelegate {
    /**
     * Shows the whole of bounds, with padding pixels left free on each side of the map view.
     */
    IObjectWrapper newLatLngBoundsPadded(LatLngBounds bounds, int padding) throws RemoteException;

    /**
     * Centres the camera on latLng at the given zoom level.
     */
    IObjectWrapper newLatLngZoomValue(LatLng latLng, float zoom) throws RemoteException;
}
