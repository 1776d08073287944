/*
 * Wraps a single token string passed in at construction.
 */
package app.auth.phone;

public class TokenHolder {
    private String token;

    public TokenHolder(String accessToken) {
        this.token = accessToken;
    }

}
