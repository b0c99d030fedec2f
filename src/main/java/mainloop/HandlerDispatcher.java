/*
 * Adapts a Handler to the Executor that BaseDispatcher needs. handler::post turns each block into
 * a message on the handler's looper.
 */
package mainloop;

import android.os.Handler;

import pool.BaseDispatcher;

/**
 * A dispatcher that runs its blocks on a Handler's looper (the main thread for the main looper).
 */
public final class HandlerDispatcher extends BaseDispatcher {
    public HandlerDispatcher(Handler handler) {
        super(handler::post);
    }
}
