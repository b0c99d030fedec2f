/*
 * Reads an optional Parcelable. A zero presence int yields null without touching the creator, and
 * any other value makes the creator read the object that follows.
 */
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helper of the binder stubs: reads an object written as a presence int (1 or 0) followed
 * by the object itself.
 */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }
}
