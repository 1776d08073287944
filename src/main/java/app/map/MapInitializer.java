/*
 * Performs the one-time map setup: it loads the maps delegate, installs its camera factory into
 * CameraUpdateProvider, and initializes MapsSdk with the delegate's context. It returns 0 on
 * success or when setup has already happened. If Play services are missing, it returns their error
 * code. Being synchronized, concurrent first calls run the setup only once.
 */
package app.map;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import app.mapfragment.MapsInitializerDelegate;
import app.mapfragment.MapsLoader;

import mapmodel.MapsSdk;

public final class MapInitializer {
    private static boolean initialized = false;

    public static synchronized int initialize(Context context) {
        Preconditions.checkNotNull(context, "Context is null");
        if (initialized) {
            return 0;
        }
        try {
            MapsInitializerDelegate delegate = MapsLoader.load(context);
            try {
                CameraUpdateProvider.setFactory(delegate.getCameraUpdateFactoryDelegate());
                MapsSdk.initialize(delegate.getMapsContext());
                // The flag is set only after both steps succeed; a missing Play services error or
                // a RemoteException leaves it false, so a later call retries.
                initialized = true;
                return 0;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        } catch (GooglePlayServicesNotAvailableException e) {
            return e.errorCode;
        }
    }

}
