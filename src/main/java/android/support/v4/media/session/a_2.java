package android.support.v4.media.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class a_2 implements b_2 {
    public IBinder l;

    @Override
    public final void S(PlaybackStateCompat state) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
            if (state != null) {
                data.writeInt(1);
                state.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            l.transact(3, data, null, 1);
        } finally {
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return l;
    }
}
