package app.auth.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.bn;
import com.google.android.gms.internal.ym;

public class EmptyResult extends ym {
    public static final Parcelable.Creator<EmptyResult> CREATOR = new EmptyResultCreator();

    EmptyResult() {
    }

    public static EmptyResult create() {
        return new EmptyResult();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is written between start and end; EmptyResultCreator reads nothing back.
        int start = bn.A(dest);
        bn.v(dest, start);
    }
}
