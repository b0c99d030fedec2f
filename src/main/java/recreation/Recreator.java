/*
 * Looks up ActivityThread.performStopActivity by reflection once, in the static initializer, with
 * two parameter lists. Every lookup failure is swallowed and leaves that field null, so callers
 * must check for null before invoking.
 */
package recreation;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * The ActivityThread methods an activity recreation calls to stop the old activity when the
 * system would not (as AppCompat's ActivityRecreator looks them up). Null where the platform
 * has no such method.
 */
public final class Recreator {
    public static final Method performStopWithReason;
    public static final Method performStop;

    static {
        Class<?> activityThread = null;
        try {
            activityThread = Class.forName("android.app.ActivityThread");
        } catch (Throwable e) {
        }
        // The (IBinder, boolean, String) form.
        performStopWithReason = findMethod(activityThread, boolean.class, String.class);
        // The (IBinder, boolean) form.
        performStop = findMethod(activityThread, boolean.class);
    }

    private Recreator() {
    }

    private static Method findMethod(Class<?> activityThread, Class<?>... extra) {
        // On API level 28 and above nothing is looked up; a missing ActivityThread class also
        // gives null.
        if (activityThread == null || Build.VERSION.SDK_INT > 27) {
            return null;
        }
        try {
            // IBinder always comes first, followed by the extra types: extra {boolean, String}
            // gives (IBinder, boolean, String).
            Class<?>[] types = new Class<?>[extra.length + 1];
            types[0] = android.os.IBinder.class;
            System.arraycopy(extra, 0, types, 1, extra.length);
            Method method = activityThread.getDeclaredMethod("performStopActivity", types);
            // Lets the method be invoked even though it is not public.
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
