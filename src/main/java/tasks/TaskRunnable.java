/*
 * Packs many small deferred jobs into one Runnable and picks the job by an integer kind code.
 * run() switches on that code and casts the two untyped slots, payload and target, to the types
 * that job expects. The jobs cover background-work steps (starting a worker, collecting its
 * result, foreground notifications, constraint tracking, serial execution), resuming suspended
 * tasks, stopping an activity through reflection, one-second play-state refreshes, a deferred
 * swipe-to-delete on the favorites list, and saving a JSON remote configuration into preferences.
 * Several kinds post the same instance again, so one object may run many times, and kind 7
 * rewrites target between passes.
 */
package tasks;

import recycler.SwipeHelper;
import recycler.SwipeRecovery;

import recreation.RecreationCallbacks;
import recreation.Recreator;

import async.CoroutineErrors;
import async.SuspendedTask;
import async.TaskDispatcher;

import mainloop.HandlerDispatcher;

import dispatch.LimitedTaskRunner;

import pool.BaseDispatcher;

import context.EmptyContext;

import app.handlers.SearchToggleClickListener;
import app.handlers.SwipeDeleteCallback;
import app.handlers.UndoDeleteClickListener;

import app.model.Song;

import app.lyrics.LrcViewHolder;

import app.view.CallbackHolder;
import app.view.PlayerControlsBinding;
import app.view.SignalsResult;
import androidx.work.impl.model.WorkSpec;

import requests.RequestParams;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.Worker;

import workutils.ForegroundUpdateTask;
import androidx.work.ForegroundUpdater;
import workutils.SerialTaskExecutor;

import androidx.work.impl.utils.futures.SettableFuture;

import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.R;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.SplashScreen;
import com.elrizo.arabic.playerActivity;
import com.elrizo.arabic.utils.SongPrefs;
import com.google.common.util.concurrent.ListenableFuture;

import concurrent.FutureValues;

import app.lyrics.TypefaceCallback;

import util.BackgroundThreads;
import util.ValueConsumer;

import work.WorkProcessor;
import work.WorkRunner;

import scheduling.DelayedScheduler;

import foreground.ForegroundTracker;

import signals.SignalsCallback;

import results.Results;

import lifecycle.ActivityTracker;

import requests.RequestListener;

import splash.SplashCallback;

