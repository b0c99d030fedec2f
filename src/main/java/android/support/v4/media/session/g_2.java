package android.support.v4.media.session;

import com.elrizo.arabic.ExampleService;

public final class g_2 extends f_2 {
    /**
     * Adds nothing. All setup, including the extra-binder request, happens in f_2.
     */
    public g_2(ExampleService context, MediaSessionCompat.Token sessionToken) {
        super(context, sessionToken);
    }
}
