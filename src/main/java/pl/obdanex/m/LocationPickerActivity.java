/*
 * Lets the user tap a point on a map and returns it as the "latLng" extra of the activity result.
 * onCreate and onResume both ask the map fragment for its map asynchronously, and onMapReady keeps
 * only the first map it receives before calling setUpMap. setUpMap installs the click handler and
 * frames the camera on the default bounds. The last picked point and zoom are kept in static
 * fields, so they outlive this activity instance. They are restored only when the first camera
 * move has to wait for the map's layout.
 */
package pl.obdanex.m;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.map.CameraUpdateProvider;
import app.map.MapReadyCallback;
import app.map.MapWrapper;

public class LocationPickerActivity extends Activity implements MapReadyCallback
{
    /**
     * Default camera frame, from south-west corner 50N 14.5E to north-east corner 54N 24E, used
     * with zero padding.
     */
    private static final LatLngBounds polandBounds = new LatLngBounds(new LatLng(50.0D, 14.5D), new LatLng(54.0D, 24.0D));
    /**
     * Static, so a pick survives across instances of this activity in the same process; null until
     * the first click.
     */
    private static LatLng             lastPickedLatLng;
    private static float              lastPickedZoom;

    private MapWrapper map;
    private Marker     marker;

    private void setUpMap()
    {
        map.setOnMapClickListener(new MapWrapper.MapClickListener()
        {
            @Override
            public void onMapClick(LatLng latLng)
            {
                lastPickedLatLng = latLng;
                // The zoom at the moment of the click is stored so a later restore shows the same
                // framing, not just the same point.
                lastPickedZoom = map.getCameraPosition().zoom;

                // The first click adds the marker; later clicks only move it.
                if (marker == null) marker = map.addMarker(new MarkerOptions().position(latLng));
                else marker.setPosition(latLng);

                // The launching intent is reused as the result data, so any extras it already
                // carried are returned together with latLng.
                Intent intent = getIntent();
                intent.putExtra("latLng", latLng);
                setResult(RESULT_OK, intent);

                // The result is already set, so finishing 500 ms later only leaves the marker
                // visible briefly before the screen closes.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        finish();
                    }
                }, 500);
            }
        });

        try
        {
            // When this move succeeds, no earlier pick is restored; the stored marker and zoom are
            // applied only in the layout listener below.
            map.moveCamera(CameraUpdateProvider.newLatLngBounds(polandBounds, 0));
        }
        catch (IllegalStateException ex)
        {
            // The map view has no size yet; wait for its first layout before moving the camera
            final View mapView = getFragmentManager().findFragmentById(R.id.map).getView();
            if (mapView.getViewTreeObserver().isAlive())
            {
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout()
                            {
                                // Removing the listener first makes the restore run once, not on
                                // every later layout pass.
                                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                // With a stored pick, the marker and camera return to that point
                                // and zoom; otherwise framing the bounds is retried now that the
                                // view has a size.
                                if (lastPickedLatLng != null)
                                {
                                    marker = map.addMarker(new MarkerOptions().position(lastPickedLatLng));
                                    map.moveCamera(CameraUpdateProvider.newLatLngZoom(lastPickedLatLng, lastPickedZoom));
                                }
                                else map.moveCamera(CameraUpdateProvider.newLatLngBounds(polandBounds, 0));
                            }
                        });
            }
        }
    }

    private void ensureMapLoaded()
    {
        // A request is made only while no map is held, but one from onCreate may still be pending
        // when onResume asks again.
        if (map == null)
        {
            ((MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map))
                    .getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(MapWrapper map)
    {
        // Both requests from onCreate and onResume may be answered; the map is set up once.
        if (this.map != null) return;
        this.map = map;
        setUpMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_picker);

        ensureMapLoaded();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ensureMapLoaded();
    }
}
