/*
 * Wraps a one-argument Kotlin function and a RecyclerView holder as a Runnable, so the call can be
 * queued and run later; the function's result is dropped.
 */
package app.blaze.moments;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import kotlin.jvm.functions.Function1;

public final class ActionRunnable implements Runnable {
    public final Function1 action;
    public final ViewHolder target;

    public ActionRunnable(Function1 action, ViewHolder target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        this.action.invoke(this.target);
    }
}
