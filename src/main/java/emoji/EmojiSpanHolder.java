package emoji;

import androidx.lifecycle.N_2;

import core.LoaderConfig;

public final class EmojiSpanHolder extends LoaderConfig {

    public static final N_2 pool = new N_2(10);

    public EmojiSpanHolder(EmojiLoader loader) {
        super(loader);
    }
}
