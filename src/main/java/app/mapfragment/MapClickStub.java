package app.mapfragment;

import com.google.android.gms.maps.model.LatLng;

/**
 * Base of the click listener that the maps module calls with the point of each tap on the map.
 */
public abstract class MapClickStub {
    public abstract void onMapClick(LatLng point);
}
