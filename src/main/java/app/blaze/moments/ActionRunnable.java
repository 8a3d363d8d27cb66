package app.blaze.moments;

import androidx.recyclerview.widget.H0_2;

import kotlin.jvm.functions.Function1;

/**
 * Captures action and target now so the action later runs against that same target.
 */
public final class ActionRunnable implements Runnable {
    public final Function1 action;
    public final H0_2 target;

    public ActionRunnable(Function1 action, H0_2 target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        this.action.invoke(this.target);
    }
}
