/*
 * Exercises CallbackHolder and ValueHolder, whose constructors pick what their fields hold from
 * the arguments or a kind number, and checks each kind through its methods. It also runs work tags
 * through a real in-memory WorkDatabase, and reads ThemeAttributes from two themes. All views and
 * contexts come from the Robolectric application.
 */
package app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.Choreographer;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkTag;

import app.theme.ThemeAttributes;
import bytes.ByteString;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHoldersTest {
    /**
     * The Robolectric application, shared by every view and database in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void callbackHolderKindsDoWhatTheirMethodsSay() {
        // JSON options: each value quoted and escaped, all joined into one byte string.
        CallbackHolder options = CallbackHolder.fromStrings("say \"hi\"", "line\u2028");
        assertArrayEquals(new String[] {"say \"hi\"", "line\u2028"}, (String[]) options.owner);
        // Expected text: the quote gets a backslash, U+2028 is written as a backslash-u escape,
        // and the quoted values are joined with no separator.
        assertEquals("\"say \\\"hi\\\"\"\"line\\u2028\"", ((ByteString) options.target).o());

        // Kind 4 keeps the calling thread's choreographer and looper.
        CallbackHolder frame = new CallbackHolder(4);
        assertSame(Choreographer.getInstance(), frame.owner);
        // The test runs on Robolectric's main thread, so the looper kept is the main looper.
        assertSame(Looper.getMainLooper(), frame.target);

        // Any other kind keeps a view holder's animation info.
        CallbackHolder infos = new CallbackHolder(0);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(new View(context)) { };
        RecyclerView.ItemAnimator.ItemHolderInfo post = new RecyclerView.ItemAnimator.ItemHolderInfo();
        infos.setPostCallback(holder, post);
        infos.clearPendingFlag(holder);
        // The info stored by setPostCallback comes back only once, and only for 8: 4 finds
        // nothing, and a second consume with 8 is null.
        assertNull(infos.consumeCallback(holder, 4));
        assertSame(post, infos.consumeCallback(holder, 8));
        assertNull(infos.consumeCallback(holder, 8));
        ((LongSparseArray) infos.target).put(7L, holder);
        infos.setPostCallback(holder, post);
        infos.removeCallbacks(holder);
        assertEquals(0, ((LongSparseArray) infos.target).size());
        // The post info stored just before removeCallbacks is gone as well.
        assertNull(infos.consumeCallback(holder, 8));

    }

    @Test
    public void workTagsGoInThroughOneHolderAndComeBackThroughTheOther() {
        // true asks for an in-memory database, so nothing outlives the test.
        WorkDatabase db = WorkDatabase.create(context, Executors.newSingleThreadExecutor(), true);
        // The spec row has to exist before tag rows refer to its id.
        db.workSpecDao().insertWorkSpec(new WorkSpec("song-sync", "SyncWorker"));
        ValueHolder inserter = new ValueHolder((androidx.work.impl.WorkDatabase_Impl) db);
        ((InvalidationHelper) inserter.second).insert(Arrays.asList(
                new WorkTag("daily", "song-sync"), new WorkTag("wifi", "song-sync"), new WorkTag("daily", "song-sync")));

        ArrayList tags = new CallbackHolder((Object) db).getTagsForWorkSpec("song-sync");
        // A null comparator sorts by natural order, so the assertion does not depend on query
        // order.
        tags.sort(null);
        assertEquals(Arrays.asList("daily", "wifi"), tags);
        // A null id yields an empty list rather than an error.
        assertTrue(new CallbackHolder((Object) db).getTagsForWorkSpec(null).isEmpty());
        db.close();
    }

    @Test
    public void valueHolderKindsDoWhatTheirMethodsSay() {
        // Kind 1 looks for children within the list's edges 0..100.
        View[] children = {new View(context), new View(context), new View(context)};
        // Against the edges 0 and 100, child 0 crosses the start, child 2 crosses the end, and
        // only child 1 (20 to 60) lies wholly inside.
        int[][] edges = {{-10, 20}, {20, 60}, {60, 120}};
        ValueHolder bounds = new ValueHolder(new LayoutHelper() {
            @Override public int getStartAfterPadding() {
                return 0;
            }
            @Override public int getEndAfterPadding() {
                return 100;
            }
            @Override public View getChildAt(int index) {
                return children[index];
            }
            @Override public int getDecoratedStart(View child) {
                return edges[Arrays.asList(children).indexOf(child)][0];
            }
            @Override public int getDecoratedEnd(View child) {
                return edges[Arrays.asList(children).indexOf(child)][1];
            }
        });
        int fully = 24579;
        int partly = 320;
        // Searching forward from 0 to 3 or backward from 2 to -1 both stop at child 1, the child
        // that lies wholly inside.
        assertSame(children[1], bounds.findView(0, 3, fully, partly));
        assertSame(children[1], bounds.findView(2, -1, fully, partly));
        // Limited to child 0, the search still returns it even though it sticks out past the
        // start.
        assertSame(children[0], bounds.findView(0, 1, fully, partly));
        assertTrue(bounds.isFullyVisible(children[1]));
        // Child 2 ends at 120, past the end edge at 100.
        assertFalse(bounds.isFullyVisible(children[2]));

        // Kind 2: gradient stops.
        ValueHolder stops = new ValueHolder(new ArrayList<>(Arrays.asList(Color.RED, Color.BLUE)),
                new ArrayList<>(Arrays.asList(0.25f, 0.75f)));
        assertArrayEquals(new int[] {Color.RED, Color.BLUE}, (int[]) stops.first);
        assertArrayEquals(new float[] {0.25f, 0.75f}, (float[]) stops.second, 0f);
        // Three colours with no positions get evenly spaced stops: the step is 1/(3-1) = 0.5,
        // which gives 0, 0.5 and 1.
        assertArrayEquals(new float[] {0f, 0.5f, 1f}, (float[]) new ValueHolder(1, 2, 3).second, 0f);

        // Kind 5: a pair of strings.
        ValueHolder pair = new ValueHolder(5);
        pair.first = "artist";
        pair.second = null;
        // The null second matches the Pair's null, while a non-null title does not.
        assertTrue(pair.equals(Pair.create("artist", null)));
        assertFalse(pair.equals(Pair.create("artist", "title")));
        // A null second adds nothing to the hash, so it equals the first string's hash.
        assertEquals("artist".hashCode(), pair.hashCode());
        assertEquals("Pair{artist null}", pair.toString());

        // Kind 6: a completed task leaves the tracker's pending set.
        TaskTracker tracker = new TaskTracker();
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        tracker.pending.add(source);
        // The ValueHolder itself serves as the completion listener.
        source.getTask().addOnCompleteListener(new ValueHolder(tracker, source));
        source.setResult("done");
        // Play services tasks call listeners on the main thread, so the looper must be idled
        // before the pending set is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.pending.isEmpty());
    }

    @Test
    public void themeAttributesReadTheMaterialTheme() {
        ThemeAttributes dark = new ThemeAttributes(new ContextThemeWrapper(context,
                com.google.android.material.R.style.Theme_MaterialComponents));
        assertTrue(dark.enabled);
        assertEquals(Color.WHITE, dark.sizeA);
        assertEquals(0xFF121212, dark.sizeC);
        // density is expected to be the display's density as the resources report it.
        assertEquals(context.getResources().getDisplayMetrics().density, dark.density, 0f);

        // A platform theme without the Material attributes leaves enabled false and sizeC at 0.
        ThemeAttributes plain = new ThemeAttributes(new ContextThemeWrapper(context, android.R.style.Theme));
        assertFalse(plain.enabled);
        assertEquals(0, plain.sizeC);
    }
}
