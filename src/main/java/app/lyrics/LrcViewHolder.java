/*
 * Combines a lazily created process-wide singleton, which carries an ExecutorPools, with separate
 * holders made by bind that carry only the lrcView.
 */
package app.lyrics;

import android.view.View;

import com.elrizo.arabic.R;
import com.elrizo.arabic.mywork.LrcView;

import executors.ExecutorPools;

/**
 * One holder with several roles: the lyrics layout's lrcView, a pending font
 * callback, and the process-wide instance that keeps the request executor pools.
 */
public final class LrcViewHolder {
    public static LrcViewHolder instance;

    public LrcView lrcView;
    public Object fontCallback;
    public Object executorPools;

    /**
     * Being synchronized, concurrent first calls share one instance, created together with its
     * ExecutorPools.
     */
    public static synchronized LrcViewHolder getInstance() {
        if (instance == null) {
            instance = new LrcViewHolder();
            instance.executorPools = new ExecutorPools();
        }
        return instance;
    }

    /** Binds the lyrics layout whose root is given. */
    public static LrcViewHolder bind(View root) {
        // bind never touches the singleton. Each call returns a new holder, whose lrcView is null
        // if the root has no view with that id.
        LrcViewHolder holder = new LrcViewHolder();
        holder.lrcView = root.findViewById(R.id.lrcView);
        return holder;
    }
}
