/*
 * Adds nothing to BaseCredential; the email is the identifier and must be non-empty.
 */
package app.auth.phone;

public class EmailLinkCredential extends BaseCredential {
    public EmailLinkCredential(String email, String code) {
        super(email, code);
    }
}
