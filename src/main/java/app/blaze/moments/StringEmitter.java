/*
 * Collector that treats each emitted string as a URL and has the plugin open it, as a one-item
 * list, from the owning fragment's activity.
 */
package app.blaze.moments;

import app.blaze.plugin.Plugin;
import app.core.UnitValue;
import app.coroutines.Continuation;
import app.streams.FlowCollector;

import kotlin.collections.CollectionsKt;

public final class StringEmitter implements FlowCollector {
    public final MomentsFragment this$0;

    public StringEmitter(MomentsFragment momentsFragment) {
        this.this$0 = momentsFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        String str = (String) obj;
        int unused = MomentsFragment.REQUEST_CODE;
        // The activity is read at emit time, so it is null if the fragment is detached at that
        // moment.
        Plugin.INSTANCE.openUrls(CollectionsKt.listOf(str), this.this$0.getActivity());
        return UnitValue.INSTANCE;
    }
}
