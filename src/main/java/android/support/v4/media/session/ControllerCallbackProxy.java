/*
 * Sends playback state updates to a remote callback binder by packing each one into a parcel and
 * transacting code 3.
 */
package android.support.v4.media.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ControllerCallbackProxy implements ControllerCallbackBinder {
    public IBinder remote;

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            // ControllerCallbackStub checks this token with enforceInterface before it reads the
            // payload.
            data.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
            // A presence int of 1 or 0 comes before the state, so the receiver can tell null from
            // a value, as ParcelUtils.readParcelable expects.
            if (state != null) {
                data.writeInt(1);
                state.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // FLAG_ONEWAY returns without waiting, and no reply parcel is passed.
            remote.transact(3, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // The finally block returns the parcel to the pool even when transact throws.
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
