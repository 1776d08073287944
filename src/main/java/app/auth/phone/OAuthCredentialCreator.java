/*
 * Reverses OAuthCredential.writeToParcel: it reads each field header, uses the field id to fill
 * one of four locals, skips ids it does not know and builds the credential from whatever was
 * found.
 */
package app.auth.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.TokenInfo;

public final class OAuthCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel stay null; for example, a parcel holding only field 1
        // yields a credential with just the provider id.
        String providerId = null;
        String phoneNumber = null;
        String verificationId = null;
        TokenInfo tokenInfo = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch(SafeParcelReader.getFieldId(header)) {
                case 1: {
                    providerId = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 2: {
                    phoneNumber = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 3: {
                    verificationId = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 4: {
                    // The nested token info is rebuilt through its own CREATOR.
                    tokenInfo = SafeParcelReader.createParcelable(parcel, header, TokenInfo.CREATOR);
                    continue;
                }
                default: {
                    // Skips by the size stored in the header, so a parcel with extra, newer fields
                    // still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }

        // Throws if the loop did not end exactly at the end recorded in the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new OAuthCredential(providerId, phoneNumber, verificationId, tokenInfo);
    }

    @Override
    public final Object[] newArray(int size) {
        return new OAuthCredential[size];
    }
}
