/*
 * Parcelable credential base whose package-private constructor keeps every subclass inside this
 * package.
 */
package app.auth.phone;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class AuthCredential extends AbstractSafeParcelable {
    AuthCredential() {
    }

    public abstract String getProvider();
}
