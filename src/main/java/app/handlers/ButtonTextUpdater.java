/*
 * Runnable that, when run, removes a MaterialButton's icon and sets the text given at
 * construction. The action code picks a case, but cases 0, 1, 2 and the default make the same two
 * calls.
 */
package app.handlers;

import com.google.android.material.button.MaterialButton;

public final class ButtonTextUpdater implements Runnable {
    private final int action;
    private final MaterialButton button;
    private final String text;

    public ButtonTextUpdater(MaterialButton button, String text, int action) {

        this.action = action;
        this.button = button;
        this.text = text;
    }

    @Override
    public void run() {
        switch (action) {

            case 0:
                // The icon is cleared before the text is set, so the button ends up showing only
                // text.
                button.setIcon(null);
                button.setText(text);
                break;
            case 1:
                button.setIcon(null);
                button.setText(text);
                break;

            case 2:
                button.setIcon(null);
                button.setText(text);
                break;


            default:
                button.setIcon(null);
                button.setText(text);
                break;
        }
    }
}
