/*
 * Each constructor fills the two untyped slots, and each method casts those slots to the types it
 * needs, so a method works only on an instance built for it. With the int constructor and any kind
 * but 4, owner maps each ViewHolder to a pooled CallbackState and target is a keyed list of
 * ViewHolders. setPostCallback, consumeCallback, clearPendingFlag and removeCallbacks read and
 * change that shared state, and take records from CallbackState.pool and return them to it. With a
 * WorkDatabase_Impl in owner, getTagsForWorkSpec runs a Room query. fromStrings and get build or
 * use instances whose slots hold other values.
 */
package app.view;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import androidx.room.RoomSQLiteQuery;

import java.util.function.Supplier;


import app.handlers.ButtonTextUpdater;
import app.handlers.UiCallback;

import android.database.Cursor;
import android.os.Looper;
import android.view.Choreographer;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import bytes.Buffer;
import bytes.ByteString;
import bytes.ByteStrings;

import com.google.android.material.button.MaterialButton;
import com.elrizo.arabic.FavoriteActivity;

import java.io.IOException;
import java.util.ArrayList;


import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

/**
 * owner and target are untyped: each method casts them to what its caller's constructor stored
 * there (a map and a list, a supplier, JSON values). activity and button are the favourites
 * screen's title button, which the UiCallback methods update on the UI thread.
 */
public class CallbackHolder implements Supplier, UiCallback {
    public Object target;
    public Object owner;
    public FavoriteActivity activity;
    public MaterialButton button;
    public Object value;
    public CallbackHolder next;

    public CallbackHolder(Object owner, Object target) {
        this.owner = owner;
        this.target = target;
    }

    public CallbackHolder(Object owner) {
        this.owner = owner;
        target = null;
    }

    /**
     * Unlike the other constructors that take an argument, this one puts its argument in target
     * and leaves owner null.
     */
    public CallbackHolder(Owner owner) {
        this.owner = null;
        this.target = owner;
    }

    /**
     * Kind 4 pairs the current thread's Choreographer with Looper.myLooper(), which is null on a
     * thread without a looper. Every other kind sets up the empty map and keyed list that the
     * callback methods cast owner and target to.
     */
    public CallbackHolder(int kind) {
        switch (kind) {
            case 4:
                owner = Choreographer.getInstance();
                target = Looper.myLooper();
                return;
            default:
                owner = new SimpleArrayMap(0);
                target = new LongSparseArray();
                return;
        }
    }

    public CallbackHolder() {}

    // Quotes each value as a JSON string and collects the encoded bytes.
    public static CallbackHolder fromStrings(String... values) {
        try {
            ByteString[] encoded = new ByteString[values.length];
            // One buffer serves every value, because readByteArray drains it after each string and
            // the next string starts empty.
            Buffer buffer = new Buffer();
            int i = 0;
            ByteString[] results;
            for(results = encoded; i < values.length; ++i) {
                String value = values[i];
                String[] replacements = JsonEscapes.replacements;
                buffer.writeByte(34);
                int length = value.length();
                int last = 0;

                int current;
                for(int index = 0; index < length; index = current + 1) {
                    char c = value.charAt(index);
                    // An ASCII character takes its escape from the table by code. A null entry
                    // means the character is copied later as part of an unescaped run.
                    if (c < 128) {
                        String replacement = replacements[c];
                        if (replacement == null) {
                            current = index;
                        } else {
                            // The pending run from last up to this index is written before the
                            // escape, so the order is kept. For "a\"b", "a" is written, then the
                            // quote's replacement, then last becomes 2, and "b" goes out after the
                            // loop.
                            if (last < index) {
                                buffer.writeChars(last, index, value);
                            }

                            buffer.writeChars(0, replacement.length(), replacement);
                            last = index + 1;
                            current = index;
                        }
                    } else {
                        String escaped;
                        if (c == 8232) {
                            escaped = "\\u2028";
                        } else {
                            current = index;
                            if (c != 8233) {
                                // The continue jumps to the loop update, which sets index to
                                // current + 1, so the character stays in the pending run.
                                continue;
                            }

                            escaped = "\\u2029";
                        }

                        if (last < index) {
                            buffer.writeChars(last, index, value);
                        }

                        buffer.writeChars(0, escaped.length(), escaped);
                        last = index + 1;
                        current = index;
                    }
                }

                // Writes the tail after the last escape, or the whole string when nothing was
                // escaped.
                if (last < length) {
                    buffer.writeChars(last, length, value);
                }

                buffer.writeByte(34);
                buffer.flush();
                ByteString byteString = new ByteString(buffer.readByteArray());
                results[i] = byteString;
            }

            // The holder keeps a copy of the input array in owner and the joined encodings in
            // target.
            return new CallbackHolder(values.clone(), ByteStrings.join(results));
        } catch (IOException e) {
            // The checked IOException is rethrown as an unchecked AssertionError, so callers need
            // no throws clause.
            throw new AssertionError(e);
        }
    }

