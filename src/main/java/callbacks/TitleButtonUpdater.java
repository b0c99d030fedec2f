/*
 * Implements UiCallback by turning each call into a Runnable posted through runOnUiThread, so
 * callers on any thread can update the button.
 */
package callbacks;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import app.view.ButtonRunnable;

import app.handlers.ButtonTextUpdater;
import app.handlers.UiCallback;

/**
 * The player screen's title-button callback: shows the sleep timer's text on the title button and
 * puts that same button back to its default title and icon when asked, both on the UI thread.
 */
public final class TitleButtonUpdater implements UiCallback {
    public final AppCompatActivity activity;
    public final MaterialButton button;

    public TitleButtonUpdater(AppCompatActivity activity, MaterialButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void runAction() {
        // runOnUiThread runs the work at once when already on the UI thread; otherwise it queues
        // the work on the main looper.
        activity.runOnUiThread(new ButtonRunnable(0, this, button));
    }

    @Override
    public void setButtonText(String text) {
        activity.runOnUiThread(new ButtonTextUpdater(button, text, 2));
    }
}
