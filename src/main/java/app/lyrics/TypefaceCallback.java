/*
 * Callback interface with one method that receives the resulting Typeface object.
 */
package app.lyrics;

import android.graphics.Typeface;

/**
 * Told when a requested typeface has been loaded.
 */
public interface TypefaceCallback {
    void onTypefaceReady(Typeface typeface);
}
