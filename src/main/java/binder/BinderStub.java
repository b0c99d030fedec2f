/*
 * Receives result-receiver binder calls and forwards each event's type and bundle unchanged to the
 * owning parcelable.
 */
package binder;

import android.os.Bundle;
import android.support.v4.os.IResultReceiver;

/** The binder a {@link BinderParcelable} sends out: calls arriving through it reach its onEvent. */
public final class BinderStub extends IResultReceiver.Stub {
    /**
     * Final and set once, so every incoming call reaches the same parcelable.
     */
    public final BinderParcelable parcelable;

    public BinderStub(BinderParcelable parcelable) {
        this.parcelable = parcelable;
    }

    @Override
    public void send(int type, Bundle bundle) {
        parcelable.onEvent(type, bundle);
    }
}
