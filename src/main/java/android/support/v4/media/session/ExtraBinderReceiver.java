/*
 * ResultReceiver runs once per reply. With a null handler, as MediaControllerImplBase passes, it
 * calls onReceiveResult directly on the delivering thread instead of posting it.
 */
package android.support.v4.media.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.core.app.BundleCompat;
import androidx.versionedparcelable.ParcelUtils;

import java.lang.ref.WeakReference;

/**
 * Receives the session's answer to the GET_EXTRA_BINDER command sent by MediaControllerImplBase:
 * stores the extra binder and session2 token on its token, then lets it register its pending
 * callbacks.
 */
public final class ExtraBinderReceiver extends ResultReceiver {
    /** The MediaControllerImplBase that asked, held weakly. */
    public WeakReference l;

    public ExtraBinderReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The controller may have been collected before the reply arrived. A null controller or a
        // missing Bundle drops the reply.
        MediaControllerImplBase controller = (MediaControllerImplBase) l.get();
        if (controller == null || resultData == null) return;
        synchronized (controller.a) {
            controller.d.setExtraBinder(IMediaSession.Stub.asInterface(
                    BundleCompat.getBinder(resultData, MediaSessionCompat.KEY_EXTRA_BINDER)));
            controller.d.setSession2Token(
                    ParcelUtils.getVersionedParcelable(resultData, MediaSessionCompat.KEY_SESSION2_TOKEN));
            // Called last because a() reads the extra binder from d and does nothing while it is
            // missing.
            controller.a();
        }
    }
}
