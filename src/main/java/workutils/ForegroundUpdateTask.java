/*
 * Bundles what a foreground update needs: the context, the work spec, the worker and the
 * ForegroundUpdater it is built with. It adds a future of its own that completes with no value.
 * All fields are final, so completing that future is the only state change the object allows.
 */
package workutils;

import android.content.Context;

import androidx.work.ForegroundUpdater;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;

/**
 * Moves an important worker's notification into the foreground: future completes once the
 * updater has shown the worker's ForegroundInfo.
 */
public final class ForegroundUpdateTask {
    public static final String TAG = Logger.tagWithPrefix("ForegroundUpdateTask");

    /**
     * Created here rather than passed in, so each task owns a separate future that callers can
     * wait on.
     */
    public final SettableFuture<Void> future = SettableFuture.create();
    public final Context context;
    public final WorkSpec workSpec;
    public final ListenableWorker worker;
    public final ForegroundUpdater updater;

    public ForegroundUpdateTask(Context context, WorkSpec workSpec, ListenableWorker worker, ForegroundUpdater updater) {
        this.context = context;
        this.workSpec = workSpec;
        this.worker = worker;
        this.updater = updater;
    }
}
