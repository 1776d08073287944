/*
 * Parcelable result with no fields, made through create() or its CREATOR.
 */
package app.auth.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class EmptyResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EmptyResult> CREATOR = new EmptyResultCreator();

    EmptyResult() {
    }

    public static EmptyResult create() {
        return new EmptyResult();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The header is still opened and closed with no fields, because EmptyResultCreator
        // validates that header before it reads anything.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
