/*
 * Runnable that puts one MaterialButton's title string and music icon back each time it runs.
 */
package app.view;

import com.elrizo.arabic.R;
import com.google.android.material.button.MaterialButton;

/**
 * Puts a title button back to its default title and icon (when the sleep timer ends). Runs on
 * the UI thread.
 */
public final class ButtonRunnable implements Runnable {
    private final MaterialButton button;

    /** kind and owner are the caller's action code and holder; every code restores the button the same way. */
    public ButtonRunnable(int kind, Object owner, MaterialButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        // The string is looked up through the button's own context, so it follows that context's
        // locale and resources.
        button.setText(button.getContext().getString(R.string.title));
        button.setIconResource(R.drawable.music_icon);
    }
}
