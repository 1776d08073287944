package app.auth.google;

/**
 * Holds the options type of the auth API; AuthClientFactory hands it to the client it builds.
 */
public final class AuthApis {
    /**
     * Has no fields or settings; a null in its place is accepted as well.
     */
    public static final class AuthOptions implements googleapi.Api.Options.Optional {
    }
}
