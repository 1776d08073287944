// Stand-in for Google Play services' "not available" exception: carries the error code of why
// the service cannot be used.
package playservices;

public final class PlayServicesException extends Exception {
    public final int errorCode;

    public PlayServicesException(int errorCode) {
        super("Google Play services not available, error code " + errorCode);
        this.errorCode = errorCode;
    }
}
