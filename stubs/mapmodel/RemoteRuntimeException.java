// Stand-in for Google Play services' RuntimeRemoteException: a RemoteException from the maps
// module, rethrown unchecked.
package mapmodel;

import android.os.RemoteException;

public final class RemoteRuntimeException extends RuntimeException {
    public RemoteRuntimeException(RemoteException cause) {
        super(cause);
    }
}
