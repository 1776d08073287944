// Stand-in for Google Play services' Marker: the app's handle on a marker placed on the map.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import mapinternal.MarkerDelegate;

public final class Marker {
    private final MarkerDelegate delegate;

    public Marker(MarkerDelegate delegate) {
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public void setPosition(LatLng position) {
        try {
            delegate.setPosition(position);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
