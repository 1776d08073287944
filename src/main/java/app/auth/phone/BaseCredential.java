/*
 * Base credential built on authcore.AuthException: the token goes to the superclass, and an
 * identifier that is null or empty makes construction throw.
 */
package app.auth.phone;

import com.google.android.gms.common.internal.Preconditions;

public class BaseCredential extends authcore.AuthException {
    private final String identifier;

    public BaseCredential(String identifier, String token) {
        super(token);

        this.identifier = Preconditions.checkNotEmpty(identifier);
    }
}
