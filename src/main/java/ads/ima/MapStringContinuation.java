/*
 * Holds the suspended state of AdTagUrlBuilder.buildAdTagUri between steps. The public fields keep
 * a name, a map, a source builder and the step label. On resumption, invokeSuspend records the
 * incoming result and calls buildAdTagUri again with this object as the continuation.
 */
package ads.ima;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Map;

public final class MapStringContinuation extends ContinuationImpl {
    public String name;
    public Object result;
    public Map map;
    public AdTagUrlBuilder source;
    public int label;

    public final AdTagUrlBuilder owner;

    public MapStringContinuation(AdTagUrlBuilder adTagUrlBuilder, Continuation continuation) {
        super(continuation);
        this.owner = adTagUrlBuilder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption of the suspended step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildAdTagUri(null, null, false, null, this);
    }
}
