/*
 * Stateless shared collector that passes each emitted MomentItem to the plugin's item tracking as
 * a one-element list and completes without suspending.
 */
package app.blaze.moments;

import app.blaze.content.MomentItem;
import app.blaze.plugin.Plugin;
import app.core.UnitValue;
import app.coroutines.Continuation;
import app.streams.FlowCollector;

import kotlin.collections.CollectionsKt;

public final class ItemEmitter implements FlowCollector {
    public static final ItemEmitter INSTANCE = new ItemEmitter();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // A value that is not a MomentItem fails here with ClassCastException.
        MomentItem momentItem = (MomentItem) obj;
        Plugin.INSTANCE.trackItems(CollectionsKt.listOf(momentItem));
        return UnitValue.INSTANCE;
    }
}
