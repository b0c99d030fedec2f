/*
 * Client-side SessionBinder that only stores a binder. asBinder hands back l, and every
 * SessionBinder operation ends in a throw before l is touched, so the remote session never
 * receives a transaction from this class. The class and all its methods are final, so no subclass
 * can supply other bodies. A caller that needs the session must go through asBinder.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.view.KeyEvent;

/**
 * Proxy around the remote binder l. Only asBinder does anything.
 */
public final class SessionBinderProxy implements SessionBinder {
    /**
     * Public and not final, with no constructor that sets it. The creator assigns it directly, and
     * asBinder returns null until that happens.
     */
    public IBinder l;

    @Override
    public final IBinder asBinder() {
        // No lookup or wrapping is done; each call returns whatever object l holds at that moment.
        return l;
    }

    /**
     * throw null raises NullPointerException, so registering a callback through this proxy always
     * fails.
     */
    @Override
    public final void registerCallbackListener(ControllerCallbackBinder callback) {
        throw null;
    }

    // The remaining operations have no implementation in this proxy.
    @Override
    public final void A(boolean value) {
        // AbstractMethodError is an Error, not a RemoteException. Callers catching only
        // RemoteException will not catch it.
        throw new AbstractMethodError();
    }

    @Override
    public final PlaybackStateCompat B() {
        // The getters B, C, M, O, Q, b, g, p, i, m and z never return a value. They throw like the
        // void methods do.
        throw new AbstractMethodError();
    }

    @Override
    public final int C() {
        throw new AbstractMethodError();
    }

    @Override
    public final void D(int value) {
        throw new AbstractMethodError();
    }

    @Override
    public final void E() {
        throw new AbstractMethodError();
    }

    @Override
    public final void F() {
        throw new AbstractMethodError();
    }

    /**
     * G, L, R, d and o all take (Bundle, String). H takes its String first and a receiver last, so
     * its arguments do not line up with theirs by position.
     */
    @Override
    public final void G(Bundle extras, String value) {
        throw new AbstractMethodError();
    }

    @Override
    public final void H(String value, Bundle extras, MediaSessionCompat.ResultReceiverWrapper receiver) {
        throw new AbstractMethodError();
    }

    @Override
    public final void I() {
        throw new AbstractMethodError();
    }

    @Override
    public final void J(int value) {
        throw new AbstractMethodError();
    }

    @Override
    public final void K() {
        throw new AbstractMethodError();
    }

    @Override
    public final void L(Bundle extras, String value) {
        throw new AbstractMethodError();
    }

    @Override
    public final int M() {
        throw new AbstractMethodError();
    }

    @Override
    public final void N(long value) {
        throw new AbstractMethodError();
    }

    @Override
    public final ParcelableVolumeInfo O() {
        throw new AbstractMethodError();
    }

    @Override
    public final void P(int value) {
        throw new AbstractMethodError();
    }

    @Override
    public final String Q() {
        throw new AbstractMethodError();
    }

    @Override
    public final void R(Bundle extras, String value) {
        throw new AbstractMethodError();
    }

    @Override
    public final long b() {
        throw new AbstractMethodError();
    }

    @Override
    public final void c(RatingCompat rating) {
        throw new AbstractMethodError();
    }

    @Override
    public final void d(Bundle extras, String value) {
        throw new AbstractMethodError();
    }

    /**
     * e and t share the same parameter shape, a Uri followed by a Bundle.
     */
    @Override
    public final void e(Uri uri, Bundle extras) {
        throw new AbstractMethodError();
    }

    @Override
    public final void f(MediaDescriptionCompat description) {
        throw new AbstractMethodError();
    }

    @Override
    public final boolean g() {
        throw new AbstractMethodError();
    }

    @Override
    public final Bundle getExtras() {
        throw new AbstractMethodError();
    }

    /**
     * getExtras and getMetadata are getters too, although the list above does not name them; they
     * also end in the Error and return nothing, not even null.
     */
    @Override
    public final MediaMetadataCompat getMetadata() {
        throw new AbstractMethodError();
    }

    @Override
    public final void h(MediaDescriptionCompat description) {
        throw new AbstractMethodError();
    }

    @Override
    public final PendingIntent i() {
        throw new AbstractMethodError();
    }

    @Override
    public final void j() {
        throw new AbstractMethodError();
    }

    @Override
    public final void k() {
        throw new AbstractMethodError();
    }

    /**
     * l as a method name coexists with the binder field l, because Java keeps method and field
     * names apart.
     */
    @Override
    public final void l(int first, int second) {
        throw new AbstractMethodError();
    }

    @Override
    public final CharSequence m() {
        throw new AbstractMethodError();
    }

    /**
     * next is an ordinary SessionBinder method here; this class implements no Iterator.
     */
    @Override
    public final void next() {
        throw new AbstractMethodError();
    }

    @Override
    public final void o(Bundle extras, String value) {
        throw new AbstractMethodError();
    }

    @Override
    public final Bundle p() {
        throw new AbstractMethodError();
    }

    @Override
    public final void pause() {
        throw new AbstractMethodError();
    }

    @Override
    public final void previous() {
        throw new AbstractMethodError();
    }

    @Override
    public final void unregisterCallbackListener(ControllerCallbackBinder callback) {
        throw new AbstractMethodError();
    }

    @Override
    public final void r(int first, int second) {
        throw new AbstractMethodError();
    }

    @Override
    public final void s() {
        throw new AbstractMethodError();
    }

    @Override
    public final void stop() {
        throw new AbstractMethodError();
    }

    @Override
    public final void t(Uri uri, Bundle extras) {
        throw new AbstractMethodError();
    }

    @Override
    public final void u(long value) {
        throw new AbstractMethodError();
    }

    @Override
    public final void v(float value) {
        throw new AbstractMethodError();
    }

    @Override
    public final boolean w(KeyEvent event) {
        throw new AbstractMethodError();
    }

    @Override
    public final void x(RatingCompat rating, Bundle extras) {
        throw new AbstractMethodError();
    }

    @Override
    public final void y(MediaDescriptionCompat description, int value) {
        throw new AbstractMethodError();
    }

    @Override
    public final String z() {
        throw new AbstractMethodError();
    }
}
