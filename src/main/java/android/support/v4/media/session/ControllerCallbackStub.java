/*
 * Receives incoming controller-callback transactions. The binder framework calls onTransact with a
 * code and a parcel. The stub checks the interface token, reads that code's arguments in the order
 * the sender wrote them, and then acts. Only code 3 reaches onPlaybackStateChanged, and the other
 * handlers consult the weak reference l before doing anything. Codes it does not know fall through
 * to Binder.
 */
package android.support.v4.media.session;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Local callback stub. attachInterface registers it under the descriptor, so a same-process lookup
 * returns this object directly.
 */
public final class ControllerCallbackStub extends Binder implements ControllerCallbackBinder {
    /**
     * Read by onPlaybackStateChanged and by the handlers of codes 1, 9, 11, 12 and 13, each of
     * which acts only on the result of l.get().
     */
    public final WeakReference l;

    public ControllerCallbackStub() {
        // The proxy writes this descriptor string and onTransact enforces and returns it, so
        // changing one copy means changing all of them.
        attachInterface(this, "android.support.v4.media.session.IMediaControllerCallback");
        // l is final and refers to null, so l.get() is null for this object's whole life.
        l = new WeakReference(null);
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (l.get() != null) {
            throw new ClassCastException();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The interface token is enforced only for user call codes 1 to 0xFFFFFF. System
        // transaction codes skip the check.
        if (code >= 1 && code <= 16777215) {
            // enforceInterface consumes the token the proxy wrote first and throws
            // SecurityException if it differs, so the payload reads below start right after it.
            data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
        }
        // 1598968902 is IBinder.INTERFACE_TRANSACTION. It replies with the descriptor and never
        // reaches the switch.
        if (code == 1598968902) {
            reply.writeString("android.support.v4.media.session.IMediaControllerCallback");
            return true;
        }
        // Each case reads its payload in the order the sender wrote it. Codes 2 and 4 to 8 throw
        // AssertionError after reading.
        switch (code) {
            case 1: {
                // Code 1 carries a string followed by an optional Bundle in the presence-int
                // layout.
                data.readString();
                Bundle bundle = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                if (l.get() != null) {
                    throw new ClassCastException();
                }
                break;
            }
            case 2: {
                throw new AssertionError();
            }
            case 3: {
                // Code 3 matches what ControllerCallbackProxy.onPlaybackStateChanged sends: a
                // presence int, then the state.
                onPlaybackStateChanged(ParcelUtils.readParcelable(data, PlaybackStateCompat.CREATOR));
                break;
            }
            // Code 5 carries a typed list of QueueItems. Listing it ahead of case 4 has no effect
            // on dispatch.
            case 5: {
                data.createTypedArrayList(MediaSessionCompat.QueueItem.CREATOR);
                throw new AssertionError();
            }
            case 4: {
                // Codes 4, 6, 7 and 8 each carry one optional object in the presence-int layout:
                // metadata, a CharSequence, a Bundle and volume info.
                ParcelUtils.readParcelable(data, MediaMetadataCompat.CREATOR);
                throw new AssertionError();
            }
            case 6: {
                ParcelUtils.readParcelable(data, TextUtils.CHAR_SEQUENCE_CREATOR);
                throw new AssertionError();
            }
            case 7: {
                ParcelUtils.readParcelable(data, Bundle.CREATOR);
                throw new AssertionError();
            }
            case 8: {
                ParcelUtils.readParcelable(data, ParcelableVolumeInfo.CREATOR);
                throw new AssertionError();
            }
            case 9: {
                // Codes 9 to 12 each carry one int. Code 10 alone returns without looking at l.
                data.readInt();
                if (l.get() != null) {
                    throw new ClassCastException();
                }
                break;
            }
            case 10: {
                data.readInt();
                break;
            }
            case 11: {
                data.readInt();
                if (l.get() != null) {
                    throw new ClassCastException();
                }
                break;
            }
            case 12: {
                data.readInt();
                if (l.get() != null) {
                    throw new ClassCastException();
                }
                break;
            }
            case 13: {
                // Code 13 carries no payload, so nothing is read from the parcel.
                if (l.get() == null) break;
                throw new ClassCastException();
            }
            default:
                // Unknown codes go to Binder's default handling. Every handled code returns true.
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }
}
