/*
 * Suspend lambda run for each PlayerMode value. create and invoke copy the lambda with the mode
 * stored in value, then invokeSuspend looks the mode up in ImmersiveSwitchMap and calls C() or D()
 * on the stored player view. Nothing in it suspends, so it returns Unit unless it throws.
 */
package app.player2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import app.player3.PlayerMode;
import kotlin.ResultKt;
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;

// Applies the player's layout for each emitted PlayerMode.
public final class ModeChangeHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideosPlayerView player;
    /**
     * The mode for this run, set on a fresh copy by create or invoke before invokeSuspend reads
     * it; it stays null on an instance built by the constructor alone.
     */
    public Object value;

    public ModeChangeHandler(VideosPlayerView playerView, Continuation object) {
        super(2, object);
        this.player = playerView;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ModeChangeHandler handler = new ModeChangeHandler(this.player, completion);
        handler.value = value;
        return handler;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        PlayerMode playerMode = (PlayerMode) value;
        Continuation continuation = (Continuation) completion;
        ModeChangeHandler handler = new ModeChangeHandler(this.player, continuation);
        handler.value = playerMode;
        Unit unitValue = Unit.INSTANCE;
        // invokeSuspend is called directly rather than through a coroutine resume, so the mode is
        // applied synchronously within this call.
        handler.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in holds a failure result.
        ResultKt.throwOnFailure(object);
        PlayerMode playerMode = (PlayerMode) this.value;
        int branch;
        // A null mode takes branch -1 and leaves the player untouched.
        if (playerMode == null) {
            branch = -1;
        } else {
            branch = ImmersiveSwitchMap.$SwitchMap$app$player3$PlayerMode[playerMode.ordinal()];
        }
        if (branch != -1) {
            VideosPlayerView videosPlayerView = this.player;
            if (branch != 1) {
                if (branch != 2) {
                    // Reached when the table gives anything other than 1 or 2, such as 0 for a
                    // mode with no entry.
                    throw new NoWhenBranchMatchedException();
                }
                int i = VideosPlayerView.Q;
                videosPlayerView.D();
            } else {
                int i = VideosPlayerView.Q;
                videosPlayerView.C();
            }
        }
        return Unit.INSTANCE;
    }
}
