// Stand-in for Google Play services' MarkerOptions: what a new marker looks like; here only its
// position.
package mapmodel;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerOptionsBuilder {
    private LatLng position;

    public MarkerOptionsBuilder position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
