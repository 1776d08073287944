/*
 * Abstract layer between AuthCredential and provider credentials such as OAuthCredential; it adds
 * no members.
 */
package app.auth.phone;

public abstract class ProviderCredential extends AuthCredential {
}
