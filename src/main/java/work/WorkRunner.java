/*
 * Pairs a WorkSpec with the ListenableWorker built for it, and holds a settable future and a
 * result field. finishWork only logs whatever result holds at that moment, together with the
 * spec's id.
 */
package work;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;

/**
 * Runs one worker for its WorkSpec: resultFuture gets what the worker's startWork answers,
 * result keeps it, and finishWork logs how the work ended once it is over.
 */
public final class WorkRunner {
    public static final String TAG = Logger.tagWithPrefix("WorkRunner");

    public final WorkSpec workSpec;
    public final ListenableWorker worker;
    public final SettableFuture<ListenableWorker.Result> resultFuture = SettableFuture.create();
    /**
     * Starts as failure, so finishWork logs a failure unless something assigns a different result
     * first.
     */
    public ListenableWorker.Result result = ListenableWorker.Result.failure();

    public WorkRunner(WorkSpec workSpec, ListenableWorker worker) {
        this.workSpec = workSpec;
        this.worker = worker;
    }

    public void finishWork() {
        Logger.get().info(TAG, "Worker result " + result + " for " + workSpec.id);
    }
}
