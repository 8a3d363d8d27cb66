package app.player2;

import java.util.List;

import app.core.UnitValue;
import app.coroutines.Continuation;
import app.flow.FlowCollector;
import app.messages.MessageHelper;
import com.ixsafen.blazesdk.features.videos.players.ui.a_2;
import kotlin.collections.CollectionsKt;

public final class ToastCollector implements FlowCollector {
    public final a_2 player;

    public ToastCollector(a_2 player) {
        this.player = player;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Each emitted value must be a String. It is shown alone as a toast on the player's
        // activity, and emit never suspends.
        String str = (String) value;
        MessageHelper messageHelper = MessageHelper.INSTANCE;
        List<String> messages = CollectionsKt.listOf(str);
        int i = a_2.Q;
        MessageHelper.showToast(messages, player.getActivity());
        return UnitValue.INSTANCE;
    }
}
