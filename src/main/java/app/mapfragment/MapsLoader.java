package app.mapfragment;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

/**
 * Finds the maps module on the device by the name of its entry class and returns its initializer.
 */
public final class MapsLoader {
    /**
     * The module's entry class. It implements MapsInitializerDelegate and has a public constructor
     * taking a Context.
     */
    static final String MODULE_ENTRY_CLASS = "maprenderer.MapsModule";

    private MapsLoader() {
    }

    /**
     * Each call starts a new module instance; MapInitializer calls this until one initializes. The
     * module gets the application context, so an activity passed here is not held on to.
     */
    public static MapsInitializerDelegate load(Context context) throws GooglePlayServicesNotAvailableException {
        Context appContext = context.getApplicationContext();
        Class<?> entry;
        try {
            entry = Class.forName(MODULE_ENTRY_CLASS, true, appContext.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
        }
        try {
            return (MapsInitializerDelegate) entry.getConstructor(Context.class).newInstance(appContext);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_INVALID);
        }
    }
}
