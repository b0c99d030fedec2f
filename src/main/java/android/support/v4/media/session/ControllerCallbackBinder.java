/*
 * Declares the one callback a media controller receives over a binder: a playback state, which the
 * proxy sends one-way and which may be null.
 */
package android.support.v4.media.session;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The controller-callback binder interface (IMediaControllerCallback): ControllerCallbackProxy is
 * its proxy, ControllerCallbackStub its local stub. onPlaybackStateChanged carries a new playback
 * state (transaction code 3).
 */
public interface ControllerCallbackBinder extends IInterface {
    void onPlaybackStateChanged(PlaybackStateCompat state) throws RemoteException;
}
