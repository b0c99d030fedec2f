/*
 * Concrete controller class built from the app's service and a session token, both passed
 * unchanged to MediaControllerImplBase.
 */
package android.support.v4.media.session;

import com.elrizo.arabic.ExampleService;

public final class MediaControllerImpl extends MediaControllerImplBase {
    /**
     * Adds nothing. All setup, including the extra-binder request, happens in
     * MediaControllerImplBase.
     */
    public MediaControllerImpl(ExampleService context, MediaSessionCompat.Token sessionToken) {
        super(context, sessionToken);
    }
}
