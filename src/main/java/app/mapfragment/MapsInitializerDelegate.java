package app.mapfragment;

import android.content.Context;
import android.os.RemoteException;

/**
 * Entry point of the maps module, as MapsLoader returns it.
 */
public interface MapsInitializerDelegate {
    CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException;

    /**
     * The context the maps module runs in, handed to MapsSdk.initialize.
     */
    Context getMapsContext() throws RemoteException;
}
