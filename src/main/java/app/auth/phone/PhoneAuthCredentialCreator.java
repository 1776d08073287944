package app.auth.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zm;

public final class PhoneAuthCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = zm.m(parcel);
        String verificationProof = null;
        String sessionInfo = null;
        String smsCode = null;
        String temporaryProof = null;
        // Absent booleans default to false and absent strings stay null.
        boolean autoRetrieved = false;
        boolean instant = false;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch(65535 & header) {
                // Ids 1 to 6 mirror the write order in PhoneAuthCredential.writeToParcel.
                case 1: {
                    verificationProof = zm.v(parcel, header);
                    continue;
                }
                case 2: {
                    sessionInfo = zm.v(parcel, header);
                    continue;
                }
                case 3: {
                    autoRetrieved = zm.l(parcel, header);
                    continue;
                }
                case 4: {
                    smsCode = zm.v(parcel, header);
                    continue;
                }
                case 5: {
                    instant = zm.l(parcel, header);
                    continue;
                }
                case 6: {
                    temporaryProof = zm.v(parcel, header);
                    continue;
                }
                // Ids outside 1 to 6 are skipped, not rejected.
                default: {
                    zm.i(parcel, header);
                    continue;
                }
            }
        }

        zm.h(parcel, end);
        // The constructor re-checks the field combination, so a parcel without a valid set of
        // fields fails here.
        return new PhoneAuthCredential(verificationProof, sessionInfo, autoRetrieved, smsCode, instant, temporaryProof);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PhoneAuthCredential[size];
    }
}
