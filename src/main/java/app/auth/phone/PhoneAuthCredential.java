/*
 * Phone sign-in credential holding verification proof, session info, SMS code, temporary proof and
 * two flags. The constructor rejects combinations that cannot verify, clone rebuilds through that
 * same check, and writeToParcel emits fields 1 to 6 for PhoneAuthCredentialCreator.
 */
package app.auth.phone;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class PhoneAuthCredential extends AuthCredential implements Cloneable {

    public static final Parcelable.Creator<PhoneAuthCredential> CREATOR = new PhoneAuthCredentialCreator();
    private boolean autoRetrieved;
    private boolean instant;
    private String smsCode;
    private String sessionInfo;
    private String temporaryProof;
    private String verificationProof;

    PhoneAuthCredential(String verificationProof, String sessionInfo, boolean autoRetrieved, String smsCode, boolean isNewSmsRetriever, String temporaryProof) {
        // Since && binds tighter than ||, this accepts three combinations: auto-retrieved with a
        // non-empty smsCode, or both verificationProof and sessionInfo non-empty, or both smsCode
        // and temporaryProof non-empty; anything else throws IllegalArgumentException. For
        // example, smsCode alone with autoRetrieved false fails, and adding a temporaryProof makes
        // it pass.
        Preconditions.checkArgument(autoRetrieved && !TextUtils.isEmpty(smsCode) || !TextUtils.isEmpty(verificationProof) && !TextUtils.isEmpty(sessionInfo) || (!TextUtils.isEmpty(smsCode) && !TextUtils.isEmpty(temporaryProof)), "Cannot create PhoneAuthCredential without either verificationProof, sessionInfo, ortemprary proof.");
        this.verificationProof = verificationProof;
        this.sessionInfo = sessionInfo;
        this.autoRetrieved = autoRetrieved;
        this.smsCode = smsCode;
        // The isNewSmsRetriever argument is stored as instant and written as field 5.
        this.instant = isNewSmsRetriever;
        this.temporaryProof = temporaryProof;
    }

    @Override
    public Object clone() {
        // Goes through the constructor, so the copy is checked again; the values already passed
        // once, so they pass again.
        return new PhoneAuthCredential(verificationProof, getSessionInfo(), autoRetrieved, smsCode, instant, temporaryProof);
    }

    @Override
    public String getProvider() {
        return "phone";
    }

    public String getSessionInfo() {
        return this.sessionInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Ids 1 to 6 must match the cases in PhoneAuthCredentialCreator; null strings are left out
        // and are read back as null.
        SafeParcelWriter.writeString(dest, 1, verificationProof, false);
        SafeParcelWriter.writeString(dest, 2, getSessionInfo(), false);
        SafeParcelWriter.writeBoolean(dest, 3, this.autoRetrieved);
        SafeParcelWriter.writeString(dest, 4, smsCode, false);
        SafeParcelWriter.writeBoolean(dest, 5, this.instant);
        SafeParcelWriter.writeString(dest, 6, temporaryProof, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
