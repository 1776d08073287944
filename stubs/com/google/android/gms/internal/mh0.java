// Stand-in for Play services' token info: two strings, parcelled through bn and read back
// through zm.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class mh0 extends ym {
    public static final Parcelable.Creator<mh0> CREATOR = new Parcelable.Creator<mh0>() {
        @Override
        public mh0 createFromParcel(Parcel parcel) {
            int end = zm.m(parcel);
            String idToken = null;
            String accessToken = null;
            while(parcel.dataPosition() < end) {
                int header = parcel.readInt();
                switch(65535 & header) {
                    case 1: {
                        idToken = zm.v(parcel, header);
                        continue;
                    }
                    case 2: {
                        accessToken = zm.v(parcel, header);
                        continue;
                    }
                    default: {
                        zm.i(parcel, header);
                        continue;
                    }
                }
            }

            zm.h(parcel, end);
            return new mh0(idToken, accessToken);
        }

        @Override
        public mh0[] newArray(int size) {
            return new mh0[size];
        }
    };
    private final String idToken;
    private final String accessToken;

    public mh0(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = bn.A(dest);
        bn.k(dest, 1, idToken, false);
        bn.k(dest, 2, accessToken, false);
        bn.v(dest, start);
    }
}
