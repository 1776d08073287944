// Stand-in for Play services' API client: only the two listener types that client builders pass on.
package googleapi;

public interface ApiClient {
    interface ConnectionCallbacks {
    }

    interface OnConnectionFailedListener {
    }
}
