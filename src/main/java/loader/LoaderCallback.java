/*
 * Subclasses implement both outcomes: success with the loaded buffer, or failure with its error.
 */
package loader;

import app.view.MetadataBuffer;

/** Told the outcome of an emoji metadata load. */
public abstract class LoaderCallback {
    public abstract void onLoaded(MetadataBuffer buffer);

    public abstract void onFailed(Throwable error);
}
