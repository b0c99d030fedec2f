package com.elrizo.arabic.utils;

import android.view.View;

/**
 * Listener interface for forward and backward navigation actions.
 */
public interface NavigationListener {

    /**
     * Called to navigate forward.
     *
     * @param v The view that triggered the forward navigation event.
     */
    void forward(View v);

    /**
     * Called to navigate back.
     *
     * @param v The view that triggered the backward navigation event.
     */
    void backforward(View v);
}
