// Stand-in for Play services' token info: two strings, written and read as a safe parcel.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class TokenInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TokenInfo> CREATOR = new Parcelable.Creator<TokenInfo>() {
        @Override
        public TokenInfo createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String idToken = null;
            String accessToken = null;
            while(parcel.dataPosition() < end) {
                int header = parcel.readInt();
                switch(SafeParcelReader.getFieldId(header)) {
                    case 1: {
                        idToken = SafeParcelReader.createString(parcel, header);
                        continue;
                    }
                    case 2: {
                        accessToken = SafeParcelReader.createString(parcel, header);
                        continue;
                    }
                    default: {
                        SafeParcelReader.skipUnknownField(parcel, header);
                        continue;
                    }
                }
            }

            SafeParcelReader.ensureAtEnd(parcel, end);
            return new TokenInfo(idToken, accessToken);
        }

        @Override
        public TokenInfo[] newArray(int size) {
            return new TokenInfo[size];
        }
    };
    private final String idToken;
    private final String accessToken;

    public TokenInfo(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, idToken, false);
        SafeParcelWriter.writeString(dest, 2, accessToken, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
