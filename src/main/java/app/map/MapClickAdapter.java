package app.map;

import com.google.android.gms.maps.model.LatLng;

import app.mapfragment.MapClickStub;

/**
 * Passes map-click callbacks from the MapClickStub base on to a MapWrapper.MapClickListener.
 */
final class MapClickAdapter extends MapClickStub {
    private MapWrapper.MapClickListener listener;

    MapClickAdapter(MapWrapper map, MapWrapper.MapClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onMapClick(LatLng point) {
        this.listener.onMapClick(point);
    }
}
