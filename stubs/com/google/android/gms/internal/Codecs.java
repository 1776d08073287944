// Stand-in for Google Play services' parcel writer helpers used by binder proxies.
package com.google.android.gms.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class Codecs {
    private Codecs() {
    }

    /**
     * Writes the interface's binder, or a null binder for a null interface.
     */
    public static void writeStrongBinder(Parcel data, IInterface iface) {
        data.writeStrongBinder(iface == null ? null : iface.asBinder());
    }

    /**
     * Writes 0 for null, otherwise 1 followed by the parcelable.
     */
    public static void writeParcelable(Parcel data, Parcelable parcelable) {
        if (parcelable == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            parcelable.writeToParcel(data, 0);
        }
    }
}
