/*
 * Abstract parcelable user record that is also an AuthProvider, with access to its profile,
 * multi-factor entries, tokens and metadata.
 */
package app.auth.phone;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.TokenData;

import java.util.List;

public abstract class AuthUser extends AbstractSafeParcelable implements AuthProvider {
    public abstract UserInfo getUser();

    public abstract List<? extends AuthProvider> getMfaInfo();

    public abstract List<String> getSignInMethods();

    public abstract String getLocalId();

    public abstract boolean isNewUser();

    /**
     * Changes token data in place, while withMfaInfo and withNewUser hand back an AuthUser.
     */
    public abstract void setTokenData(TokenData tokenData);

    /**
     * Returns an AuthUser instead of void, so callers must keep the returned value rather than
     * assume this object changed.
     */
    public abstract AuthUser withMfaInfo(List<? extends AuthProvider> mfaInfo);

    public abstract authcore.UserMetadata getMetadata();

    public abstract TokenData getTokenData();

    public abstract String getAccessToken();

    public abstract String getRefreshToken();

    public abstract AuthUser withNewUser(boolean newUser);
}
