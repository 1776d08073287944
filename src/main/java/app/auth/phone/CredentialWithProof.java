/*
 * Credential that may carry a second AuthCredential as proof; the two-argument constructor leaves
 * proof null, so any use of proof must allow for its absence.
 */
package app.auth.phone;

public final class CredentialWithProof extends BaseCredential {
    private AuthCredential proof;
    public CredentialWithProof(String provider, String providerToken) {
        super(provider, providerToken);
        this.proof = null;
    }

    public CredentialWithProof(String providerId, String providerToken, AuthCredential proof) {
        super(providerId, providerToken);
        this.proof = proof;
    }

}
