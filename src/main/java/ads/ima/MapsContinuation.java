/*
 * Holds the suspended state of AdParamsBuilder.buildCustomParams: three maps, the resumption
 * result and the step label. On resumption, invokeSuspend records the result, marks label and
 * calls buildCustomParams again, passing this object as the continuation.
 */
package ads.ima;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Map;

public final class MapsContinuation extends ContinuationImpl {
    public Object result;

    public int label;
    public Map params;
    public Map extras;
    public Map headers;

    public final AdParamsBuilder owner;

    public MapsContinuation(AdParamsBuilder owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption of the suspended step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildCustomParams(null, false, null, null, this);
    }
}
