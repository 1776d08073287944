/*
 * Anything that can report a provider id string.
 */
package app.auth.phone;

public interface AuthProvider {
    String getProviderId();
}
