// Stand-in for Google Play services' binder proxy base: sends transactions to a remote binder
// under one interface descriptor.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * A new data parcel that already holds the interface token.
     */
    protected final Parcel obtainAndWriteInterfaceToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the call and returns the reply, positioned after the exception header. The caller
     * recycles the reply; data is recycled here.
     */
    protected final Parcel transactAndReadException(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            reply.recycle();
            throw e.rethrowAsRuntimeException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * Sends a call whose reply holds nothing but the exception header. Both parcels are recycled
     * here.
     */
    protected final void transactAndReadExceptionReturnVoid(int code, Parcel data) {
        transactAndReadException(code, data).recycle();
    }
}
