/*
 * Sends binder traffic through real Parcels within one Robolectric process. BinderParcelable is
 * written and read back to show it carries a binder that reaches its own onEvent.
 * ControllerCallbackProxy is aimed first at a fake binder that decodes each transaction, and then
 * at ControllerCallbackStub to show the stub reads every payload it knows.
 */
package binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.ControllerCallbackProxy;
import android.support.v4.media.session.ControllerCallbackStub;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    /**
     * Both sides must use this same descriptor; enforceInterface and queryLocalInterface compare
     * against it.
     */
    private static final String CALLBACK = "android.support.v4.media.session.IMediaControllerCallback";

    @Test
    public void parcelableWritesTheBinderThatReachesItsOnEvent() {
        ArrayList<String> events = new ArrayList<>();
        BinderParcelable sender = new BinderParcelable() {
            @Override public void onEvent(int type, Bundle bundle) {
                events.add(type + ":" + bundle.getString("song"));
            }
        };
        Parcel parcel = Parcel.obtain();
        sender.writeToParcel(parcel, 0);
        // Written twice, so the two objects read back must share the one binder written.
        sender.writeToParcel(parcel, 0);
        // Rewinds to the start so the reads begin at the first copy.
        parcel.setDataPosition(0);
        BinderParcelable first = BinderParcelable.CREATOR.createFromParcel(parcel);
        BinderParcelable second = BinderParcelable.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertSame(first.binder.asBinder(), second.binder.asBinder());

        Bundle bundle = new Bundle();
        bundle.putString("song", "Ya Habibi");
        try {
            // The binder is local to this process, so the call reaches onEvent directly and events
            // is filled when send returns.
            first.binder.send(7, bundle);
        } catch (android.os.RemoteException e) {
            throw new AssertionError(e);
        }
        assertEquals("[7:Ya Habibi]", events.toString());
    }

    @Test
    public void callbackProxyAndStubMovePlaybackStateAcrossABinder() throws Exception {
        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 42_000L, 1f).build();
        ArrayList<PlaybackStateCompat> received = new ArrayList<>();
        ControllerCallbackProxy proxy = new ControllerCallbackProxy();
        proxy.remote = new Binder() {
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(CALLBACK);
                assertEquals(3, code);
                // The proxy sends this call one-way, without waiting for a reply.
                assertEquals(IBinder.FLAG_ONEWAY, flags);
                // A nonzero int comes before a parcelled state, and 0 stands for null, which is
                // how the second call arrives.
                received.add(data.readInt() != 0 ? PlaybackStateCompat.CREATOR.createFromParcel(data) : null);
                return true;
            }
        };
        proxy.onPlaybackStateChanged(state);
        proxy.onPlaybackStateChanged(null);
        assertEquals(2, received.size());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, received.get(0).getState());
        assertEquals(42_000L, received.get(0).getPosition());
        assertNull(received.get(1));

        // The stub registers itself under the callback descriptor and takes each call it knows.
        ControllerCallbackStub stub = new ControllerCallbackStub();
        assertSame(stub, stub.queryLocalInterface(CALLBACK));
        // Aimed at the stub itself, the transaction runs in-process through the stub's onTransact.
        proxy.remote = stub;
        proxy.onPlaybackStateChanged(state);
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION is answered with the descriptor string in the reply.
        assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        assertEquals(CALLBACK, reply.readString());
        // Each code it knows reads its whole payload; an unknown one is left to Binder and refused.
        for (int code : new int[] {1, 9, 10, 11, 12, 13, 99}) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(CALLBACK);
            // Code 1 carries a string before its int.
            if (code == 1) {
                data.writeString("event");
            }
            // Code 13 carries nothing after the token, and code 99 is the unknown code.
            if (code != 13 && code != 99) {
                data.writeInt(0);
            }
            assertEquals("code " + code, code != 99, stub.transact(code, data, null, IBinder.FLAG_ONEWAY));
            if (code != 99) {
                // Zero bytes left shows the stub consumed exactly the payload written for that
                // code.
                assertEquals("code " + code, 0, data.dataAvail());
            }
        }
    }
}
