/*
 * Wraps a compat session token in a platform MediaController and makes sure the token ends up with
 * an extra binder. If the token lacks one, the constructor sends a command. ExtraBinderReceiver
 * handles the reply under lock a: it stores the binder on d and then calls a() to go through the
 * pending callbacks in b.
 */
package android.support.v4.media.session;

import android.media.session.MediaController;
import android.media.session.MediaSession;

import com.elrizo.arabic.ExampleService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MediaControllerImplBase {
    /**
     * The session token; ExtraBinderReceiver also stores the extra binder and the session2 token
     * on it.
     */
    public final MediaSessionCompat.Token d;
    /**
     * Lock object shared with ExtraBinderReceiver, which holds it while updating d and calling
     * a().
     */
    public final Object a;
    /**
     * Callbacks waiting for registration; a() walks this list and clears it when it is empty.
     */
    public final ArrayList b;
    /**
     * Callback-to-stub map that a() writes into.
     */
    public final HashMap c;

    /**
     * The token's extra binder is read from the token. If it is not there yet, the session is asked
     * for it with the GET_EXTRA_BINDER command.
     */
    public MediaControllerImplBase(ExampleService context, MediaSessionCompat.Token sessionToken) {
        a = new Object();
        b = new ArrayList();
        c = new HashMap();
        d = sessionToken;
        // The cast requires the compat token to wrap a framework MediaSession.Token.
        MediaController controller = new MediaController(context, (MediaSession.Token) sessionToken.getToken());
        IMediaSession binder = sessionToken.getExtraBinder();

        if (binder == null) {
            ExtraBinderReceiver receiver =
                    new ExtraBinderReceiver(null);

            // The receiver holds this object weakly, so a pending request does not keep it alive.
            receiver.l = new WeakReference(this);

            // The answer arrives later through receiver, so callback registration waits for it.
            // The null Bundle means the command carries no arguments.
            controller.sendCommand(
                    "android.support.v4.media.session.command.GET_EXTRA_BINDER",
                    null,
                    receiver
            );
        }
    }

    /**
     * Does nothing until the token has a binder. An empty callback list is cleared and the method
     * returns.
     */
    public final void a() {
        MediaSessionCompat.Token token = this.d;
        IMediaSession binder = token.getExtraBinder();
        if (binder == null) return;
        ArrayList callbacks = this.b;
        Iterator iterator = callbacks.iterator();
        if (!iterator.hasNext()) {
            callbacks.clear();
            return;
        }
        Object next = iterator.next();
        if (next == null) {
            ControllerCallbackStub callbackStub = new ControllerCallbackStub();
            c.put(null, callbackStub);
            throw null;
        }
        throw new ClassCastException();
    }
}
