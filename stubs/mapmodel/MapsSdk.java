// Stand-in for the Google Play services maps setup that MapInitializer runs once: it keeps the
// maps module's context.
package mapmodel;

import android.content.Context;

import common.Checks;

public final class MapsSdk {
    private static Context mapsContext;

    private MapsSdk() {
    }

    public static void initialize(Context context) {
        mapsContext = Checks.checkNotNull(context, "Maps context is null");
    }
}
