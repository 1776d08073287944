// Stand-in for the auth library's user metadata, the type AuthUser.getMetadata returns.
package authcore;

public class UserMetadata {
}
