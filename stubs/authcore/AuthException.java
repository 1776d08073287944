// Stand-in for the auth library's base exception: unchecked, with a message.
package authcore;

public class AuthException extends RuntimeException {
    public AuthException(String message) {
        super(message);
    }
}
