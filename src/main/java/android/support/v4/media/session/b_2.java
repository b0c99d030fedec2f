package android.support.v4.media.session;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The controller-callback binder interface (IMediaControllerCallback): a_2 is its proxy, e_2 its
 * local stub. S carries a new playback state (transaction code 3).
 */
public interface b_2 extends IInterface {
    void S(PlaybackStateCompat state) throws RemoteException;
}
