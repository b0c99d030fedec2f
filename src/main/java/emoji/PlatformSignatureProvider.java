package emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.lifecycle.N_2;

/** Reads a package's signatures through the PackageManager. */
public final class PlatformSignatureProvider extends N_2 {

    public PlatformSignatureProvider(int mode) {
        super(mode);
    }

    @Override
    public final Signature[] q(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException for a package that is not installed instead of returning
        // null.
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
