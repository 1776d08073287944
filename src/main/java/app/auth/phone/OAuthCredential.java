/*
 * Provider credential that holds a provider id, a phone number, a verification id and token info.
 * It writes them to a parcel as fields 1 to 4, and OAuthCredentialCreator reads them back by those
 * same ids.
 */
package app.auth.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.TokenInfo;

public class OAuthCredential extends ProviderCredential {

    public static final Parcelable.Creator<OAuthCredential> CREATOR = new OAuthCredentialCreator();
    private final String providerId;
    private final String phoneNumber;
    private final String verificationId;
    private final TokenInfo tokenInfo;

    /**
     * Package-private; OAuthCredentialCreator builds instances here and passes null for any field
     * the parcel lacked.
     */
    OAuthCredential(String providerId, String phoneNumber, String verificationId, TokenInfo tokenInfo) {
        this.providerId = providerId;
        this.phoneNumber = phoneNumber;
        this.verificationId = verificationId;
        this.tokenInfo = tokenInfo;
    }

    @Override
    public String getProvider() {
        return providerId;
    }

    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Ids 1 to 4 must match the cases in OAuthCredentialCreator; with the false flag a null
        // value writes nothing, so the creator leaves that field null.
        SafeParcelWriter.writeString(dest, 1, getProvider(), false);
        SafeParcelWriter.writeString(dest, 2, phoneNumber, false);
        SafeParcelWriter.writeString(dest, 3, verificationId, false);
        SafeParcelWriter.writeParcelable(dest, 4, this.tokenInfo, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
