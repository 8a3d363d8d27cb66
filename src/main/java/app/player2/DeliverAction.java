/*
 * Packs a callback and a video holder into a no-argument Kotlin function that returns Unit, so the
 * binding is read only when the function is invoked, not when it is built.
 */
package app.player2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

// Passes the holder's binding to the callback.
public final class DeliverAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final VideoPlayerViewHolder holder;

    public DeliverAction(Function1 callback, VideoPlayerViewHolder holder, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // kind selects a branch, but both branches make the same call, so any kind value delivers
        // holder.getBinding() exactly once.
        switch(this.kind) {
            case 0:
                this.callback.invoke(holder.getBinding());
                break;
            default:
                this.callback.invoke(holder.getBinding());
        }

        return Unit.INSTANCE;
    }
}
