/*
 * Adds nothing to BaseCredential; providerId must be non-empty and becomes the identifier.
 */
package app.auth.phone;

public final class FacebookCredential extends BaseCredential {
    public FacebookCredential(String providerId, String accessToken) {
        super(providerId, accessToken);
    }
}
