package emoji;

import androidx.emoji2.text.EmojiCompatInitializer;

/** Lifecycle observer that holds an initializer and its lifecycle */
public final class InitializerStarter implements androidx.lifecycle.s_2 {
    public final EmojiCompatInitializer initializer;
    /**
     * Both references are final and set once in the constructor.
     */
    public final androidx.lifecycle.o_2 lifecycleOwner;

    public InitializerStarter(EmojiCompatInitializer initializer, androidx.lifecycle.o_2 lifecycleOwner) {
        this.initializer = initializer;
        this.lifecycleOwner = lifecycleOwner;
    }
}
