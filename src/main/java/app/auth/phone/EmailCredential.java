/*
 * Adds nothing to BaseCredential; providerId must be non-empty and becomes the identifier.
 */
package app.auth.phone;

public final class EmailCredential extends BaseCredential {
    public EmailCredential(String providerId, String accessToken) {
        super(providerId, accessToken);
    }
}
