// Stand-in for the maps module's marker interface: a marker as the module keeps it.
package mapinternal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface MarkerDelegate {
    void setPosition(LatLng position) throws RemoteException;
}
