/*
 * Suspend lambda that applies a MomentsFragment's visibility for the active or inactive player,
 * doing nothing while the fragment's view is not ready; it never suspends. create and invoke each
 * build a fresh copy that carries the same fragment and flag with the new continuation, and invoke
 * runs that copy at once and returns Unit.
 */
package app.blaze.moments;

import app.blaze.databinding.PlayerBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class VisibilityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MomentsFragment this$0;
    public final boolean $isActivePlayer;

    public VisibilityCoroutine(MomentsFragment momentsFragment, boolean isActivePlayer, Continuation continuation) {
        // Arity 2 matches Function2's two arguments, the scope and the continuation.
        super(2, continuation);
        this.this$0 = momentsFragment;
        this.$isActivePlayer = isActivePlayer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VisibilityCoroutine(this.this$0, this.$isActivePlayer, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        new VisibilityCoroutine(this.this$0, this.$isActivePlayer, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the fragment is touched.
        ResultKt.throwOnFailure(obj);
        MomentsFragment momentsFragment = this.this$0;
        PlayerBinding playerBindingVm = momentsFragment.binding;
        if (momentsFragment.isViewReady()) {
            momentsFragment.applyVisibility(this.$isActivePlayer);
        }
        return Unit.INSTANCE;
    }
}
