/*
 * Two-method listener for a button: one sets its text, the other runs an action that takes no
 * arguments.
 */
package app.handlers;

/**
 * Title-button callback kept in MusicManager.songChangeCallback: the sleep timer shows its time
 * left through setButtonText and restores the button through runAction when it ends.
 */
public interface UiCallback {
    void runAction();

    void setButtonText(String text);
}
