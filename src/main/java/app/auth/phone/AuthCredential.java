package app.auth.phone;

import com.google.android.gms.internal.ym;

public abstract class AuthCredential extends ym {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    AuthCredential() {
    }

    public abstract String getProvider();
}
