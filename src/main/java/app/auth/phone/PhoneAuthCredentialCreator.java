/*
 * Rebuilds a PhoneAuthCredential from a parcel by reading field headers up to the end recorded in
 * the object header, assigning ids 1 to 6 to matching locals and skipping any other id.
 */
package app.auth.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PhoneAuthCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // String fields missing from the parcel stay null, and missing flags stay false.
        String verificationProof = null;
        String sessionInfo = null;
        String smsCode = null;
        String temporaryProof = null;
        boolean autoRetrieved = false;
        boolean instant = false;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch(SafeParcelReader.getFieldId(header)) {
                case 1: {
                    verificationProof = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 2: {
                    sessionInfo = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 3: {
                    autoRetrieved = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 4: {
                    smsCode = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 5: {
                    instant = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 6: {
                    temporaryProof = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                default: {
                    // Skips by the size stored in the header, so unknown fields do not break
                    // reading.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }

        // Throws unless reading stopped exactly at the recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor checks its arguments again, so a parcel holding only field 1 leaves
        // sessionInfo null and smsCode null, fails every accepted combination and throws here.
        return new PhoneAuthCredential(verificationProof, sessionInfo, autoRetrieved, smsCode, instant, temporaryProof);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PhoneAuthCredential[size];
    }
}
