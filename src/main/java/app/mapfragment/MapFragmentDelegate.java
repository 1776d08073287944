package app.mapfragment;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.maps.GoogleMapOptions;

import wrapper.ObjectWrapper;

/**
 * The remote side of a map fragment: the fragment forwards its lifecycle calls here.
 * MapFragmentDelegateProxy is the binder client.
 */
public interface MapFragmentDelegate extends IInterface {
    void onInflate(ObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    /**
     * Takes the wrapped inflater and container and returns the wrapped map view.
     */
    ObjectWrapper onCreateView(ObjectWrapper inflater, ObjectWrapper container, Bundle savedInstanceState);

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
