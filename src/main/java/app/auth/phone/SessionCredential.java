/*
 * Token credential that also keeps session info next to the provider id and access token.
 */
package app.auth.phone;

public final class SessionCredential extends TokenCredential {
    private final String sessionInfo;

    public SessionCredential(String providerId, String accessToken, String sessionInfo) {
        super(providerId, accessToken);
        this.sessionInfo = sessionInfo;
    }

}
