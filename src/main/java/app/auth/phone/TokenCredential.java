/*
 * Non-final BaseCredential subclass, extended by SessionCredential, that adds no state.
 */
package app.auth.phone;

public class TokenCredential extends BaseCredential {
    public TokenCredential(String provider, String token) {
        super(provider, token);
    }
}
