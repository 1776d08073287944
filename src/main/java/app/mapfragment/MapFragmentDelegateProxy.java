/*
 * Client side of a Binder interface for a remote map fragment delegate: each method forwards one
 * fragment lifecycle call or request across the given IBinder. Every call starts a parcel with the
 * interface token for the descriptor passed to BaseProxy, writes its arguments, sends its own
 * fixed transaction code and rethrows any exception the remote side reports. Only
 * onSaveInstanceState and onCreateView read values back from the reply.
 */
package app.mapfragment;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.BaseProxy;
import com.google.android.gms.internal.Codecs;
import com.google.android.gms.maps.GoogleMapOptions;

public final class MapFragmentDelegateProxy extends BaseProxy implements MapFragmentDelegate {
    /**
     * The constructor is package-private, so only code in this package can wrap a binder it has
     * already obtained.
     */
    MapFragmentDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void onStart() {
        transactAndReadExceptionReturnVoid(15, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onStop() {
        transactAndReadExceptionReturnVoid(7, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onInflate(IObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState) {
        // Arguments are written in this order, which must match the order in which the remote side
        // reads them.
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, activity);
        Codecs.writeParcelable(data, options);
        Codecs.writeParcelable(data, savedInstanceState);
        transactAndReadExceptionReturnVoid(2, data);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, outState);
        Parcel reply = transactAndReadException(10, data);
        // A non-zero int in the reply means a bundle follows, and it is read into outState;
        // otherwise outState is left unchanged.
        if (reply.readInt() != 0) {
            outState.readFromParcel(reply);
        }
        // The reply is recycled only after every value has been read from it.
        reply.recycle();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, savedInstanceState);
        transactAndReadExceptionReturnVoid(3, data);
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedInstanceState) {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, inflater);
        Codecs.writeStrongBinder(data, container);
        Codecs.writeParcelable(data, savedInstanceState);
        Parcel reply = transactAndReadException(4, data);
        // The returned binder is wrapped as an IObjectWrapper before the reply is recycled.
        IObjectWrapper view = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return view;
    }

    @Override
    public final void onDestroy() {
        transactAndReadExceptionReturnVoid(8, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onLowMemory() {
        transactAndReadExceptionReturnVoid(9, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onPause() {
        transactAndReadExceptionReturnVoid(6, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onResume() {
        transactAndReadExceptionReturnVoid(5, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onRestart() {
        transactAndReadExceptionReturnVoid(16, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void getMapAsync(MapReadyCallback callback) {
        Parcel data = obtainAndWriteInterfaceToken();
        // The callback is sent as a binder, which lets the remote side call back into this
        // process.
        Codecs.writeStrongBinder(data, callback);
        transactAndReadExceptionReturnVoid(12, data);
    }
}
