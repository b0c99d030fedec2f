package com.elrizo.arabic.Ads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

import java.util.HashMap;

/**
 * Dispatches lifecycle events to the annotated methods of AppController,
 * calling each method at most once per logger.
 */
public class AppController_LifecycleAdapter {
    public final AppController controller;

    public AppController_LifecycleAdapter(AppController controller) {
        this.controller = controller;
    }

    /**
     * onAny dispatches are ignored; only ON_START reaches the controller.
     */
    public final void callMethods(Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Without a logger the method always runs; with one, bit 1 under "onMoveToForeground" runs
        // it once per logger.
        boolean hasRun = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasRun) {
                HashMap calledMethods = (HashMap) logger.a;
                Integer previous = (Integer) calledMethods.get("onMoveToForeground");
                int mask = previous != null ? previous : 0;
                boolean alreadyCalled = (mask & 1) != 0;
                calledMethods.put("onMoveToForeground", mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            controller.onMoveToForeground();
        }
    }
}
