/*
 * Tests of the auth types' parcel format. bytes marshals a value. read rewinds a parcel, decodes
 * it through a creator and requires the whole parcel to be consumed. roundTrip checks that the
 * copy marshals to the same bytes as the original. Parcels built by hand with SafeParcelWriter
 * then show that unknown field ids are skipped, that a credential built from fields 2 and 3 alone
 * is refused, and that a parcel without an object header is refused.
 */
package app.auth.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.TokenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelFormatTest {
    private static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Raw bytes let two values be compared field by field, order included.
        byte[] data = parcel.marshall();
        parcel.recycle();
        return data;
    }

    private static <T> T read(Parcel parcel, Parcelable.Creator<T> creator) {
        // Rewinds because writing leaves the position at the end.
        parcel.setDataPosition(0);
        T value = creator.createFromParcel(parcel);
        // Equal size and position mean the creator read to the end, leaving no trailing bytes
        // unread.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        return value;
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        // The same parcel is written and then read, so the copy comes from exactly what
        // writeToParcel produced.
        value.writeToParcel(parcel, 0);
        T copy = read(parcel, creator);
        // Comparing both encodings catches a field the creator drops or changes, even one that no
        // getter exposes.
        assertArrayEquals(bytes(value), bytes(copy));
        return copy;
    }

    @Test
    public void credentialsComeBackThroughTheirCreators() {
        PhoneAuthCredential phone = new PhoneAuthCredential("proof", "session", true, "123456", true, null);
        PhoneAuthCredential phoneCopy = roundTrip(phone, PhoneAuthCredential.CREATOR);
        assertEquals("session", phoneCopy.getSessionInfo());
        // "phone" is not among the constructor's arguments, so the provider name comes from the
        // class itself.
        assertEquals("phone", phoneCopy.getProvider());

        OAuthCredential oauth = new OAuthCredential("google.com", "+48123", "verification", new TokenInfo("id", "access"));
        assertEquals("google.com", roundTrip(oauth, OAuthCredential.CREATOR).getProvider());
        assertNotNull(roundTrip(EmptyResult.create(), EmptyResult.CREATOR));
    }

    @Test
    public void unknownFieldsAreSkipped() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, "github.com", false);
        // Field ids 9 and 10 are unknown to both creators, which must step over them.
        SafeParcelWriter.writeString(parcel, 9, "extra", false);
        SafeParcelWriter.writeBoolean(parcel, 10, true);
        SafeParcelWriter.finishObjectHeader(parcel, start);

        assertEquals("github.com", read(parcel, OAuthCredential.CREATOR).getProvider());
        // The same parcel, rewound again by read, also decodes as an EmptyResult that reads to its
        // end.
        assertNotNull(read(parcel, EmptyResult.CREATOR));
    }

    @Test
    public void invalidParcelsAreRefused() {
        Parcel sessionOnly = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(sessionOnly);
        SafeParcelWriter.writeString(sessionOnly, 2, "session", false);
        SafeParcelWriter.writeBoolean(sessionOnly, 3, true);
        // Only fields 2 and 3 are written, and the creator refuses this with
        // IllegalArgumentException rather than building a partial credential.
        SafeParcelWriter.finishObjectHeader(sessionOnly, start);
        sessionOnly.setDataPosition(0);
        assertThrows(IllegalArgumentException.class, () -> PhoneAuthCredential.CREATOR.createFromParcel(sessionOnly));

        Parcel notAnObject = Parcel.obtain();
        // Without beginObjectHeader, the string field sits where the reader expects an object
        // header, which gives a ParseException.
        SafeParcelWriter.writeString(notAnObject, 1, "proof", false);
        notAnObject.setDataPosition(0);
        assertThrows(SafeParcelReader.ParseException.class, () -> PhoneAuthCredential.CREATOR.createFromParcel(notAnObject));
    }
}
