package app.map;

/**
 * Receives the map once it is ready to use.
 */
public interface MapReadyCallback {
    void onMapReady(MapWrapper map);
}
