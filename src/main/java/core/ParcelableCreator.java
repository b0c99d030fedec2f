/*
 * Recreates a BinderParcelable from a parcel by reading back the strong binder written into it and
 * wrapping that binder as a result receiver. kind is not consulted.
 */
package core;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

import binder.BinderParcelable;

/** Rebuilds parcelables from a parcel; kind 18, the one the app registers, is {@link BinderParcelable}. */
public final class ParcelableCreator implements Parcelable.Creator<BinderParcelable> {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public BinderParcelable createFromParcel(Parcel source) {
        BinderParcelable parcelable = new BinderParcelable();
        // asInterface returns null for a null binder, and returns the local stub itself when the
        // binder lives in this process.
        parcelable.binder = IResultReceiver.Stub.asInterface(source.readStrongBinder());
        return parcelable;
    }

    @Override
    public BinderParcelable[] newArray(int size) {
        return new BinderParcelable[size];
    }
}
