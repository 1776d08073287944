/*
 * Creates map camera updates by asking a static CameraUpdateFactoryDelegate and wrapping the
 * returned object in a CameraUpdateWrapper, which MapWrapper.moveCamera consumes. MapInitializer
 * installs the factory during its one-time setup.
 */
package app.map;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.mapfragment.CameraUpdateFactoryDelegate;

/**
 * Static source of camera updates. setFactory must run first, and remote failures are rethrown
 * unchecked as RuntimeRemoteException.
 */
public final class CameraUpdateProvider {
    public static CameraUpdateWrapper newLatLngBounds(LatLngBounds bounds, int padding) {
        try {
            return new CameraUpdateWrapper(getFactory().newLatLngBoundsPadded(bounds, padding));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public static CameraUpdateWrapper newLatLngZoom(LatLng pos, float zoom) {
        try {
            return new CameraUpdateWrapper(getFactory().newLatLngZoomValue(pos, zoom));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
    /**
     * Shared by all callers; it stays null until MapInitializer.initialize succeeds in loading the
     * maps delegate.
     */
    private static CameraUpdateFactoryDelegate factory;

    public static void setFactory(CameraUpdateFactoryDelegate _factory) {
        factory = Preconditions.checkNotNull(_factory);
    }

    private static CameraUpdateFactoryDelegate getFactory() {
        // An unset factory makes Preconditions throw with this message instead of failing later on
        // a null.
        return Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
    }
}
