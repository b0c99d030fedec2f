/*
 * A multi-purpose delayed runnable: kind picks the branch, and the three Object fields are cast to
 * that branch's types. Kind 3 is the ad path, and every other kind takes the emoji path. Passing
 * the wrong types for a kind fails with ClassCastException when the runnable runs.
 */
package tasks;

import android.app.Activity;
import android.app.Dialog;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.concurrent.ThreadPoolExecutor;

import ads.InterstitialAdManager;
import emoji.EmojiExecutorLoader;
import loader.LoaderCallback;

/**
 * A delayed step that closes something down. kind 3: the interstitial's waiting dialog is dismissed
 * and the ready ad is shown over the activity. kind 9: the emoji font load of an
 * EmojiExecutorLoader on its one-thread executor; fetching the font is the font provider's part,
 * so the callback is told that the load cannot go on here, and the executor is shut down.
 */
public final class DismissRunnable implements Runnable {
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int kind;

    public DismissRunnable(Object target, Object payload, Object extra, int kind) {
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                InterstitialAdManager manager = (InterstitialAdManager) this.target;
                Dialog dialog = (Dialog) this.payload;
                Activity activity = (Activity) this.extra;
                // Dismissed first, so the waiting dialog is gone before the ad opens over the
                // activity.
                dialog.dismiss();
                // The ad is dropped if it failed to show in the meantime.
                if (manager.interstitialAd != null) {
                    manager.interstitialAd.show(activity);
                }
                return;
            }
            // Every kind except 3 comes here, not only 9.
            default: {
                EmojiExecutorLoader loader = (EmojiExecutorLoader) this.target;
                LoaderCallback callback = (LoaderCallback) this.payload;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
                try {
                    // create returns null when no emoji font provider is found on the device.
                    FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(loader.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // emoji2 keeps the font config's metadata loader to itself (getMetadataRepoLoader
                    // is protected), so the metadata can only be loaded by EmojiCompat.init.
                    throw new RuntimeException("EmojiCompat font metadata is loaded only by EmojiCompat itself.");
                } catch (Throwable throwable) {
                    // Both throws land here, so the callback always hears of the failure, and only
                    // then is the executor shut down. shutdown lets already-queued tasks finish
                    // but refuses new ones.
                    callback.onFailed(throwable);
                    executor.shutdown();
                }
            }
        }
    }
}