    @Override
    public void runAction() {
        // Needs activity and button set beforehand. The button work runs on the UI thread with
        // code 4, while ValueHolder uses 5.
        activity.runOnUiThread(new ButtonRunnable(4, this, button));
    }

    @Override
    public void setButtonText(String text) {
        activity.runOnUiThread(new ButtonTextUpdater(button, text, 1));
    }

    /**
     * Creates the view holder's record from the pool on first use. It then sets only the post info
     * and flag 8 and keeps any pre info and other bits.
     */
    public void setPostCallback(ViewHolder workId, ItemHolderInfo callback) {
        SimpleArrayMap map = (SimpleArrayMap) this.owner;
        CallbackState callbackState = (CallbackState) map.get(workId);
        if (callbackState == null) {
            callbackState = CallbackState.obtain();
            map.put(workId, callbackState);
        }
        callbackState.post = callback;
        callbackState.flags |= 8;
    }

    public ArrayList getTagsForWorkSpec(String workId) {
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        // SQL's work_spec_id=NULL is never true, so a null id binds NULL and returns an empty
        // list.
        if (workId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, workId);
        }
        // owner must be a WorkDatabase_Impl, or the cast throws.
        WorkDatabase db = (WorkDatabase_Impl) this.owner;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(stmt, null);
        // The finally block closes the cursor and releases the statement back to Room even when
        // reading a row throws.
        try {
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String value;
                // A NULL tag column becomes a null element, so the list can hold nulls.
                if (cursor.isNull(0)) {
                    value = null;
                }
                else {
                    value = cursor.getString(0);
                }
                result.add(value);
            }
            return result;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    public ItemHolderInfo consumeCallback(ViewHolder workId, int flag) {
        SimpleArrayMap callbackMap = (SimpleArrayMap) this.owner;
        int index = callbackMap.indexOfKey(workId);
        if (index < 0) return null;
        CallbackState callbackState = (CallbackState) callbackMap.valueAt(index);
        ItemHolderInfo callback = null;
        // Returns null when the holder has no record or the requested bit is not set, and nothing
        // changes.
        if (callbackState == null || (flag & callbackState.flags) == 0) return null;
        int remaining = callbackState.flags & ~flag;
        callbackState.flags = remaining;
        // With flags 12 (4 and 8), consuming 4 returns the pre info and leaves 8. Consuming 8
        // later leaves 0, and the record is removed.
        if (flag == 4) {
            callback = callbackState.pre;
        } else if (flag == 8) {
            callback = callbackState.post;
        } else {
            throw new IllegalArgumentException("Must provide flag PRE or POST");
        }
        // The record stays while bit 4 or 8 remains. Other bits alone, such as 1, do not keep it
        // in the map.
        if ((remaining & 12) != 0) return callback;
        callbackMap.removeAt(index);
        // The fields are cleared before release, so a pooled record holds no stale item info.
        callbackState.flags = 0;
        callbackState.pre = null;
        callbackState.post = null;
        CallbackState.pool.release(callbackState);
        return callback;
    }

    public void clearPendingFlag(ViewHolder workId) {
        CallbackState callbackState = (CallbackState) ((SimpleArrayMap) this.owner).get(workId);
        if (callbackState == null) return;
        // -2 is ~1, so only the lowest bit is cleared and the pre and post bits stay.
        callbackState.flags &= -2;
    }

    /**
     * Needs owner to be a Supplier of the store's helper and target a Supplier of the name it
     * files entries under.
     */
    @Override
    public Object get() {
        // Every call builds a fresh Store with new providers. Nothing is cached between calls.
        IndexedProvider firstProvider = new IndexedProvider(16);
        IndexedProvider secondProvider = new IndexedProvider(15);
        StoreConfig config = StoreConfig.DEFAULT;
        Object helper = ((Supplier) owner).get();
        // owner's Supplier is read now, while target is handed over as the Supplier itself and not
        // as its current value.
        return new Store(firstProvider, secondProvider, config, (StoreHelper) helper, (Supplier) target);
    }

    public void removeCallbacks(ViewHolder workId) {
        LongSparseArray keyedList = (LongSparseArray) this.target;
        // Scans from the end and compares by identity, so only the match with the highest index is
        // removed.
        int i = keyedList.size() - 1;
        while (i >= 0) {
            if (workId != keyedList.valueAt(i)) {
                i--;
                continue;
            }
            keyedList.removeAt(i);
            break;
        }

        // Drops the holder's record even if it still has pre or post info, and recycles it like
        // consumeCallback does.
        CallbackState callbackState = (CallbackState) ((SimpleArrayMap) this.owner).remove(workId);
        if (callbackState == null) return;
        callbackState.flags = 0;
        callbackState.pre = null;
        callbackState.post = null;
        CallbackState.pool.release(callbackState);
    }
}