import text.ToStringBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries one job; the caller must pair the kind with payload and target objects of
 * exactly the types that case casts to, or run() throws ClassCastException.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run() and toString(); codes 0 to 23 have their own cases and any other
     * value falls to the default request-notification branch.
     */
    public final int kind;
    public final Object payload;
    /**
     * Left non-final because kind 7 replaces it with the next queued task on each pass of its
     * loop.
     */
    public Object target;

    /**
     * Argument order is kind, target, payload; the stored fields match the other general
     * constructor.
     */
    public TaskRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Stores the same three fields as the first constructor, but takes payload before target.
     */
    public TaskRunnable(Object payload, Object target, int kind, boolean payloadFirst) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Always builds a kind-1 swipe job, whatever int is passed: the helper becomes payload and the
     * recovery becomes target.
     */
    public TaskRunnable(SwipeHelper helper, SwipeRecovery recovery, int kind) {
        this.kind = 1;
        this.payload = helper;
        this.target = recovery;
    }

    /**
     * Runs the wrapped task, then hands control to the executor so the next queued task starts.
     */
    private final void runSerialTask() {
        try {
            ((Runnable) this.payload).run();
        } finally {
            // The finally block means scheduleNext is reached even when the task throws, so one
            // failing task does not stall the executor's queue; the call is made while holding the
            // executor's own lock object.
            synchronized (((SerialTaskExecutor) this.target).lock) {
                ((SerialTaskExecutor) this.target).scheduleNext();
            }
        }
    }

    /**
     * Waits for the worker's ForegroundInfo and passes it to the updater; every failure on this
     * path, including the blocking wait, ends up as an exception on the task's future.
     */
    private final void updateForeground() {
        // A cancelled outer future means nobody waits for the result, so no notification work is
        // done.
        if (((ForegroundUpdateTask) this.payload).future.isCancelled()) {
            return;
        }
        try {
            // get() blocks until the info future finishes; if that future failed, the thrown
            // exception goes to the catch below and fails the task future.
            ForegroundInfo foregroundInfo = (ForegroundInfo) ((SettableFuture) this.target).get();
            // A worker marked important must supply ForegroundInfo, so null is turned into an
            // IllegalStateException and reported through the same catch.
            if (foregroundInfo == null) {
                String message = "Worker was marked important (" + ((ForegroundUpdateTask) this.payload).workSpec.workerClassName
                        + ") but did not provide ForegroundInfo";
                throw new IllegalStateException(message);
            }
            Logger.get().debug(ForegroundUpdateTask.TAG, "Updating notification for " + ((ForegroundUpdateTask) this.payload).workSpec.workerClassName);
            ForegroundUpdateTask task = (ForegroundUpdateTask) this.payload;
            SettableFuture future = task.future;
            ForegroundUpdater updater = task.updater;
            Context context = task.context;
            UUID uUID = task.worker.getId();
            // setFuture links the two futures, so the task future finishes only when the updater's
            // own future finishes, with the same outcome.
            future.setFuture(updater.setForegroundAsync(context, uUID, foregroundInfo));
        } catch (Throwable e) {
            ((ForegroundUpdateTask) this.payload).future.setException(e);
        }
    }

    /**
     * Reads the JSON response kept in the holder, copies each known section into the "settings"
     * preferences, and always completes the request afterwards.
     */
    private final void applyRemoteConfig() {
        CallbackHolder holder = (CallbackHolder) this.target;
        RequestParams params = (RequestParams) this.payload;
        SplashCallback splashCallback = params.splashCallback;
        // With no splash callback there is no context to write with, so parsing is skipped, but
        // complete() below still runs.
        if (splashCallback != null) {
            JSONObject response = (JSONObject) holder.value;
            Context context = (SplashScreen) splashCallback.activity;

            try {
                // The response is parsed again from its string form; a null response becomes the
                // text "null", which is not a JSON object, so that case takes the JSONException
                // path and nothing is stored.
                JSONObject json = new JSONObject(String.valueOf(response));

                // Missing keys give 0; version and enable are only logged, not saved.
                int version = json.optInt("version", 0);
                int enable = json.optInt("enable", 0);
                Log.e("DataFromJson", "Version: " + version);
                Log.e("DataFromJson", "Enable: " + enable);

                ArrayList storedItems = SongPrefs.songCache;
                // One editor collects every section's writes and is applied once at the end, so a
                // parse error part-way through stores none of them.
                SharedPreferences sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Each section is optional; when a section is absent none of its keys are written,
                // so values saved by an earlier run stay as they were.
                JSONObject objeto2 = json.optJSONObject("general");
                if (objeto2 != null) {
                    int showHideSplashOpenApp = objeto2.optInt("show_hide_splash_open_app", 0);
                    int adDisplayConditionOpenApp = objeto2.optInt("adDisplayConditionOpenApp", 0);
                    int show_hide_banner = objeto2.optInt("show_hide_banner", 0);
                    int show_hide_banner_loadBackupAd = objeto2.optInt("show_hide_banner_loadBackupAd", 0);
                    int showHideInterstitial = objeto2.optInt("showHideInterstitial", 0);
                    int new_version_update = objeto2.optInt("new_version_update", 0);
                    int showUpdateCancel = objeto2.optInt("show_update_cancel", 0);
                    int AdsSystem = objeto2.optInt("AdsSystem", 0);
                    // Unlike the other flags, a missing clicks value defaults to 5 rather than 0.
                    int clicks = objeto2.optInt("clicks", 5);
                    editor.putInt("show_hide_splash_open_app", showHideSplashOpenApp);
                    editor.putInt("adDisplayConditionOpenApp", adDisplayConditionOpenApp);
                    editor.putInt("show_hide_banner", show_hide_banner);
                    editor.putInt("show_hide_banner_loadBackupAd", show_hide_banner_loadBackupAd);
                    editor.putInt("showHideInterstitial", showHideInterstitial);
                    editor.putInt("new_version_update", new_version_update);
                    editor.putInt("show_update_cancel", showUpdateCancel);
                    editor.putInt("AdsSystem", AdsSystem);
                    editor.putInt("clicks", clicks);

                }
                JSONObject adsObject = json.optJSONObject("ads");
                if (adsObject != null) {
                    // Missing ad ids are saved as empty strings, which overwrite earlier saved ids
                    // whenever the ads section is present.
                    String admob_id = adsObject.optString("admob_id", "");
                    String interstitial = adsObject.optString("interstitial", "");
                    String rewarded = adsObject.optString("rewarded", "");
                    String OpenApplAdUnitId = adsObject.optString("OpenApplAdUnitId", "");
                    String banner = adsObject.optString("banner", "");
                    // The first id is also written to the default preference file through its own
                    // editor, applied right away and apart from the main editor.
                    SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                    editor2.putString("pref_APPLICATION_ID_Admob", admob_id);
                    editor2.apply();
                    editor.putString("admob_id", admob_id);
                    editor.putString("banner", banner);
                    editor.putString("interstitial", interstitial);
                    editor.putString("OpenApplAdUnitId", OpenApplAdUnitId);
                    editor.putString("rewarded", rewarded);

                }

                JSONObject updateObject = json.optJSONObject("update");
                if (updateObject != null) {
                    // All update texts default to empty strings when their keys are missing.
                    String update_url = updateObject.optString("update_url", "");
                    String update_text = updateObject.optString("update_text", "");
                    String update_button_text = updateObject.optString("update_button_text", "");
                    String close_button_text = updateObject.optString("close_button_text", "");
                    String later_button_text = updateObject.optString("later_button_text", "");
                    editor.putString("update_url", update_url);
                    editor.putString("update_text", update_text);
                    editor.putString("update_button_text", update_button_text);
                    editor.putString("close_button_text", close_button_text);
                    editor.putString("later_button_text", later_button_text);

                }


                JSONObject developerObject = json.optJSONObject("developer");
                if (developerObject != null) {
                    // Visibility flags for each contact link default to 0 and the matching strings
                    // default to empty.
                    int showActionButtonDeveloper = developerObject.optInt("showActionButtonDeveloper", 0);
                    int showWhatsApp = developerObject.optInt("show_whatsapp", 0);
                    int showInstagram = developerObject.optInt("show_instagram", 0);
                    int showFacebook = developerObject.optInt("show_facebook", 0);
                    int showTelegram = developerObject.optInt("show_telegram", 0);
                    int showEmail = developerObject.optInt("show_email", 0);
                    String whatsAppNumber = developerObject.optString("whatsapp_number", "");
                    String instagramUsername = developerObject.optString("instagram_username", "");
                    String facebookPageId = developerObject.optString("facebook_page_id", "");
                    String telegramUsername = developerObject.optString("telegram_username", "");
                    String emailDeveloper = developerObject.optString("emailDeveloper", "");
                    String developerInfoText = developerObject.optString("developerInfoText", "");
                    editor.putInt("showActionButtonDeveloper", showActionButtonDeveloper);
                    editor.putInt("show_whatsapp", showWhatsApp);
                    editor.putInt("show_instagram", showInstagram);
                    editor.putInt("show_facebook", showFacebook);
                    editor.putInt("show_telegram", showTelegram);
                    editor.putInt("show_email", showEmail);
                    editor.putString("whatsapp_number", whatsAppNumber);
                    editor.putString("instagram_username", instagramUsername);
                    editor.putString("facebook_page_id", facebookPageId);
                    editor.putString("telegram_username", telegramUsername);
                    editor.putString("emailDeveloper", emailDeveloper);
                    editor.putString("developerInfoText", developerInfoText);

                }
                // Each backup ad object is stored as "imageUrl|redirectUrl"; for example imageUrl
                // "a" and redirectUrl "b" give "a|b". Entries that are not objects are skipped.
                JSONArray backupAds = json.optJSONArray("backupAds");
                if (backupAds != null) {
                    ArrayList<String> adsList = new ArrayList<>();
                    for (int i = 0; i < backupAds.length(); i++) {
                        JSONObject objecton2 = backupAds.optJSONObject(i);
                        if (objecton2 != null) {
                            String imageUrl = objecton2.optString("imageUrl", "");
                            String redirectUrl = objecton2.optString("redirectUrl", "");
                            String Ads = imageUrl + "|" + redirectUrl;

                            adsList.add(Ads);
                        }
                    }
                    // Saved as a string set, so identical entries merge into one and the list
                    // order is not kept.
                    editor.putStringSet("ads", new HashSet<>(adsList));

                }

                // apply() stores every change gathered since the editor was created and writes to
                // disk asynchronously.
                editor.apply();
            } catch (JSONException e) {
                // Only JSON errors are caught here; the editor is never applied, so the stored
                // settings stay unchanged.
                Log.e("DataFromJson", "catch_onError: " + e.getMessage());
            }
        }
        // Runs on every path, including a missing callback or a parse error, so the request is
        // always completed.
        params.complete();
    }

    @Override
    public void run() {
        // Each case ends with return; none falls through to the next.
        switch (this.kind) {
            case 15: {
                // Finds the work's spec under the processor lock, then updates the tracker under
                // its own lock; the two locks are never held at the same time.
                WorkProcessor processor = ((ForegroundTracker) this.payload).processor;
                String workId = (String) this.target;
                WorkSpec workSpec = null;
                Object processorLock = processor.lock;
                synchronized (processorLock) {
                    // Foreground workers are searched first and queued workers second; an id found
                    // in neither leaves workSpec null and nothing is tracked.
                    WorkRunner runner = (WorkRunner) processor.foregroundWorkers.get(workId);
                    if (runner == null) {
                        runner = (WorkRunner) processor.enqueuedWorkers.get(workId);
                    }
                    if (runner != null) {
                        workSpec = runner.workSpec;
                    }
                }
                // Only work with constraints needs tracking, so work without constraints stops
                // here.
                if (workSpec != null && workSpec.hasConstraints()) {
                    Object trackerLock = ((ForegroundTracker) this.payload).lock;
                    synchronized (trackerLock) {
                        ((ForegroundTracker) this.payload).trackedSpecsById.put(workSpec.id, workSpec);
                        ((ForegroundTracker) this.payload).trackedSpecs.add(workSpec);
                        ForegroundTracker tracker = (ForegroundTracker) this.payload;
                        // The constraint tracker gets the whole current list each time, not just
                        // the new spec.
                        tracker.constraintsTracker.replace(tracker.trackedSpecs);
                    }
                }
                return;
            }
            case 14: {
                Logger logger = Logger.get();
                // Logs the id, then passes the spec to the wrapped scheduler.
                String tag = DelayedScheduler.TAG;
                WorkSpec workSpec = (WorkSpec) this.target;
                logger.debug(tag, "Scheduling work " + workSpec.id);
                ((DelayedScheduler) this.payload).scheduler.schedule(workSpec);
                return;
            }
            case 13: {
                try {
                    // Reads the player's static media player each second and sets the play button
                    // image and the animation to match its state.
                    MediaPlayer mediaPlayer = playerActivity.mediaPlayer;
                    playerActivity player = (playerActivity) this.payload;
                    // A null player is handled like a paused one.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        ((ImageButton) ((PlayerControlsBinding) player.binding.controls).playButton).setImageResource(com.elrizo.arabic.R.drawable.pause);
                        ((ImageButton) ((PlayerControlsBinding) player.binding.controls).pauseButton).setVisibility(View.GONE);
                        ((LottieAnimationView) player.binding.animation).playAnimation();
                    } else {
                        ((ImageButton) ((PlayerControlsBinding) player.binding.controls).playButton).setImageResource(com.elrizo.arabic.R.drawable.play);
                        ((ImageButton) ((PlayerControlsBinding) player.binding.controls).pauseButton).setVisibility(View.GONE);
                        ((LottieAnimationView) player.binding.animation).pauseAnimation();
                    }
                } catch (Exception e) {
                    Log.e("UIChecker", "Error updating UI", e);
                }
                ((Handler) this.target).postDelayed(this, 1000L);
                return;
            }
            case 12: {
                // Same one-second poll for the favorites screen, but it uses that activity's own
                // media player and swaps which of the two buttons is visible.
                FavoriteActivity fHelper = (FavoriteActivity) this.payload;
                try {
                    MediaPlayer mediaPlayer = fHelper.mediaPlayer;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        PlayerControlsBinding controlBinding = (PlayerControlsBinding) fHelper.viewBinding.controls;
                        ((ImageButton) controlBinding.playButton).setVisibility(View.GONE);
                        controlBinding = (PlayerControlsBinding) fHelper.viewBinding.controls;
                        ((ImageButton) controlBinding.pauseButton).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) fHelper.viewBinding.playingAnimation).playAnimation();
                    } else {
                        PlayerControlsBinding controlBinding = (PlayerControlsBinding) fHelper.viewBinding.controls;
                        ((ImageButton) controlBinding.playButton).setVisibility(View.VISIBLE);
                        controlBinding = (PlayerControlsBinding) fHelper.viewBinding.controls;
                        ((ImageButton) controlBinding.pauseButton).setVisibility(View.GONE);
                        ((LottieAnimationView) fHelper.viewBinding.playingAnimation).pauseAnimation();
                    }
                } catch (Exception e) {
                    Log.e("UIChecker", "Error updating UI", e);
                }
                ((Handler) this.target).postDelayed(this, 1000L);
                return;
            }
            case 11: {
                // Collects the worker's result once its future is done, logs the outcome, and
                // always finishes the run.
                String description = (String) this.target;
                WorkRunner workRunner = (WorkRunner) this.payload;
                try {
                    ListenableWorker.Result result = workRunner.resultFuture.get();
                    if (result == null) {
                        // A null result is logged and workRunner.result is left as it was.
                        Logger.get().error(WorkRunner.TAG, workRunner.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                    } else {
                        Logger.get().debug(WorkRunner.TAG, workRunner.workSpec.workerClassName + " returned a " + result + ".");
                        workRunner.result = result;
                    }
                } catch (CancellationException e2) {
                    // Cancellation is logged at info level while other failures are logged as
                    // errors; neither sets a result.
                    Logger.get().info(WorkRunner.TAG, description + " was cancelled", e2);
                } catch (InterruptedException | ExecutionException e2) {
                    Logger.get().error(WorkRunner.TAG, description + " failed because it threw an exception/error", e2);
                } finally {
                    // In finally so finishWork runs on success, null, cancellation and failure
                    // alike.
                    workRunner.finishWork();
                }
                return;
            }
            case 9:
                ((ValueConsumer) this.target).accept(this.payload);
                return;
            case 10:
                // A result future that is already cancelled means the worker is never started.
                if (!((WorkRunner) this.payload).resultFuture.isCancelled()) {
                    try {
                        ((SettableFuture) this.target).get();
                        Logger.get().debug(WorkRunner.TAG, "Starting work for " + ((WorkRunner) this.payload).workSpec.workerClassName);
                        WorkRunner runner = (WorkRunner) this.payload;
                        // startWork's future is linked to the result future, so kind 11 later
                        // reads the worker's real result.
                        runner.resultFuture.setFuture(runner.worker.startWork());
                    } catch (Throwable e) {
                        ((WorkRunner) this.payload).resultFuture.setException(e);
                    }
                }
                return;
            case 8: {
                // A holder without a font callback just drops the loaded typeface.
                TypefaceCallback fontCallback = (TypefaceCallback) ((LrcViewHolder) this.target).fontCallback;
                if (fontCallback != null) {
                    fontCallback.onTypefaceReady((Typeface) this.payload);
                }
                return;
            }
            case 7: {
                LimitedTaskRunner runner;
                // Runs at most 16 tasks per call: with 20 queued, passes 0 to 15 run 16 tasks, the
                // 17th is stored in target, and the loop exits.
                int count = 0;
                do {
                    try {
                        ((Runnable) this.target).run();
                    } catch (Throwable e) {
                        // A throwing task is passed to the error handler and the loop goes on, so
                        // one failure does not block the tasks queued behind it.
                        CoroutineErrors.handle(EmptyContext.INSTANCE, e);
                    }
                    runner = (LimitedTaskRunner) this.payload;
                    Runnable next = runner.nextTask();
                    // An empty queue ends the job without dispatching it again.
                    if (next == null) {
                        return;
                    }
                    this.target = next;
                } while (++count < 16);
                // Hand the rest back to the dispatcher so other tasks get a turn
                BaseDispatcher dispatcher = runner.dispatcher;
                // The runner is dispatched again with this instance, whose target already holds
                // the next task, so no task is lost between batches.
                dispatcher.dispatch(runner, this);
                return;
            }
            case 6:
                ((SuspendedTask) this.target).resumeIn((HandlerDispatcher) this.payload);
                return;
            case 5:
                ((SuspendedTask) this.payload).resumeIn((TaskDispatcher) this.target);
                return;
            case 4:
                try {
                    // Uses the stop method that takes a reason when reflection found one, and
                    // falls back to the two-argument stop otherwise; both receive FALSE as their
                    // second argument.
                    Method stopWithReason = Recreator.performStopWithReason;
                    Object token = this.payload;
                    Object activityThread = this.target;
                    if (stopWithReason != null) {
                        stopWithReason.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        Recreator.performStop.invoke(activityThread, token, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a RuntimeException of that exact class whose message starts with
                    // "Unable to stop" is rethrown; subclasses and other messages are swallowed
                    // like any other Throwable.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }

                return;
            case 3:
                ((Application) this.target).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.payload);
                return;
            case 2:
                ((RecreationCallbacks) this.target).recreatingToken = this.payload;
                return;
            case 1: {
                // Deletes the swiped row only when the list is attached, the recovery was not
                // overridden, and the holder still has an adapter position (-1 means it is gone);
                // if any of these fails, the job is dropped.
                SwipeHelper helper = (SwipeHelper) this.payload;
                RecyclerView recyclerView = helper.recyclerView;
                if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                    SwipeRecovery recovery = (SwipeRecovery) this.target;
                    if (!recovery.overridden) {
                        RecyclerView.ViewHolder item = recovery.holder;
                        if (item.getAbsoluteAdapterPosition() != -1) {
                            RecyclerView.ItemAnimator animator = helper.recyclerView.getItemAnimator();
                            // While an item animation is running, or any recovery has not ended,
                            // the delete waits and the job is posted again below.
                            if (animator == null || !animator.isRunning()) {
                                ArrayList recoveries = helper.recoveries;
                                int size = recoveries.size();
                                boolean recovering = false;
                                for (int i = 0; i < size; i++) {
                                    if (!((SwipeRecovery) recoveries.get(i)).ended) {
                                        recovering = true;
                                        break;
                                    }
                                }
                                if (!recovering) {
                                    // Removes the swiped song from the favorites and offers an undo
                                    SwipeDeleteCallback callback = helper.callback;
                                    RecyclerView.ViewHolder swiped = ((SwipeRecovery) this.target).holder;
                                    // Position indexes the adapter's current list, which may be
                                    // the search result list instead of the full songList.
                                    int position = swiped.getAbsoluteAdapterPosition();
                                    FavoriteActivity activity = callback.activity;
                                    activity.selectedSong = (Song) activity.songAdapter.songs.get(position);
                                    // The full list is searched by object, not by position, so the
                                    // right song is removed even when the two lists differ.
                                    activity.songList.remove(activity.selectedSong);
                                    // While a search shows its own list, the row leaves that list too.
                                    if (activity.songAdapter.songs != activity.songList) activity.songAdapter.songs.remove(position);
                                    // The shortened full list is saved, not the filtered one.
                                    SongPrefs.saveFavorites(activity, activity.songList);
                                    // Tells the adapter only that one row was removed, so the list
                                    // animates the removal without a full reload.
                                    activity.songAdapter.notifyItemRemoved(position);
                                    View view = (RecyclerView) activity.viewBinding.songRecycler;
                                    Snackbar bar = Snackbar.make(view, "\u062a\u0645 \u062d\u0630\u0641 \u0627\u0644\u0627\u063a\u0646\u064a\u0629 ", Snackbar.LENGTH_LONG);
                                    // The undo listener receives the callback and the removed
                                    // position.
                                    UndoDeleteClickListener undoListener = new UndoDeleteClickListener(callback, position);
                                    bar.setAction("\u062a\u0631\u0627\u062c\u0639", undoListener);
                                    bar.setActionTextColor(callback.activity.getResources().getColor(R.color.snackbar_action_text));
                                    // The bar's action text color and background tint come from
                                    // the app's color resources.
                                    ColorStateList colorStateList = ColorStateList.valueOf(callback.activity.getResources()
                                            .getColor(R.color.snackbar_background));
                                    bar.getView().setBackgroundTintList(colorStateList);
                                    bar.show();
                                    return;
                                }
                            }
                            // Retried on a later pass of the list's message queue until the
                            // animation and the other recoveries are finished.
                            helper.recyclerView.post(this);
                        }
                    }
                }
                return;
            }
            case 0: {
                ResultCallback callback = (ResultCallback) this.payload;
                Object obj;
                try {
                    // getDone reads a finished future; an ExecutionException is unwrapped so the
                    // callback gets the real cause.
                    obj = FutureValues.getDone((ListenableFuture) this.target);
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    // Runtime exceptions and Errors go to onFailure as they are; the success
                    // callback runs only when no exception was thrown.
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(obj);
                return;
            }
            case 16: {
                SignalsResult signalsResult = (SignalsResult) this.payload;
                HashMap signals = signalsResult.signals;
                // A non-empty signal map is sent as its JSON text; an empty map counts as success
                // with an empty string unless an error message was recorded.
                if (signals.size() > 0) {
                    ((SignalsCallback) this.target).onSignalsCollected((new JSONObject(signals)).toString());
                } else {
                    String error = signalsResult.error;
                    if (error == null) {
                        ((SignalsCallback) this.target).onSignalsCollected("");
                    } else {
                        ((SignalsCallback) this.target).onSignalsCollectionFailed(error);
                    }
                }
                return;
            }
            case 17: {
                SuspendedTask continuation = (SuspendedTask) this.payload;
                try {
                    // Blocks on the future and resumes the continuation with its value.
                    continuation.resumeWith(((ListenableFuture) this.target).get());
                } catch (Throwable e) {
                    // A wrapped failure is unwrapped to its cause; an exception with no cause is
                    // used itself.
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        cause = e;
                    }
                    // Cancellation cancels the continuation; every other failure resumes it with a
                    // failure result.
                    if (e instanceof CancellationException) {
                        continuation.cancel(cause);
                    } else {
                        continuation.resumeWith(Results.failure(cause));
                    }
                }
                return;
            }
            case 18: {
                SettableFuture future = (SettableFuture) this.target;
                try {
                    // Links the worker's foreground-info future to target; if the call itself
                    // throws, the target future fails instead.
                    future.setFuture(((Worker) this.payload).getForegroundInfoAsync());
                } catch (Throwable e) {
                    future.setException(e);
                }

                return;
            }
            case 19:
                this.runSerialTask();
                return;
            case 20:
                this.updateForeground();
                return;
            case 21:
                ((ActivityTracker) this.payload).listener.onActivity((Activity) this.target);
                return;
            case 22:
                this.applyRemoteConfig();
                return;
            case 23:
                try {
                    // A missing thread source leaves the priority unchanged
                    ((BackgroundThreads) this.payload).getClass();
                    // If setting the priority throws, the error is ignored and the target still
                    // runs.
                    android.os.Process.setThreadPriority(10);
                } catch (Throwable e) {
                }
                ((Runnable) this.target).run();
                return;
            default: {
                // Notifies the listener at most once per request, holding the request's lock while
                // doing so.
                RequestListener callback = (RequestListener) this.payload;
                RequestParams paramsTask = (RequestParams) this.target;
                synchronized (paramsTask) {
                    try {
                        if (!paramsTask.notified) {
                            paramsTask.notifyListener(callback);
                        }

                        // Only reached when notifyListener returns normally; if it throws, the
                        // flag stays false and a later run may notify again.
                        paramsTask.notified = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Called outside the lock and on every path, including when the listener was
                // already notified.
                paramsTask.complete();
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Kind 0 shows the class name with its callback added through the builder's linked holder
        // chain; every other kind uses Object's default text.
        switch (this.kind) {
            case 0: {
                ToStringBuilder c_ = new ToStringBuilder(TaskRunnable.class.getSimpleName());
                CallbackHolder holder = new CallbackHolder();
                ((CallbackHolder) c_.tail).next = holder;
                c_.tail = holder;
                holder.value = (ResultCallback) this.payload;
                return c_.toString();
            }
            default:
                return super.toString();
        }
    }
}
