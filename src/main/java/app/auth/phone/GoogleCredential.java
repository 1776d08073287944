/*
 * Adds nothing to BaseCredential; the first argument becomes the identifier and must be non-empty.
 */
package app.auth.phone;

public final class GoogleCredential extends BaseCredential {
    public GoogleCredential(String accessToken, String userToken) {
        super(accessToken, userToken);
    }
}
