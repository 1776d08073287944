package app.mapfragment;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ll0;
import com.google.android.gms.internal.nl0;
import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Binder client for the remote interface named in the constructor. Each number passed below is a
 * transaction code and must match the service side of that interface, or the call lands on a
 * different method.
 */
public final class MapFragmentDelegateProxy extends ll0 implements MapFragmentDelegate {
    MapFragmentDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void onStart() {
        C(15, F());
    }

    @Override
    public final void onStop() {
        C(7, F());
    }

    @Override
    public final void onInflate(IObjectWrapper objectWrapper, GoogleMapOptions googleMapOptions, Bundle bundle) {
        Parcel data = F();
        // Arguments are written in the order the service reads them, so adding or reordering
        // writes breaks the call.
        nl0.b(data, objectWrapper);
        nl0.c(data, googleMapOptions);
        nl0.c(data, bundle);
        C(2, data);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Parcel data = F();
        nl0.c(data, bundle);
        Parcel reply = x(10, data);
        // A nonzero int in the reply means a Bundle follows, and it is read into the caller's
        // bundle. With zero, the caller's bundle is left as it was.
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Parcel data = F();
        nl0.c(data, bundle);
        C(3, data);
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper objectWrapper, IObjectWrapper objectWrapper2, Bundle bundle) {
        Parcel data = F();
        nl0.b(data, objectWrapper);
        nl0.b(data, objectWrapper2);
        nl0.c(data, bundle);
        Parcel reply = x(4, data);
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return asInterface;
    }

    @Override
    public final void onDestroy() {
        C(8, F());
    }

    @Override
    public final void onLowMemory() {
        C(9, F());
    }

    @Override
    public final void onPause() {
        C(6, F());
    }

    @Override
    public final void onResume() {
        C(5, F());
    }

    @Override
    public final void onRestart() {
        C(16, F());
    }

    @Override
    public final void getMapAsync(MapReadyCallback onMapReadyCallback) {
        Parcel data = F();
        nl0.b(data, onMapReadyCallback);
        C(12, data);
    }
}
