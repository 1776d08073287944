package app.map;

import common.Checks;

import wrapper.ObjectWrapper;

/**
 * Immutable holder of a non-null camera update; only classes in this package can create one.
 */
public final class CameraUpdateWrapper {
    private final ObjectWrapper update;

    CameraUpdateWrapper(ObjectWrapper update) {
        this.update = Checks.checkNotNull(update);
    }

    public final ObjectWrapper getUpdate() {
        return this.update;
    }
}
