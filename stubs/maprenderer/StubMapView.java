// Stand-in for the map renderer of the Google Play services maps module: a plain View that keeps
// the camera and the markers, shows one plain colour as the map area, and turns a tap into the
// LatLng under it.
package maprenderer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import app.mapfragment.MapClickStub;
import app.mapfragment.MapDelegate;

import mapinternal.MarkerDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map is a flat grid of degrees: one pixel is the same number of degrees across and down.
 * At zoom z the 360 degrees of longitude take 256 * 2^z dp, as on web maps. The camera is its
 * centre and zoom; what is shown follows from those and the view's size.
 */
public final class StubMapView extends View implements MapDelegate {
    private static final double MAX_ZOOM = 21;

    private LatLng centre = new LatLng(0, 0);
    private double zoom = 0;
    private final List<StubMarker> markers = new ArrayList<>();
    private MapClickStub clickListener;

    public StubMapView(Context context) {
        super(context);
        setBackgroundColor(0xFFC8E6C9);
    }

    @Override
    public MarkerDelegate addMarker(MarkerOptions options) {
        StubMarker marker = new StubMarker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    @Override
    public CameraPosition getCameraPosition() {
        return new CameraPosition(centre, (float) zoom);
    }

    @Override
    public void moveCamera(IObjectWrapper update) {
        Object move = ObjectWrapper.unwrap(update);
        if (!(move instanceof CameraMove)) {
            throw new IllegalArgumentException("Not a camera update of this module: " + update);
        }
        ((CameraMove) move).applyTo(this);
    }

    @Override
    public void setOnMapClickListener(MapClickStub listener) {
        this.clickListener = listener;
    }

    /**
     * The markers added so far, in order.
     */
    public List<StubMarker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * The point shown at view pixel (x, y).
     */
    public LatLng pointAt(float x, float y) {
        double perPixel = degreesPerPixel(zoom);
        return new LatLng(centre.latitude - (y - getHeight() / 2.0) * perPixel,
                centre.longitude + (x - getWidth() / 2.0) * perPixel);
    }

    /**
     * A finger lifted on the map is a click on the point under it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener.onMapClick(pointAt(event.getX(), event.getY()));
        }
        return true;
    }

    private double degreesPerPixel(double zoom) {
        return 360.0 / (256.0 * getResources().getDisplayMetrics().density * Math.pow(2, zoom));
    }

    private double zoomFor(double degreesPerPixel) {
        double zoom = Math.log(360.0 / (256.0 * getResources().getDisplayMetrics().density * degreesPerPixel)) / Math.log(2);
        return Math.min(zoom, MAX_ZOOM);
    }

    /**
     * A camera update, as MapsModule wraps it.
     */
    static final class CameraMove {
        private final LatLngBounds bounds;
        private final int padding;
        private final LatLng target;
        private final float zoom;

        private CameraMove(LatLngBounds bounds, int padding, LatLng target, float zoom) {
            this.bounds = bounds;
            this.padding = padding;
            this.target = target;
            this.zoom = zoom;
        }

        static CameraMove toBounds(LatLngBounds bounds, int padding) {
            return new CameraMove(bounds, padding, null, 0);
        }

        static CameraMove toPoint(LatLng target, float zoom) {
            return new CameraMove(null, 0, target, zoom);
        }

        /**
         * A point move centres on the point at its zoom. A bounds move centres on the bounds at
         * the largest zoom that shows them whole inside the padding, so it needs the view's size.
         */
        void applyTo(StubMapView map) {
            if (bounds == null) {
                map.centre = target;
                map.zoom = Math.min(zoom, MAX_ZOOM);
                return;
            }
            int width = map.getWidth();
            int height = map.getHeight();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Map view has no size yet; move the camera to bounds after its layout");
            }
            double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double perPixel = Math.max(lngSpan / Math.max(1, width - 2 * padding),
                    latSpan / Math.max(1, height - 2 * padding));
            map.centre = new LatLng(bounds.southwest.latitude + latSpan / 2, bounds.southwest.longitude + lngSpan / 2);
            map.zoom = perPixel > 0 ? map.zoomFor(perPixel) : MAX_ZOOM;
        }
    }

    /**
     * A marker as the map keeps it.
     */
    public static final class StubMarker implements MarkerDelegate {
        private LatLng position;

        StubMarker(LatLng position) {
            this.position = position;
        }

        public LatLng getPosition() {
            return position;
        }

        @Override
        public void setPosition(LatLng position) {
            this.position = position;
        }
    }
}
