/*
 * Drives TaskRunnable, whose first constructor argument picks a kind of work and whose other two
 * are the objects that kind acts on, through its kinds grouped by area: WorkManager work,
 * dispatchers, and activity and app callbacks. Executors are replaced by queued::add or
 * Runnable::run, so the test decides when each handed-on task runs. Every observable effect is
 * appended to seen, which each section checks and clears before the next one starts.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Typeface;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.Scheduler;
import androidx.work.impl.constraints.WorkConstraintsTracker;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.lyrics.LrcViewHolder;
import app.view.SignalsResult;
import async.SuspendedTask;
import async.TaskDispatcher;
import dispatch.LimitedTaskRunner;
import foreground.ForegroundTracker;
import lifecycle.ActivityTracker;
import mainloop.HandlerDispatcher;
import pool.BaseDispatcher;
import recreation.RecreationCallbacks;
import results.Results;
import scheduling.DelayedScheduler;
import signals.SignalsCallback;
import util.BackgroundThreads;
import work.WorkProcessor;
import work.WorkRunner;
import workutils.ForegroundUpdateTask;
import workutils.SerialTaskExecutor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableKindsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each section clears this list after its checks, so an assertion sees only the entries of its
     * own section.
     */
    private final List<Object> seen = new ArrayList<>();
    /** Holds what is handed to an executor until the test runs it. */
    private final ArrayDeque<Runnable> queued = new ArrayDeque<>();

    /**
     * Worker built by hand rather than by WorkManager: doWork succeeds at once, and its foreground
     * info is an already completed future with notification id 7, which the foreground checks
     * expect.
     */
    public static final class SongWorker extends Worker {
        public SongWorker(Context context, WorkerParameters parameters) {
            super(context, parameters);
        }

        @Override public Result doWork() {
            return Result.success();
        }

        @Override public com.google.common.util.concurrent.ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
            SettableFuture<ForegroundInfo> info = SettableFuture.create();
            info.set(new ForegroundInfo(7, new Notification()));
            return info;
        }
    }

    @Test
    public void workKindsScheduleTrackPromoteRunAndFinishAWorker() throws Exception {
        // The spec's id is a random UUID string, parsed back below so that the worker's id equals
        // spec.id.
        WorkSpec spec = new WorkSpec(UUID.randomUUID().toString(), SongWorker.class.getName());
        spec.constraints = new Constraints.Builder().setRequiresCharging(true).build();
        // Runnable::run makes WorkManager's background tasks run inline on the calling thread.
        WorkManagerTaskExecutor taskExecutor = new WorkManagerTaskExecutor(Runnable::run);
        SongWorker worker = new SongWorker(context, new WorkerParameters(UUID.fromString(spec.id), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, taskExecutor,
                WorkerFactory.getDefaultWorkerFactory(), null, null));

        // 14: delayed work goes to the scheduler.
        new TaskRunnable(14, spec, new DelayedScheduler(new Scheduler() {
            // Records the first scheduled spec so the test can check that kind 14 passed spec on.
            @Override public void schedule(WorkSpec... specs) {
                seen.add(specs[0]);
            }
            @Override public void cancel(String id) {
            }
            @Override public boolean hasLimitedSchedulingSlots() {
                return false;
            }
        })).run();
        // remove both checks the spec and empties seen for the foreground checks below.
        assertSame(spec, seen.remove(0));

        // 15: a foreground worker with constraints gets them tracked.
        WorkRunner runner = new WorkRunner(spec, worker);
        WorkProcessor processor = new WorkProcessor();
        // Kind 15 finds the runner by spec id among the processor's foreground workers.
        processor.foregroundWorkers.put(spec.id, runner);
        ForegroundTracker tracker = new ForegroundTracker(processor,
                new WorkConstraintsTracker(context, taskExecutor, null));
        new TaskRunnable(15, spec.id, tracker).run();
        // The spec must now be both in the id map and in the tracked set.
        assertSame(spec, tracker.trackedSpecsById.get(spec.id));
        assertTrue(tracker.trackedSpecs.contains(spec));

        // 18 then 20: the worker's foreground info is fetched and handed to the updater.
        SettableFuture<ForegroundInfo> info = SettableFuture.create();
        new TaskRunnable(18, info, worker).run();
        // The updater records the worker id and notification id and answers with a completed
        // future, so update.future can complete during the run.
        ForegroundUpdateTask update = new ForegroundUpdateTask(context, spec, worker, (c, id, foreground) -> {
            seen.add(id);
            seen.add(foreground.getNotificationId());
            SettableFuture<Void> done = SettableFuture.create();
            done.set(null);
            return done;
        });
        new TaskRunnable(20, info, update).run();
        // worker.getId() is the UUID parsed from spec.id, and 7 is SongWorker's notification id.
        assertEquals(List.of(worker.getId(), 7), seen);
        assertTrue(update.future.isDone());
        // get rethrows any failure of the update, so the test stops here if it failed.
        update.future.get();

        // 10 then 11: the worker starts once promoted, and its result finishes the work.
        new TaskRunnable(10, update.future, runner).run();
        // After this run runner.result holds the Success that doWork returned.
        new TaskRunnable(11, "song sync", runner).run();
        assertTrue(runner.result instanceof ListenableWorker.Result.Success);
    }

    @Test
    public void dispatchKindsRunHandOnAndResume() throws Exception {
        // Every task handed to later waits in queued until the test polls and runs it.
        BaseDispatcher later = new BaseDispatcher(queued::add);

        // 19: a serial executor hands on its next task only when the previous one is done.
        SerialTaskExecutor serial = new SerialTaskExecutor(queued::add);
        serial.execute(() -> seen.add("first"));
        serial.execute(() -> seen.add("second"));
        // Only the first task is handed on; the second waits inside serial.
        assertEquals(1, queued.size());
        queued.poll().run();
        // Running the first task handed on the second, so the queue again holds exactly one.
        assertEquals(1, queued.size());
        queued.poll().run();
        assertEquals(List.of("first", "second"), seen);
        seen.clear();

        // 7: one worker of a limited runner runs up to 16 tasks in a row, then yields.
        LimitedTaskRunner limited = new LimitedTaskRunner(later, 1);
        for (int i = 0; i < 17; i++) {
            int number = i;
            limited.execute(() -> seen.add(number));
        }
        queued.poll().run();
        // The worker stopped after 16 tasks and queued itself again for the 17th.
        assertEquals(16, seen.size());
        queued.poll().run();
        assertEquals(17, seen.size());
        // After the 17th the worker finds no work left and does not queue itself again.
        assertTrue(queued.isEmpty());
        seen.clear();

        // 23: background threads run their task at background priority.
        Thread thread = new BackgroundThreads().newThread(
                () -> seen.add(android.os.Process.getThreadPriority(android.os.Process.myTid())));
        thread.start();
        thread.join();
        // THREAD_PRIORITY_BACKGROUND is 10; the priority was read from inside the new thread.
        assertEquals(List.of(android.os.Process.THREAD_PRIORITY_BACKGROUND), seen);
        seen.clear();

        // 5, 6, 17 and 9: suspended work resumes with a value, at once on its own dispatcher.
        TaskDispatcher background = new TaskDispatcher(queued::add);
        new TaskRunnable(5, background, new SuspendedTask(later, seen::add)).run();
        HandlerDispatcher main = new HandlerDispatcher(new android.os.Handler(android.os.Looper.getMainLooper()));
        // SuspendedTask and TaskRunnable share main, so this resumes inline and "main" is seen
        // before the queue is drained.
        new TaskRunnable(6, new SuspendedTask(main, value -> seen.add("main")), main).run();
        SettableFuture<Object> value = SettableFuture.create();
        value.set("track 3");
        new TaskRunnable(17, value, new SuspendedTask(later, seen::add)).run();
        SettableFuture<Object> failed = SettableFuture.create();
        failed.setException(new IllegalStateException("offline"));
        new TaskRunnable(17, failed, new SuspendedTask(later, seen::add)).run();
        SettableFuture<Object> cancelled = SettableFuture.create();
        // cancel(false) cancels without interrupting; the resumed value then carries a
        // CancellationException.
        cancelled.cancel(false);
        new TaskRunnable(17, cancelled, new SuspendedTask(later, seen::add)).run();
        // Loops until empty because running one task can queue another.
        while (!queued.isEmpty()) {
            queued.poll().run();
        }
        assertEquals("main", seen.get(0));
        // Kind 5 resumes its task with null.
        assertNull(seen.get(1));
        assertEquals("track 3", seen.get(2));
        // A failed or cancelled future resumes with a Results holding the exception instead of a
        // plain value.
        assertTrue(((Results) seen.get(3)).exception instanceof IllegalStateException);
        assertTrue(((Results) seen.get(4)).exception instanceof CancellationException);
        seen.clear();

        // 0: a done future's outcome goes to its callback.
        ResultCallback callback = new ResultCallback() {
            @Override public void onSuccess(Object result) {
                seen.add(result);
            }
            @Override public void onFailure(Throwable error) {
                seen.add(error.getMessage());
            }
            @Override public String toString() {
                return "callback";
            }
        };
        // Kind 0 passes a successful future's value to onSuccess and a failed one's error to
        // onFailure, so the second run adds the message offline.
        new TaskRunnable(0, value, callback).run();
        new TaskRunnable(0, failed, callback).run();
        assertEquals(List.of("track 3", "offline"), seen);
        // toString wraps the callback's own toString.
        assertEquals("TaskRunnable{callback}", new TaskRunnable(0, value, callback).toString());
    }

    @Test
    public void activityKindsReachTheirObjects() {
        // buildActivity only constructs the activity; it runs through its lifecycle at
        // controller.setup().
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        Activity activity = controller.get();

        // 2 and 3: the recreation watcher takes its token, and once unregistered sees no start.
        RecreationCallbacks recreation = new RecreationCallbacks(activity);
        Object token = new Object();
        // Kind 2 stores the token on the recreation watcher.
        new TaskRunnable(2, recreation, token).run();
        assertSame(token, recreation.recreatingToken);
        Application application = RuntimeEnvironment.getApplication();
        application.registerActivityLifecycleCallbacks(recreation);
        // Kind 3 unregisters the watcher from the application, so the lifecycle that setup runs
        // never marks it started.
        new TaskRunnable(3, application, recreation).run();
        controller.setup();
        assertFalse(recreation.started);
        // 4: this platform has no performStopActivity to call, so the stop is skipped without a word.
        new TaskRunnable(4, new Object(), token).run();
        assertTrue(ShadowLog.getLogsForTag("ActivityRecreator").isEmpty());

        // 21: the tracker's listener is told of the activity.
        new TaskRunnable(21, activity, new ActivityTracker(seen::add)).run();
        assertEquals(List.of(activity), seen);
        seen.clear();

        // 8: a lyrics holder's pending font callback gets the typeface.
        LrcViewHolder lyrics = new LrcViewHolder();
        // No font callback is set yet, so this run adds nothing; seen ends with a single typeface,
        // from the second run.
        new TaskRunnable(8, lyrics, Typeface.DEFAULT_BOLD).run();
        // The cast picks which interface the method reference implements.
        lyrics.fontCallback = (app.lyrics.TypefaceCallback) seen::add;
        new TaskRunnable(8, lyrics, Typeface.DEFAULT_BOLD).run();
        assertEquals(List.of(Typeface.DEFAULT_BOLD), seen);
        seen.clear();

        // 16: collected signals go out as JSON, an empty collection as "", a failure as its error.
        SignalsCallback signals = new SignalsCallback() {
            @Override public void onSignalsCollected(String json) {
                seen.add(json);
            }
            @Override public void onSignalsCollectionFailed(String error) {
                seen.add("failed: " + error);
            }
        };
        SignalsResult result = new SignalsResult();
        new TaskRunnable(16, signals, result).run();
        result.error = "no network";
        new TaskRunnable(16, signals, result).run();
        result.signals.put("unity", "token");
        // error is still set here, yet the JSON goes out, so a non-empty signal map wins over the
        // error.
        new TaskRunnable(16, signals, result).run();
        assertEquals(List.of("", "failed: no network", "{\"unity\":\"token\"}"), seen);
    }
}
