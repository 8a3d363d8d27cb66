package app.player2;

import app.coroutines.Continuation;
import app.coroutines2.CoroutineSingletons;
import app.coroutines3.ContinuationImpl;
import app.core.UnitValue;
import app.player3.PlayerMode;
import app.util.CoroutineUtils;
import com.ixsafen.blazesdk.features.videos.players.ui.a_2;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;

// Applies the player's layout for each emitted PlayerMode.
public final class ModeChangeHandler extends ContinuationImpl implements Function2 {
    public final a_2 player;
    public Object value;

    public ModeChangeHandler(a_2 playerView, Continuation object) {
        super(2, object);
        this.player = playerView;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // A fresh handler per emission keeps each mode in its own object, so emissions never share
        // value.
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
        UnitValue unitValue = UnitValue.INSTANCE;
        // Runs to completion on the calling thread and always returns Unit; this handler never
        // suspends.
        handler.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(object);
        PlayerMode playerMode = (PlayerMode) this.value;
        int branch;
        // A null mode changes nothing. Branch 1 calls C() and branch 2 calls D(). An ordinal
        // mapped to 0 throws NoWhenBranchMatchedException.
        if (playerMode == null) {
            branch = -1;
        } else {
            branch = ImmersiveSwitchMap.$SwitchMap$app$player3$PlayerMode[playerMode.ordinal()];
        }
        if (branch != -1) {
            a_2 videosPlayerView = this.player;
            if (branch != 1) {
                if (branch != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                int i = a_2.Q;
                videosPlayerView.D();
            } else {
                int i = a_2.Q;
                videosPlayerView.C();
            }
        }
        return UnitValue.INSTANCE;
    }
}
