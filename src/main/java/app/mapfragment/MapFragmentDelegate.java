package app.mapfragment;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

/**
 * The remote side of a map fragment: the fragment forwards its lifecycle calls here.
 * MapFragmentDelegateProxy is the binder client.
 */
public interface MapFragmentDelegate extends IInterface {
    void onInflate(IObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    /**
     * Takes the wrapped inflater and container and returns the wrapped map view.
     */
    IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    void getMapAsync(MapReadyCallback callback);
}
