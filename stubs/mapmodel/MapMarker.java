// Stand-in for Google Play services' Marker: the app's handle on a marker placed on the map.
package mapmodel;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import mapinternal.MarkerDelegate;

public final class MapMarker {
    private final MarkerDelegate delegate;

    public MapMarker(MarkerDelegate delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public void setPosition(LatLng position) {
        try {
            delegate.setPosition(position);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
