package binder;

import core.ParcelableCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

/**
 * Parcelable that writes a lazily created binder stub for itself into the parcel.
 */
public class BinderParcelable implements Parcelable {
    public IResultReceiver binder;

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Locking stops two threads from each creating a stub, so every parcel carries the same
        // binder.
        synchronized (this) {
            if (binder == null) binder = new BinderStub(this);
            dest.writeStrongBinder(binder.asBinder());
        }
    }

    /** Method to handle the incoming call from the remote process. */
    public void onEvent(int type, Bundle bundle) {}

    public static final Creator<BinderParcelable> CREATOR = new ParcelableCreator(18);
}
