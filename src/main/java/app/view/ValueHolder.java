/*
 * One class takes several roles, chosen by the kind its constructor sets. The first and second
 * slots then hold a database and its invalidation helper, a layout helper and a reusable bounds
 * check, parallel color and stop arrays, a button and its activity, a supplier, a pair of strings,
 * or a task tracker and a completion source. Methods cast the slots without checking kind, so each
 * method must be called only on the kind whose constructor filled them. findView and
 * isFullyVisible overwrite the shared BoundsCheck on every call.
 */
package app.view;



import app.handlers.ButtonTextUpdater;
import app.handlers.UiCallback;

import android.view.View;

import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.button.MaterialButton;
import com.elrizo.arabic.FavoriteActivity;

import java.util.ArrayList;


public final class ValueHolder implements UiCallback, OnCompleteListener {
    // Selects the role of this holder; kind 5 behaves as a pair of strings.
    public final int kind;
    public Object first;
    public Object second;

    /**
     * Leaves both slots null. Kind 5 has no other constructor, so its two strings must be assigned
     * to first and second directly.
     */
    public ValueHolder(int kind) {
        this.kind = kind;
    }

    public ValueHolder(WorkDatabase_Impl db) {
        this.kind = 0;
        this.first = db;
        this.second = new InvalidationHelper(db, 3);
    }

    public ValueHolder(LayoutHelper layoutHelper) {
        this.kind = 1;
        this.first = layoutHelper;
        BoundsCheck flags = new BoundsCheck();
        flags.boundFlags = 0;
        this.second = flags;
    }

    /**
     * Copies boxed lists into primitive arrays. offsets needs at least as many items as positions,
     * and a null element throws on unboxing.
     */
    public ValueHolder(ArrayList positions, ArrayList offsets) {
        this.kind = 2;
        int count = positions.size();
        this.first = new int[count];
        this.second = new float[count];
        for (int i = 0; i < count; i++) {
            ((int[]) this.first)[i] = ((Integer) positions.get(i)).intValue();
            ((float[]) this.second)[i] = ((Float) offsets.get(i)).floatValue();
        }
    }

    /**
     * Two colors sit at stops 0 and 1. The three-color form below adds the middle color at 0.5.
     */
    public ValueHolder(int colorStart, int colorEnd) {
        this.kind = 2;
        this.first = new int[]{colorStart, colorEnd};
        this.second = new float[]{0.0f, 1.0f};
    }

    public ValueHolder(int colorStart, int colorMid, int colorEnd) {
        this.kind = 2;
        this.first = new int[]{colorStart, colorMid, colorEnd};
        this.second = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * The slots are the reverse of the parameter order: first is the button and second is the
     * activity.
     */
    public ValueHolder(FavoriteActivity activity, MaterialButton button) {
        this.kind = 3;
        this.second = activity;
        this.first = button;
    }

    public ValueHolder(java.util.function.Supplier voiceProvider) {
        this.kind = 4;
        this.second = voiceProvider;
    }

    public ValueHolder(TaskTracker taskTracker, TaskCompletionSource taskCompletionSource) {
        this.kind = 6;
        this.first = taskTracker;
        this.second = taskCompletionSource;
    }

    @Override
    public void onComplete(Task task) {
        TaskTracker taskTracker = (TaskTracker) this.first;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.second;
        // Removes the completion source under the tracker's lock, whatever the task's outcome.
        synchronized (taskTracker.lock) {
            taskTracker.pending.remove(taskCompletionSource);
        }
    }

    /**
     * For kind 5, this compares with a Pair field by field and null-safely. Every other kind
     * keeps identity equality.
     */
    public boolean equals(Object other) {
        switch (this.kind) {
            case 5:
                if (!(other instanceof androidx.core.util.Pair)) {
                    return false;
                }
                androidx.core.util.Pair pair = (androidx.core.util.Pair) other;
                boolean result = false;
                // first must match by identity or equals, and then second decides. Two null
                // seconds match, and a null on one side only does not.
                if (pair.first != this.first && (pair.first == null || !pair.first.equals(this.first))) return false;
                if (pair.second == this.second) return true;
                if (pair.second == null) return result;
                result = pair.second.equals(this.second);
                return result;
            default:
                return super.equals(other);
        }
    }

    public int hashCode() {
        switch (this.kind) {
            case 5:
                // This matches androidx Pair's hash, so a kind-5 holder and an equal Pair hash
                // alike. With first "a" and second null, the hash is 97 ^ 0 = 97.
                int firstHash = this.first == null ? 0 : ((String) this.first).hashCode();
                int secondHash = this.second == null ? 0 : ((String) this.second).hashCode();
                return firstHash ^ secondHash;
            default:
                return super.hashCode();
        }
    }

    public String toString() {
        switch (this.kind) {
            case 5:
                // For first "x" and second "y" this gives "Pair{x y}", and a null slot prints
                // "null".
                return "Pair{" + (String) this.first + " " + (String) this.second + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public void runAction() {
        ((FavoriteActivity) this.second).runOnUiThread(new ButtonRunnable(5, this, (MaterialButton) this.first));
    }

    @Override
    public void setButtonText(String text) {
        ((FavoriteActivity) this.second).runOnUiThread(new ButtonTextUpdater((MaterialButton) this.first, text, 0));
    }

    public View findView(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        LayoutHelper layoutHelper = (LayoutHelper) this.first;
        int startAfter = layoutHelper.getStartAfterPadding();
        int endAfter = layoutHelper.getEndAfterPadding();
        int step = toIndex > fromIndex ? 1 : -1;
        View view = null;
        // Walks from fromIndex toward toIndex in either direction, with toIndex excluded. Equal
        // indices return null at once.
        for (int i = fromIndex; i != toIndex; i += step) {
            View child = layoutHelper.getChildAt(i);
            int start = layoutHelper.getDecoratedStart(child);
            int end = layoutHelper.getDecoratedEnd(child);
            BoundsCheck boundsCheck = (BoundsCheck) this.second;
            boundsCheck.parentStart = startAfter;
            boundsCheck.parentEnd = endAfter;
            boundsCheck.childStart = start;
            boundsCheck.childEnd = end;
            // The first child that matches preferredFlags is returned at once. Otherwise the
            // result is the last child in walk order that matches acceptableFlags. A flag value of
            // 0 skips that test.
            if (preferredFlags != 0) {
                boundsCheck.boundFlags = preferredFlags;
                if (boundsCheck.matches()) {
                    return child;
                }
            }
            if (acceptableFlags == 0) continue;
            boundsCheck.boundFlags = acceptableFlags;
            if (!boundsCheck.matches()) continue;
            view = child;
        }
        return view;
    }

    public boolean isFullyVisible(View view) {
        LayoutHelper layoutHelper = (LayoutHelper) this.first;
        int startAfter = layoutHelper.getStartAfterPadding();
        int endAfter = layoutHelper.getEndAfterPadding();
        int start = layoutHelper.getDecoratedStart(view);
        int end = layoutHelper.getDecoratedEnd(view);
        BoundsCheck boundsCheck = (BoundsCheck) this.second;
        boundsCheck.parentStart = startAfter;
        boundsCheck.parentEnd = endAfter;
        boundsCheck.childStart = start;
        boundsCheck.childEnd = end;
        // Runs the same check with a fixed flag set over the view's decorated edges and the padded
        // parent bounds.
        boundsCheck.boundFlags = 24579;
        return boundsCheck.matches();
    }
}
