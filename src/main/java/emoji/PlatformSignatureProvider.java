/*
 * Returns the signatures recorded for a named package by querying the PackageManager with
 * GET_SIGNATURES.
 */
package emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper;

/** Reads a package's signatures through the PackageManager. */
public final class PlatformSignatureProvider extends DefaultEmojiCompatConfigHelper {

    /**
     * The mode value is not stored.
     */
    public PlatformSignatureProvider(int mode) {
        super();
    }

    @Override
    public final Signature[] getSigningSignatures(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        // A package that is not installed raises NameNotFoundException, which is passed on to the
        // caller.
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
