package callbacks;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import app.handlers.ButtonTextUpdater;
import app.handlers.MusicManager;
import app.handlers.UiCallback;

/**
 * The player screen's title-button callback: shows the sleep timer's text on the button and
 * restores the default title and icon when asked, both on the UI thread.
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
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MusicManager.updateTitleButton(activity);
            }
        });
    }

    @Override
    public void setButtonText(String text) {
        activity.runOnUiThread(new ButtonTextUpdater(button, text, 2));
    }
}
