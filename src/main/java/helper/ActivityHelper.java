package helper;

import android.app.Activity;
import android.app.Application;

import app.location.LocationProvider;
import app.repository.DeviceInfo;
import app.repository.Repository;

/**
 * Start-up work that the first screen of a process does once: the clipboard (repository 1) is
 * read back from its file and the device info that API calls carry is made.
 */
public class ActivityHelper {
    private static Application initialized;

    public static void init(Activity activity) {
        Application application = activity.getApplication();
        if (initialized == application) {
            return;
        }
        initialized = application;
        LocationProvider.init(application);
        Repository.getRepository(1).loadFromFile(application);
        DeviceInfo.getInstance(application);
    }
}
