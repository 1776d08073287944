// Stand-in for the Google Play services maps setup that MapInitializer runs once: it keeps the
// maps module's context.
package mapmodel;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

public final class MapsSdk {
    private static Context mapsContext;

    private MapsSdk() {
    }

    public static void initialize(Context context) {
        mapsContext = Preconditions.checkNotNull(context, "Maps context is null");
    }
}
