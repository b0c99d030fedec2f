package G;

import com.elrizo.arabic.R;
import com.google.android.material.button.MaterialButton;

import app.view.CallbackHolder;

/**
 * Puts the favourites screen's title button back to its default title and icon (when the sleep
 * timer ends). Runs on the UI thread.
 */
public final class DelayedLauncher implements Runnable {
    private final CallbackHolder holder;

    /** kind is the caller's action code; every code restores the button the same way. */
    public DelayedLauncher(CallbackHolder holder, int kind) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MaterialButton button = holder.button;
        button.setText(holder.activity.getString(R.string.title));
        button.setIconResource(R.drawable.music_icon);
    }
}
