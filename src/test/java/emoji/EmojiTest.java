/*
 * Checks two emoji parts under Robolectric. The first test runs EmojiExecutorLoader with no font
 * provider and follows the failure from the shared EmojiCompatState's load state, through the init
 * callbacks drained from the main looper, to the end of the loader's thread. The second builds a
 * one-emoji flatbuffer by hand, reads it through EmojiMetadata, and walks an EmojiCodepointState
 * rooted at that metadata through reset and its variation-sequence decision.
 */
package emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompat;
import org.robolectric.RuntimeEnvironment;

import app.view.MetadataBuffer;
import metadata.MetadataList;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {
    private final ArrayList<String> outcomes = new ArrayList<>();

    @Test
    public void loadingOnTheExecutorReportsFailureAndShutsItDown() throws Exception {
        // No font provider is installed here, so fetching the font fails.
        EmojiInitState failed = new EmojiInitState(newState());
        // The callback wraps failed, so the loader's outcome is written to failed.state, which the
        // next line polls.
        new EmojiExecutorLoader(RuntimeEnvironment.getApplication(), 0).load(new EmojiLoadCallback(failed));
        awaitLoadState(failed.state);
        // After the failed load the state holds 2; 0 would mean no outcome had been written yet.
        assertEquals(2, failed.state.loadState);

        // Runs the main looper's queued work before outcomes is checked, since the init callbacks
        // are expected to arrive through it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed: EmojiCompat font provider not available on this device.]", outcomes.toString());
        // Gives the loader's thread up to 5 seconds, checked every 20 ms, to end after the
        // failure; the test fails if it is still alive then.
        long deadline = System.currentTimeMillis() + 5000;
        while (loaderThreadAlive()) {
            assertTrue("executor not shut down", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    @Test
    public void metadataReadsItsFieldsAndTheCodepointStateWalks() throws Exception {
        MetadataBuffer buffer = metadata();
        EmojiMetadata metadata = new EmojiMetadata(buffer, 0);
        assertEquals(2, metadata.getCodepointCount());
        assertEquals(0x1F600, metadata.getCodepoint(0));
        assertEquals(0xFE0F, metadata.getCodepoint(1));
        // toString writes the id in hex, so id 0x42 shows as 42, then each codepoint in hex
        // followed by a space.
        assertTrue(metadata.toString().endsWith(", id:42, codepoints:1f600 fe0f "));

        EmojiNode root = new EmojiNode();
        root.metadata = metadata;
        // The state is rooted at the node holding the metadata just read; the three fields set
        // next are scrambled so that reset can be seen restoring them.
        EmojiCodepointState state = new EmojiCodepointState(root);
        state.cursor = new EmojiNode();
        state.state = 2;
        state.offset = 3;
        state.reset();
        assertSame(root, state.cursor);
        assertEquals(1, state.state);
        assertEquals(0, state.offset);
        // True here because the root's metadata has its emoji-style flag set; clearing that flag
        // byte at 64 turns it false, and a last codepoint of U+FE0F turns it true again.
        assertTrue(state.isEmojiVariationSequence());
        // The write goes into the same ByteBuffer the metadata reads from, so it changes the emoji
        // already wrapped.
        buffer.metadataList.buffer.put(64, (byte) 0);
        assertFalse(state.isEmojiVariationSequence());
        state.lastCodepoint = 0xFE0F;
        assertTrue(state.isEmojiVariationSequence());

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertNotNull(EmojiSets.getCodepointSets());
        try {
            // An unknown package must end in NameNotFoundException; reaching fail() means the call
            // returned normally.
            new PlatformSignatureProvider(0).getSigningSignatures(pm, "no.such.package");
            fail();
        } catch (PackageManager.NameNotFoundException expected) {
        }
    }

    private EmojiCompatState newState() {
        EmojiCompatState state = new EmojiCompatState(m -> null, null);
        state.initCallbacks.add(new EmojiCompat.InitCallback() {
            @Override public void onInitialized() {
                outcomes.add("loaded");
            }
            @Override public void onFailed(Throwable error) {
                outcomes.add("failed: " + error.getMessage());
            }
        });
        return state;
    }

    private static void awaitLoadState(EmojiCompatState state) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            // loadState is read under the read lock because the loader sets it from its own
            // thread.
            state.initLock.readLock().lock();
            try {
                if (state.loadState != 0) {
                    return;
                }
            } finally {
                state.initLock.readLock().unlock();
            }
            assertTrue("no load outcome", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    private static boolean loaderThreadAlive() {
        // The loader's thread is found by its name among all live threads the JVM reports.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("EmojiCompatInitializer") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A flatbuffer metadata list with one emoji: id 0x42, the emoji-style flag set, codepoints
     * U+1F600 U+FE0F.
     */
    private static MetadataBuffer metadata() {
        // The 84 bytes end just after the last codepoint at 80, and flatbuffers are little-endian.
        ByteBuffer bytes = ByteBuffer.allocate(84).order(ByteOrder.LITTLE_ENDIAN);
        bytes.putInt(0, 16);                                           // root table at 16
        bytes.putShort(4, (short) 8).putShort(6, (short) 8).putShort(8, (short) 0).putShort(10, (short) 4);
        bytes.putInt(16, 12).putInt(20, 4);                            // vtable at 4, list vector at 24
        bytes.putInt(24, 1).putInt(28, 28);                            // one entry: table at 56
        short[] itemVtable = {18, 16, 4, 8, 0, 0, 0, 0, 12};
        for (int i = 0; i < itemVtable.length; i++) {
            bytes.putShort(32 + 2 * i, itemVtable[i]);
        }
        // The entry's table at 56 holds the id 0x42, the flag byte at 64 that the test later
        // clears, and at 68 an offset of 4 leading to the codepoint vector at 72, which holds its
        // length 2 and then the two codepoints.
        bytes.putInt(56, 24).putInt(60, 0x42).put(64, (byte) 1).putInt(68, 4);
        bytes.putInt(72, 2).putInt(76, 0x1F600).putInt(80, 0xFE0F);
        MetadataList list = new MetadataList();
        list.buffer = bytes;
        // These must agree with the bytes above: the root table at 16, whose vtable at 4 is 8
        // bytes long.
        list.position = 16;
        list.vtableStart = 4;
        list.vtableSize = 8;
        return new MetadataBuffer(list);
    }
}
