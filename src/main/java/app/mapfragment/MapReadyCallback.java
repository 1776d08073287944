package app.mapfragment;

import android.os.IInterface;

/**
 * Binder-side callback that MapFragmentDelegate.getMapAsync passes to the maps module. The app
 * itself receives the map through app.map.MapReadyCallback.
 */
public interface MapReadyCallback extends IInterface {
}
