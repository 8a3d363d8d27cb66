/*
 * Flow collector that shows each emitted String as a toast on the activity of the stored player
 * view.
 */
package app.player2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.messages.MessageHelper;
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView;
import kotlin.collections.CollectionsKt;

public final class ToastCollector implements FlowCollector {
    public final VideosPlayerView player;

    public ToastCollector(VideosPlayerView player) {
        this.player = player;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A value that is not a String throws ClassCastException here. The message is wrapped in a
        // one-element list for showToast, and returning Unit means emit finishes without
        // suspending.
        String str = (String) value;
        MessageHelper messageHelper = MessageHelper.INSTANCE;
        List<String> messages = CollectionsKt.listOf(str);
        int i = VideosPlayerView.Q;
        MessageHelper.showToast(messages, player.getActivity());
        return Unit.INSTANCE;
    }
}
