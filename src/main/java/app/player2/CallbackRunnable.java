/*
 * Wraps a one-argument Kotlin function and a view holder so the call can be posted as a Runnable;
 * run passes the holder and ignores the return value.
 */
package app.player2;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

public final class CallbackRunnable implements Runnable {
    public final Function1 callback;
    public final RecyclerView.ViewHolder holder;

    public CallbackRunnable(Function1 callback, RecyclerView.ViewHolder holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.callback.invoke(this.holder);
    }
}
