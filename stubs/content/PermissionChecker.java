package content;

import android.content.Context;

/**
 * Stand-in for the support library's PermissionChecker (not served here): the platform's own
 * permission check.
 */
public final class PermissionChecker {
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
