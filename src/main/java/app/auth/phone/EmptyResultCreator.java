/*
 * Rebuilds EmptyResult from a parcel: it validates the header, skips every field up to the end
 * recorded there, checks the final position and returns a new instance.
 */
package app.auth.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EmptyResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // the result has no fields, so every field read is skipped
        while(parcel.dataPosition() < end) {
            SafeParcelReader.skipUnknownField(parcel, parcel.readInt());
        }

        // Throws if skipping did not stop exactly at the recorded end, so a corrupt parcel fails
        // here rather than leaving the read position misplaced.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new EmptyResult();
    }

    @Override
    public final Object[] newArray(int size) {
        return new EmptyResult[size];
    }
}
