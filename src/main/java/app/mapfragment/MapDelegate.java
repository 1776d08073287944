package app.mapfragment;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import mapinternal.MarkerDelegate;

/**
 * The map as the maps module implements it. MapWrapper is the only caller and turns each
 * RemoteException into an unchecked one.
 */
public interface MapDelegate {
    MarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

    CameraPosition getCameraPosition() throws RemoteException;

    /**
     * The update is one made by the module's CameraUpdateFactoryDelegate.
     */
    void moveCamera(IObjectWrapper update) throws RemoteException;

    /**
     * Null removes the listener.
     */
    void setOnMapClickListener(MapClickStub listener) throws RemoteException;
}
