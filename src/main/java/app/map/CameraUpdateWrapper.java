/*
 * Immutable holder of a non-null camera update object; only CameraUpdateProvider in this package
 * creates one, and MapWrapper.moveCamera unwraps it.
 */
package app.map;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class CameraUpdateWrapper {
    private final IObjectWrapper update;

    CameraUpdateWrapper(IObjectWrapper update) {
        this.update = Preconditions.checkNotNull(update);
    }

    public final IObjectWrapper getUpdate() {
        return this.update;
    }
}
