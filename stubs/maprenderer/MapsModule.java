// Stand-in for the Google Play services maps module on the device: the entry class that
// app.mapfragment.MapsLoader finds by name. It also makes the camera updates StubMapView applies.
package maprenderer;

import android.content.Context;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.mapfragment.CameraUpdateFactoryDelegate;
import app.mapfragment.MapsInitializerDelegate;

public final class MapsModule implements MapsInitializerDelegate, CameraUpdateFactoryDelegate {
    private final Context context;

    public MapsModule(Context context) {
        this.context = context;
    }

    @Override
    public CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() {
        return this;
    }

    @Override
    public Context getMapsContext() {
        return context;
    }

    @Override
    public IObjectWrapper newLatLngBoundsPadded(LatLngBounds bounds, int padding) {
        return ObjectWrapper.wrap(StubMapView.CameraMove.toBounds(bounds, padding));
    }

    @Override
    public IObjectWrapper newLatLngZoomValue(LatLng latLng, float zoom) {
        return ObjectWrapper.wrap(StubMapView.CameraMove.toPoint(latLng, zoom));
    }
}
