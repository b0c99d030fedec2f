/*
 * Declares the session-side binder operations. Named ones cover reading metadata and extras, next,
 * previous, pause and stop, and registering and unregistering ControllerCallbackBinder listeners.
 * Many more are named by single letters, and for those the declarations show only their parameter
 * and return types: ratings, a Uri with extras, media descriptions, a key event, ints, longs and a
 * float.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.view.KeyEvent;

/**
 * Extends IInterface, so every implementation must supply asBinder. The callback listeners are
 * ControllerCallbackBinders, as ControllerCallbackProxy and ControllerCallbackStub are. Calls
 * declare no RemoteException, so remote failures cannot surface as checked exceptions.
 */
public interface SessionBinder extends IInterface {
    /**
     * Each single-letter method is identified only by its letter and signature, so every
     * implementation must keep both exactly as declared here.
     */
    void A(boolean value);

    PlaybackStateCompat B();

    int C();

    void D(int value);

    void E();

    void F();

    void G(Bundle extras, String value);

    void H(String value, Bundle extras, MediaSessionCompat.ResultReceiverWrapper receiver);

    void I();

    void J(int value);

    void K();

    void L(Bundle extras, String value);

    int M();

    void N(long value);

    ParcelableVolumeInfo O();

    void P(int value);

    String Q();

    void R(Bundle extras, String value);

    /**
     * Registering and unregistering take the same ControllerCallbackBinder type, so either a
     * remote proxy or a local stub can be passed.
     */
    void registerCallbackListener(ControllerCallbackBinder callback);

    long b();

    void c(RatingCompat rating);

    void d(Bundle extras, String value);

    void e(Uri uri, Bundle extras);

    void f(MediaDescriptionCompat description);

    boolean g();

    Bundle getExtras();

    MediaMetadataCompat getMetadata();

    void h(MediaDescriptionCompat description);

    PendingIntent i();

    void j();

    void k();

    void l(int first, int second);

    CharSequence m();

    void next();

    void o(Bundle extras, String value);

    Bundle p();

    void pause();

    void previous();

    void unregisterCallbackListener(ControllerCallbackBinder callback);

    void r(int first, int second);

    void s();

    void stop();

    void t(Uri uri, Bundle extras);

    void u(long value);

    void v(float value);

    boolean w(KeyEvent event);

    void x(RatingCompat rating, Bundle extras);

    void y(MediaDescriptionCompat description, int value);

    String z();
}
