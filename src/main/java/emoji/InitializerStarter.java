/*
 * Holds an emoji initializer together with the lifecycle it belongs to; both fields are final, set
 * only in the constructor, and no lifecycle callback is declared here.
 */
package emoji;

import androidx.emoji2.text.EmojiCompatInitializer;

/** Lifecycle observer that holds an initializer and its lifecycle */
public final class InitializerStarter implements androidx.lifecycle.LifecycleObserver {
    public final EmojiCompatInitializer initializer;
    public final androidx.lifecycle.Lifecycle lifecycleOwner;

    public InitializerStarter(EmojiCompatInitializer initializer, androidx.lifecycle.Lifecycle lifecycleOwner) {
        this.initializer = initializer;
        this.lifecycleOwner = lifecycleOwner;
    }
}
