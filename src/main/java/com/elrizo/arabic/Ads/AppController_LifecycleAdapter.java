/*
 * Routes process lifecycle events to AppController: the only event acted on is ON_START, which
 * calls onMoveToForeground. Calls flagged as onAny are ignored.
 */
package com.elrizo.arabic.Ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import java.util.HashMap;

/**
 * Dispatches lifecycle events to the annotated methods of AppController,
 * calling each method at most once per logger.
 */
public class AppController_LifecycleAdapter implements GeneratedAdapter {
    public final AppController controller;

    public AppController_LifecycleAdapter(AppController controller) {
        this.controller = controller;
    }

    @Override
    public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // hasRun is true whenever a logger is supplied; with no logger the call is made without
        // any duplicate check.
        boolean hasRun = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasRun) {
                // When the logger has already approved this method for the current dispatch,
                // approveCall returns false and the controller is not called again.
                if (!logger.approveCall("onMoveToForeground", 1)) {
                    return;
                }
            }
            controller.onMoveToForeground();
        }
    }
}
