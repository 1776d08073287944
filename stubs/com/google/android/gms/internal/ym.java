// Stand-in for Play services' safe-parcelable base class: the Parcelable that credentials and
// users extend.
package com.google.android.gms.internal;

import android.os.Parcelable;

public abstract class ym implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
